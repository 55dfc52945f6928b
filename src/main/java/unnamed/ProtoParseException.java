/*
 * Thrown by PreferencesProto.parseFrom when the input is not a valid preferences proto.
 */
package unnamed;

import java.io.IOException;

public class ProtoParseException extends IOException {
    public ProtoParseException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
