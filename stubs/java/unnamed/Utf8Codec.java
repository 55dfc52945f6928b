/*
 * Stand-in for the Flutter engine's string codec: text to UTF-8 bytes and back.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Utf8Codec {
    public static final Utf8Codec INSTANCE = new Utf8Codec();

    /**
     * Null text throws here, whereas Flutter's StringCodec.encodeMessage returns null for null.
     */
    public static ByteBuffer encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.rewind();
        return buffer;
    }

    /**
     * A null buffer throws here, whereas Flutter's StringCodec.decodeMessage returns null for it.
     */
    public static String decode(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
