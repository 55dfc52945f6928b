/*
 * Buffers serialized bytes for a DataSink, passing on each full buffer and the tail on flush.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

public final class CodedOutputStream {
    public static final Logger LOGGER = Logger.getLogger(CodedOutputStream.class.getName());
    private final DataSink sink;
    private final byte[] buffer;
    public int position;

    public CodedOutputStream(DataSink sink, int bufferSize) {
        this.sink = sink;
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    void write(byte[] bytes, int offset, int length) {
        while (length > 0) {
            int count = Math.min(length, buffer.length - position);
            System.arraycopy(bytes, offset, buffer, position, count);
            position += count;
            offset += count;
            length -= count;
            if (position == buffer.length) {
                flush();
            }
        }
    }

    public void flush() {
        try {
            sink.write(buffer, 0, position);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        position = 0;
    }
}
