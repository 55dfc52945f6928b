/*
 * Continuation frame for SuspendHelpers.forEachSuspending, keeping the iterator and a saved value
 * across suspensions.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

// Suspension state for SuspendHelpers.forEachSuspending.
public final class CoroutineState extends ContinuationFrame {
    public Serializable saved;
    public Iterator iterator;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the label as a resume. The function then takes its state from
        // this frame, which is why it is called with null arguments.
        label |= Integer.MIN_VALUE;
        return SuspendHelpers.forEachSuspending(null, null, this);
    }

    public CoroutineState(Continuation continuation) {
        super(continuation);
    }
}
