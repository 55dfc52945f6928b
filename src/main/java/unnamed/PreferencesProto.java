/*
 * The preferences message: map<string, Value> preferences = 1, kept in insertion order.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferencesProto extends ProtoMessage {
    /**
     * A LinkedHashMap keeps keys in first-insert order, and writeFields emits them in that order.
     */
    private final Map<String, PreferenceValue> preferences = new LinkedHashMap<>();

    // Malformed data surfaces as InvalidProtocolBufferException; other read failures pass through.
    public static PreferencesProto parseFrom(InputStream input) throws IOException {
        PreferencesProto message = new PreferencesProto();
        message.mergeFrom(CodedInputStream.newInstance(input));
        return message;
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new PreferencesProto());
    }

    public Map<String, PreferenceValue> getPreferences() {
        // Callers get a read-only view; building goes through mutablePreferences instead.
        return Collections.unmodifiableMap(preferences);
    }

    public static Map<String, PreferenceValue> mutablePreferences(PreferencesProto message) {
        // Hands out the live map itself, so puts change the message directly.
        return message.preferences;
    }

    @Override
    void writeFields(com.google.protobuf.CodedOutputStream out) throws IOException {
        for (Map.Entry<String, PreferenceValue> e : preferences.entrySet()) {
            // Each map entry is encoded as its own length-delimited Entry under field 1, as
            // protobuf map fields are.
            out.writeByteArray(1, new Entry(e.getKey(), e.getValue()).toByteArray());
        }
    }

    @Override
    boolean mergeField(CodedInputStream in, int tag) throws IOException {
        if (tag != 10) { // field 1, length-delimited
            return false;
        }
        // Starts from an empty key and an unset value, so an entry missing either field still
        // lands in the map.
        Entry entry = new Entry("", new PreferenceValue());
        mergeMessage(in, entry);
        // A repeated key replaces the earlier value but keeps that key's first position in the
        // order.
        preferences.put(entry.key, entry.value);
        return true;
    }

    // One map entry: key is field 1, value field 2; missing ones read as "" and an unset value.
    private static final class Entry extends ProtoMessage {
        String key;
        final PreferenceValue value;

        Entry(String key, PreferenceValue value) {
            this.key = key;
            this.value = value;
        }

        @Override
        void writeFields(com.google.protobuf.CodedOutputStream out) throws IOException {
            out.writeString(1, key);
            // The value is written even when unset, then as an empty length-delimited field 2.
            out.writeByteArray(2, value.toByteArray());
        }

        @Override
        boolean mergeField(CodedInputStream in, int tag) throws IOException {
            if (tag == 10) {
                key = in.readString();
            } else if (tag == 18) {
                // Merging into the existing value means a second field 2 adds to or overrides the
                // first instead of replacing it wholesale.
                mergeMessage(in, value);
            } else {
                return false;
            }
            return true;
        }
    }
}
