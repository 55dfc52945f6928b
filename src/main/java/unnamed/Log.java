/*
 * Error logging for the preferences serializer.
 */
package unnamed;

public final class Log {
    public static void error(String message) {
        android.util.Log.e("PreferencesSerializer", message);
    }
}
