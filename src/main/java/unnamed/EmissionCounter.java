/*
 * Folds one context element at a time into an integer count, comparing each element of an emitting
 * context against the same key in the collector's context held by scope. For the job key, it walks
 * the emitting job's parent handles upward and throws IllegalStateException unless the walk ends
 * at the collector's job. Otherwise an identical job adds one (or nothing when the collector has
 * no job). Any other key adds one only when both elements are the same object.
 */
package unnamed;

public final class EmissionCounter implements Combiner {
    public final ContextHolder scope;

    public EmissionCounter(ContextHolder scope) {
        this.scope = scope;
    }

    @Override
    public final Object countEmission(Object obj, Object obj2) {
        // obj is the running count and obj2 the next element of the emitting context; collected is
        // the collector's element for the same key, possibly null.
        ContextElement element = (ContextElement) obj2;
        ContextKey key = element.getKey();
        ContextElement collected = scope.context.get(key);

        if (key == JobKey.INSTANCE) {
            BaseJob rootList = (BaseJob) collected;

            // Walk up the emitting job's parents until the collector's job is reached
            BaseJob kJob = (BaseJob) element;
            while (true) {
                if (kJob == null) {
                    break;
                }
                // Only ScopeNode jobs expose a parent handle, so the walk stops at the collector's
                // job or at the first other kind of job.
                if (kJob == rootList || !(kJob instanceof ScopeNode)) {
                    break;
                }
                NodeHandle nodeHandle = (NodeHandle) BaseJob.PARENT_HANDLE.get((ScopeNode) kJob);
                if (nodeHandle != null) {
                    kJob = nodeHandle.getParent();
                } else {
                    kJob = null;
                }
            }

            // If no ancestor matched, the walk ends at null or a non-ScopeNode job and this
            // throws; when both jobs are null the check passes.
            if (kJob != rootList) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + kJob + ", expected child of " + rootList + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // For example, a child whose grandparent is the collector's job reaches rootList and
            // counts as one match.
            if (rootList != null) {
                return (int) obj + 1;
            }
            return (int) obj;
        }

        // Reference comparison; Integer.MIN_VALUE marks a mismatch instead of a count.
        if (element != collected) {
            return Integer.MIN_VALUE;
        }
        return (int) obj + 1;
    }
}
