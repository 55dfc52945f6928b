/*
 * A preference value: oneof bool 1, float 2, int32 3, int64 4, string 5, StringSet 6, double 7,
 * bytes 8. getValueCase is the set field's number, or 9 when none is set.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.Objects;

public final class PreferenceValue extends ProtoMessage {
    /**
     * 9 means no field is set, and in that state every getter returns its type's default.
     */
    private int valueCase = 9;
    private Object value;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new PreferenceValue());
    }

    public int getValueCase() {
        return valueCase;
    }

    public boolean getBoolean() {
        // Each getter checks the case first, so reading the wrong kind gives that kind's default
        // instead of a ClassCastException. For example, after setInteger, getLong returns 0.
        return valueCase == 1 && (Boolean) value;
    }

    public float getFloat() {
        return valueCase == 2 ? (Float) value : 0f;
    }

    public int getInteger() {
        return valueCase == 3 ? (Integer) value : 0;
    }

    public long getLong() {
        return valueCase == 4 ? (Long) value : 0L;
    }

    public String getString() {
        return valueCase == 5 ? (String) value : "";
    }

    public StringSetProto getStringSet() {
        // The fresh empty set is not stored, so changing it leaves this message unset.
        return valueCase == 6 ? (StringSetProto) value : new StringSetProto();
    }

    public double getDouble() {
        return valueCase == 7 ? (Double) value : 0d;
    }

    public ByteString getBytes() {
        return valueCase == 8 ? (ByteString) value : ByteString.EMPTY;
    }

    /**
     * The value is checked before valueCase changes, so a null throws and leaves the message as it
     * was. Any set replaces the previous case, so at most one field is ever held.
     */
    private static void set(PreferenceValue message, int valueCase, Object value) {
        message.value = Objects.requireNonNull(value);
        message.valueCase = valueCase;
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        set(message, 1, value);
    }

    public static void setFloat(PreferenceValue message, float value) {
        set(message, 2, value);
    }

    public static void setInteger(PreferenceValue message, int value) {
        set(message, 3, value);
    }

    public static void setLong(PreferenceValue message, long value) {
        set(message, 4, value);
    }

    public static void setString(PreferenceValue message, String value) {
        set(message, 5, value);
    }

    public static void setStringSet(PreferenceValue message, StringSetProto value) {
        set(message, 6, value);
    }

    public static void setDouble(PreferenceValue message, double value) {
        set(message, 7, value);
    }

    public static void setBytes(PreferenceValue message, ByteString value) {
        set(message, 8, value);
    }

    @Override
    void writeFields(com.google.protobuf.CodedOutputStream out) throws IOException {
        // Only the held case is written, under its own field number. Case 9 writes nothing, so an
        // unset value encodes as zero bytes.
        switch (valueCase) {
            case 1: out.writeBool(1, (Boolean) value); break;
            case 2: out.writeFloat(2, (Float) value); break;
            case 3: out.writeInt32(3, (Integer) value); break;
            case 4: out.writeInt64(4, (Long) value); break;
            case 5: out.writeString(5, (String) value); break;
            // The nested StringSet is encoded first, then written as a length-delimited field 6.
            case 6: out.writeByteArray(6, ((StringSetProto) value).toByteArray()); break;
            case 7: out.writeDouble(7, (Double) value); break;
            case 8: out.writeBytes(8, (ByteString) value); break;
            default: break;
        }
    }

    // Tags are field << 3 | wire type; a second StringSet field merges into the first.
    @Override
    boolean mergeField(CodedInputStream in, int tag) throws IOException {
        switch (tag) {
            // Tags here are field << 3 | wire type: 8 is field 1 as a varint, 21 is field 2 as
            // fixed32 (2 << 3 | 5), and 57 is field 7 as fixed64. A later scalar replaces whatever
            // case came before it.
            case 8: set(this, 1, in.readBool()); break;
            case 21: set(this, 2, in.readFloat()); break;
            case 24: set(this, 3, in.readInt32()); break;
            case 32: set(this, 4, in.readInt64()); break;
            case 42: set(this, 5, in.readString()); break;
            case 50:
                StringSetProto strings = getStringSet();
                // mergeMessage reads the length prefix itself and limits the nested read to those
                // bytes.
                mergeMessage(in, strings);
                set(this, 6, strings);
                break;
            case 57: set(this, 7, in.readDouble()); break;
            case 66: set(this, 8, in.readBytes()); break;
            // Unknown tags leave the held case untouched.
            default: return false;
        }
        return true;
    }
}
