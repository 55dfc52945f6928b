/*
 * Destination of the serialized preferences.
 */
package unnamed;

import java.io.IOException;

public interface DataSink {
    void write(byte[] bytes, int offset, int length) throws IOException;
}
