/*
 * Base of the preference messages, encoded and parsed with protobuf-javalite's coded streams.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class ProtoMessage {
    abstract void writeFields(com.google.protobuf.CodedOutputStream out) throws IOException;

    // Reads one field; false means the tag is unknown and gets skipped.
    abstract boolean mergeField(CodedInputStream in, int tag) throws IOException;

    final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
        try {
            writeFields(out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public int getSerializedSize() {
        return toByteArray().length;
    }

    public void writeTo(CodedOutputStream output) {
        byte[] bytes = toByteArray();
        output.write(bytes, 0, bytes.length);
    }

    // Reads fields to the end of input or of the current limit; an end-group tag fails.
    final void mergeFrom(CodedInputStream in) throws IOException {
        int tag;
        while ((tag = in.readTag()) != 0 && (mergeField(in, tag) || in.skipField(tag))) {
        }
        in.checkLastTagWas(0);
    }

    // Reads a length-delimited nested message into message.
    static void mergeMessage(CodedInputStream in, ProtoMessage message) throws IOException {
        int oldLimit = in.pushLimit(in.readRawVarint32());
        message.mergeFrom(in);
        in.popLimit(oldLimit);
    }
}
