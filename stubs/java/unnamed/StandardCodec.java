/*
 * Stand-in for the Flutter engine's standard method codec: this engine stand-in carries every
 * channel as JSON, through the app's own JSON codec.
 */
package unnamed;

public final class StandardCodec {
    public static final JsonCodec INSTANCE = new AlarmCodec(0);
}
