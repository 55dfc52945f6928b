/*
 * Stand-in for the Flutter engine's method call, a pair: first is the method name and second its
 * arguments (a JSON object). The int and boolean constructor arguments are the caller's
 * mask of defaulted arguments and a marker; they carry nothing.
 */
package unnamed;

import org.json.JSONObject;

public final class MethodCall {
    private static final MethodCall INSTANCE = new MethodCall(0, false);

    public Object first;
    public Object second;

    public MethodCall(int defaults, boolean marker) {
    }

    public MethodCall(Object first, Object second, int defaults, boolean marker) {
        this.first = first;
        this.second = second;
    }

    public static MethodCall getInstance() {
        return INSTANCE;
    }

    // The named argument, or null when the arguments lack it or hold JSON null.
    public <T> T argument(String key) {
        Object value = second instanceof JSONObject ? ((JSONObject) second).opt(key) : null;
        return value == JSONObject.NULL ? null : (T) value;
    }
}
