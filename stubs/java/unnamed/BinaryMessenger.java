/*
 * Stand-in for the Flutter engine's binary messenger: delivers each message sent on a channel to
 * the handler registered for it, in this process, and hands the handler's reply back.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, UnaryMsgHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, UnaryMsgHandler handler) {
        handlers.put(channel, handler);
    }

    // A message on a channel with no handler gets a null reply, as from the engine.
    public void send(String channel, ByteBuffer message, ReplySink reply) {
        UnaryMsgHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.writeTo(message, reply);
    }
}
