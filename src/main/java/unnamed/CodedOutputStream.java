/*
 * Buffers serialized bytes for an OutputStream, passing on each full buffer and the tail on flush.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class CodedOutputStream {
    private final OutputStream sink;
    private final byte[] buffer;
    public int position;

    public CodedOutputStream(OutputStream sink, int bufferSize) {
        this.sink = sink;
        // A size below one becomes one, so every pass of the copy loop moves at least one byte; a
        // zero-length buffer would make write spin forever.
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    void write(byte[] bytes, int offset, int length) {
        while (length > 0) {
            // Copies as much as fits in the buffer's free tail and passes the buffer on once it is
            // full. For example, with a buffer of 4, position 3 and length 5, it copies 1 byte and
            // flushes, then copies 4 and flushes again.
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
        // Reset only after the sink took the bytes, so a failed write leaves position and the
        // buffered bytes as they were.
        position = 0;
    }
}
