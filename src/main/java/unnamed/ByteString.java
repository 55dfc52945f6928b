/*
 * Immutable contents of a proto bytes field.
 */
package unnamed;

public final class ByteString {
    // Never modified or handed out.
    final byte[] bytes;

    ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return new ByteString(copy);
    }

    public int size() {
        return bytes.length;
    }

    // Copies the first size bytes into target from index 0.
    public void copyTo(byte[] target, int size) {
        System.arraycopy(bytes, 0, target, 0, size);
    }
}
