/*
 * Writes content into a ByteBuffer using a DigestContext; either I/O or a missing digest algorithm
 * can fail it.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

public interface MessageWriter {
    public abstract void writeTo(ByteBuffer buffer, DigestContext digest)
            throws IOException, NoSuchAlgorithmException;
}
