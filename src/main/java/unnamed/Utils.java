/*
 * Small number and time-zone helpers for the widget, the alarm sounds and the preview player.
 */
package unnamed;

public final class Utils {
    // Keeps value within 0..max.
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    // TimeZone.getTimeZone answers "GMT" for an ID it does not know, so a known zone keeps its ID.
    public static boolean sameZone(String resolvedId, String requestedId) {
        return resolvedId.equals(requestedId);
    }
}
