/*
 * Continuation frame for CollectionUtils.collectInto that keeps the sink, channel, cursor and
 * consume flag across suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

// Suspension state for CollectionUtils.collectInto.
public final class SuspendingCollector extends ContinuationFrame {
    public FlowSink sink;
    public ValueChannel channel;
    public ChannelCursor cursor;
    public boolean consume;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so collectInto reads its state from this frame rather than
        // from the null and false arguments.
        this.label |= Integer.MIN_VALUE;
        return CollectionUtils.collectInto(null, null, false, this);
    }

    public SuspendingCollector(Continuation continuation) {
        super(continuation);
    }
}
