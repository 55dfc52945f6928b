/*
 * Stand-in for the Flutter engine's method channel: decodes each call on its channel with its
 * codec, hands it to the handler, and answers with the codec's envelopes; an exception becomes an
 * error envelope, and an unknown method a null reply.
 */
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final JsonCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name, JsonCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(MethodChannelC handler) {
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeEnvelopeValue(result));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (Exception e) {
                reply.reply(codec.encodeErrorEnvelope(String.valueOf(e.getMessage()), e.toString()));
            }
        });
    }
}
