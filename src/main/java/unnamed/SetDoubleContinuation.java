/*
 * Keeps a resumed result and a label. When resumed, it stores the result, sets the label's top bit
 * and calls rq.setDouble again with null and zero arguments and itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation extends x4
{
    public Object result;

    public int label;

    public final rq this$0;

    public SetDoubleContinuation( rq rqVar,  Continuation<? super SetDoubleContinuation> continuation)
    {
        super(continuation);
        this.this$0 = rqVar;
    }

    @Override
    public final Object n(Object obj)
    {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.setDouble(null, 0.0d, null, this);
    }
}
