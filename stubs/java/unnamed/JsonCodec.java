/*
 * Stand-in for the Flutter engine's message and method codecs, as the JSON codec implements them.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface JsonCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);

    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeEnvelopeValue(Object result);

    ByteBuffer encodeErrorEnvelope(String message, String details);

    ByteBuffer encodeEventEnvelope(String code, String message, Object details);

    Object decodeEnvelope(ByteBuffer envelope);
}
