/*
 * Stand-in for the Flutter engine's binary reply: receives the answer to one message.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ReplySink {
    void reply(ByteBuffer reply);
}
