/*
 * The StringSet message: repeated string strings = 1.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StringSetProto extends ProtoMessage {
    private final List<String> strings = new ArrayList<>();

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new StringSetProto());
    }

    public List<String> getStrings() {
        // Returns the live list, so callers can change the message through it.
        return strings;
    }

    public static void addAllStrings(StringSetProto message, Iterable<String> values) {
        for (String value : values) {
            // Each element is checked as it is added, so a null throws with the earlier elements
            // already added.
            message.strings.add(Objects.requireNonNull(value));
        }
    }

    @Override
    void writeFields(com.google.protobuf.CodedOutputStream out) throws IOException {
        for (String s : strings) {
            // Order and duplicates are kept; each string becomes its own field-1 record.
            out.writeString(1, s);
        }
    }

    @Override
    boolean mergeField(CodedInputStream in, int tag) throws IOException {
        if (tag != 10) { // field 1, length-delimited
            return false;
        }
        // Each field-1 record appends one string, so a list split across records reads back whole.
        strings.add(in.readString());
        return true;
    }
}
