/*
 * Holds the resume state for a suspended getString call on registrar. On resumption, invokeSuspend
 * stores the result, flags label and re-enters getString with null arguments and this
 * continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetStringContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetStringContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the callee it is resuming, not starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getString(null, null, this);
    }
}
