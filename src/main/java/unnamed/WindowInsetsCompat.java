/*
 * Wraps a platform WindowInsets in an implementation picked by API level: jw from 30, iw on 29, hw
 * on 28 and gw below. For a view attached to a window, toWindowInsetsCompat also hands the
 * implementation the insets jv.a returns for that view, along with the view's root view. Equality
 * and hash code come from the wrapped implementation, and the no-argument constructor uses the
 * base kw.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {

    public final kw a;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            int i = jw.q;
        } else {
            int i2 = kw.b;
        }
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            a = new jw(this, windowInsets);
        } else if (i >= 29) {
            a = new iw(this, windowInsets);
        } else if (i >= 28) {
            a = new hw(this, windowInsets);
        } else {
            a = new gw(this, windowInsets);
        }
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets windowInsets, View view) {
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(windowInsets));
        // A null or detached view skips this step, so the insets come back wrapped without root
        // information.
        if (view != null && view.isAttachedToWindow()) {
            int ignored = kv.a;
            WindowInsetsCompat a2 = jv.a(view);
            kw kwVar = windowInsetsCompat.a;
            kwVar.o(a2);
            kwVar.d(view.getRootView());
        }
        return windowInsetsCompat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.a, ((WindowInsetsCompat) obj).a);
    }

    @Override
    public final int hashCode() {
        kw kwVar = this.a;
        if (kwVar == null) {
            return 0;
        }
        return kwVar.hashCode();
    }

    public WindowInsetsCompat() {
        this.a = new kw(this);
    }
}
