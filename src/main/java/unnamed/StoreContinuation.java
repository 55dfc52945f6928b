/*
 * Holds the resume state for a suspended emit on store. invokeSuspend records the result, sets
 * label's sign bit to mark resumption and calls store.emit again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StoreContinuation
        extends BaseContinuation {
    public Object result;
    public int label;
    public final OperatorCollector store;

    public StoreContinuation(OperatorCollector combine, Continuation continuation) {
        super(continuation);
        this.store = combine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.store.emit(null, this);
    }
}
