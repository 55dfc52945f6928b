/*
 * Holds a Disposer for cancellation handling; toString reports it as DisposeOnCancel with the
 * disposer's text.
 */
package unnamed;

public final class CancelOnDispose implements CancellationHandler {
    public final Disposer cancellable;

    public CancelOnDispose(Disposer cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + this.cancellable + "]";
    }
}
