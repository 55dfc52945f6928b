/*
 * Stand-in for the Flutter engine's method call handler.
 */
package unnamed;

public interface MethodChannelC {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
