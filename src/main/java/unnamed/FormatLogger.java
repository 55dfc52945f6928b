/*
 * Debug log lines built from a format and its arguments.
 */
package unnamed;

import java.util.Locale;

public final class FormatLogger {
    public final String tag;

    public FormatLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        android.util.Log.d(tag, String.format(Locale.US, format, args));
    }
}
