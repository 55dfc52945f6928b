/*
 * Stand-in for the Flutter engine's method call: the method name and its arguments (a JSON
 * object).
 */
package unnamed;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // The named argument, or null when the arguments lack it or hold JSON null.
    public <T> T argument(String key) {
        Object value = arguments instanceof JSONObject ? ((JSONObject) arguments).opt(key) : null;
        return value == JSONObject.NULL ? null : (T) value;
    }
}
