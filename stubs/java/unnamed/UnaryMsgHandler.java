/*
 * Stand-in for the Flutter engine's binary message handler: takes one message and may answer it.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface UnaryMsgHandler {
    void writeTo(ByteBuffer message, ReplySink reply);
}
