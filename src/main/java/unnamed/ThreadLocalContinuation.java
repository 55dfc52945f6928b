/*
 * Wraps a continuation and brackets its resumption with qe.L and qe.z calls on the context. Unless
 * the continuation's context holds an e5 under AlarmCodec.e, the constructor applies qe.L's value
 * with qe.z and saves the context and the value in a thread-local. n first reapplies and clears
 * that saved pair, then sets up the wrapped continuation's context and resumes it. In finally it
 * restores the value unless releaseAndCheck returns false.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ThreadLocalContinuation extends hn
{
    private volatile boolean threadLocalIsSet;

    public final ThreadLocal contextHolder = new ThreadLocal();

    public ThreadLocalContinuation(b5 b5Var,  Continuation continuation)
    {
        // An nu.c element is added to the context when it is missing.
        super(b5Var.e(nu.c) == null ? b5Var.d(nu.c) : b5Var, continuation);
        if (!(continuation.getContext().e(AlarmCodec.e) instanceof e5)) {
             Object L = qe.L(b5Var, null);
            qe.z(b5Var, L);
            saveThreadLocal(b5Var, L);
        }
    }

    public final boolean releaseAndCheck()
    {
        boolean z = true;
        boolean z2 = this.threadLocalIsSet && this.contextHolder.get()==null;
        this.contextHolder.remove();
        if (!z2) {
            z = false;
        }
        // Returns false only when state was saved but this thread's holder is already empty; the
        // holder is cleared either way.
        return !z;
    }

    public final void saveThreadLocal(b5 b5Var,  Object obj)
    {
        this.threadLocalIsSet = true;
        this.contextHolder.set(new Pair(b5Var, obj));
    }

    @Override
    public final void n( Object obj)
    {
        if (this.threadLocalIsSet) {
             Pair faceEntry = (Pair)this.contextHolder.get();
            if (faceEntry!=null) {
                qe.z((b5) faceEntry.c, faceEntry.d);
            }
            this.contextHolder.remove();
        }
         Object u = CollectionUtils.u(obj);
         Continuation continuation = this.f;
         b5 context = continuation.getContext();
         Object L = qe.L(context, null);
         ThreadLocalContinuation threadLocalContinuation = null;
        if (L != qe.j) {
            threadLocalContinuation = fx.C(continuation, context, L);
        }
        try {
            this.f.resumeWith(u);
             Unit unit = Unit.INSTANCE;
        }
        finally {
            if ((threadLocalContinuation!=null ? threadLocalContinuation.releaseAndCheck() : true)) {
                qe.z(context, L);
            }
        }
    }
}
