/*
 * Stand-in for the Flutter engine's method result: how a handler answers a call.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void notImplemented();
}
