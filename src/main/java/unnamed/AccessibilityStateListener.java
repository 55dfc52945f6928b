/*
 * Responds to touch-exploration changes for an io.flutter.view.b owner, doing nothing while the
 * owner's t field is true. When exploration turns off, it calls j(false) and, if o is set, passes
 * o's id and 256 to g and then clears o. If the owner's r listener exists, it sets the host view's
 * willNotDraw. With software rendering the view always draws. Otherwise it skips drawing only when
 * both accessibility and touch exploration are off.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

// Reacts to touch exploration being switched on or off.
public final class AccessibilityStateListener
implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final io.flutter.view.b owner;
    public final AccessibilityManager accessibilityManager;

    public AccessibilityStateListener(io.flutter.view.b owner, AccessibilityManager accessibilityManager) {
        this.owner = owner;
        this.accessibilityManager = accessibilityManager;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        io.flutter.view.b bridge = this.owner;
        if (!bridge.t) {
            if (!enabled) {
                bridge.j(false);
                AccessibilityNode hovered = bridge.o;
                if (hovered != null) {
                    bridge.g(hovered.id, 256);
                    bridge.o = null;
                }
            }
            AccessibilityChangeListener listener = bridge.r;
            if (listener != null) {
                boolean accessibilityEnabled = accessibilityManager.isEnabled();
                HostView view = (HostView) listener.view;
                if (!view.engine.renderer.jni.getIsSoftwareRenderingEnabled()) {
                    // For example, accessibility on and exploration off gives willNotDraw false,
                    // so the view still draws.
                    view.setWillNotDraw(!accessibilityEnabled && !enabled);
                    return;
                }
                view.setWillNotDraw(false);
            }
        }
    }
}
