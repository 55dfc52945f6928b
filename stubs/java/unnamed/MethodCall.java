/*
 * Stand-in for the Flutter engine's method call, a pair: first is the method name and second its
 * arguments (a JSON object or a map). The int and boolean constructor arguments are the caller's
 * mask of defaulted arguments and a marker; they carry nothing.
 */
package unnamed;

import java.util.Map;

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
        Object value = null;
        if (second instanceof JSONObject) {
            value = ((JSONObject) second).opt(key);
            if (value == JSONObject.NULL) value = null;
        } else if (second instanceof Map) {
            value = ((Map) second).get(key);
        }
        return (T) value;
    }
}
