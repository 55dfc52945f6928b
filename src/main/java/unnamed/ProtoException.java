/*
 * Reports unreadable preferences data: corrupt bytes or a value without a case.
 */
package unnamed;

import java.io.IOException;

public class ProtoException extends IOException {
    public ProtoException(String message, Throwable cause) {
        super(message, cause);
    }
}
