/*
 * Computes the encoded byte size of one map entry as a message with the key as field 1 and the
 * value as field 2. Each part is the value's size plus its tag size. computeFieldSize picks a size
 * rule by the FieldKind ordinal: fixed-width kinds are constant, integer kinds use varint sizes,
 * and length-delimited kinds add a varint length prefix. The constructor only wraps the two kinds
 * and the default in EntryMetadata.
 */
package unnamed;

public final class MapEntrySizer {
    public final EntryMetadata encoder;

    /**
     * Sums the value size and tag for each part. For a GROUP key or value, the tag is counted
     * twice, e.g. a one-byte tag counts as two bytes.
     */
    public static int computeEntrySize(EntryMetadata encoder, Object key, Object value) {
        FieldKind keyType = (FieldKind) encoder.keyType;
        // The value read here is not used.
        int registryValue = SizeRegistry.value;
        int keyTagSize = WireSizes.tagSize(1);
        // Groups are written with both a start and an end tag.
        if (keyType == FieldKind.GROUP) {
            keyTagSize *= 2;
        }
        int keySize = computeFieldSize(keyType, key) + keyTagSize;

        FieldKind valueType = (FieldKind) encoder.valueType;
        int valueTagSize = WireSizes.tagSize(2);
        if (valueType == FieldKind.GROUP) {
            valueTagSize *= 2;
        }
        return computeFieldSize(valueType, value) + valueTagSize + keySize;
    }

    public MapEntrySizer(FieldKind keyType, FieldKind valueType, EntryDefault defaultValue) {
        this.encoder = new EntryMetadata(keyType, valueType, defaultValue);
    }

    // Size of a single value without its tag.
    private static int computeFieldSize(FieldKind fieldType, Object value) {
        // The cases follow FieldKind's ordinal order, so reordering that enum changes which rule
        // each kind gets.
        switch (fieldType.ordinal()) {
            case 0: // DOUBLE
                ((Double) value).doubleValue();
                return 8;
            case 1: // FLOAT
                ((Float) value).floatValue();
                return 4;
            case 2: // INT64
                return WireSizes.varint64Size((Long) value);
            case 3: // UINT64
                return WireSizes.varint64Size((Long) value);
            case 4: // INT32
                // int32 is sized as a 64-bit varint, so negative values count at full
                // sign-extended width. ENUM below works the same way.
                return WireSizes.varint64Size(((Integer) value).intValue());
            case 5: // FIXED64
                ((Long) value).longValue();
                return 8;
            case 6: // FIXED32
                ((Integer) value).intValue();
                return 4;
            case 7: // BOOL
                ((Boolean) value).booleanValue();
                return 1;
            case 8: // STRING
            {
                if (value instanceof ByteSequence) {
                    int size = ((ByteSequence) value).size();
                    return size + WireSizes.varint32Size(size);
                }
                return WireSizes.stringSize((String) value);
            }
            case 9: // GROUP
                // A group is closed by its end tag, so no length prefix is added, unlike MESSAGE
                // below.
                return ((GeneratedProtoMessage) (ProtoMessage) value).serializedSize(null);
            case 10: // MESSAGE
            {
                int size = ((GeneratedProtoMessage) (ProtoMessage) value).serializedSize(null);
                return size + WireSizes.varint32Size(size);
            }
            case 11: // BYTES
            {
                if (value instanceof ByteSequence) {
                    int size = ((ByteSequence) value).size();
                    return size + WireSizes.varint32Size(size);
                }
                int size = ((byte[]) value).length;
                return size + WireSizes.varint32Size(size);
            }
            case 12: // UINT32
                return WireSizes.varint32Size((Integer) value);
            case 13: // ENUM
                return WireSizes.varint64Size(((Integer) value).intValue());
            case 14: // SFIXED32
                ((Integer) value).intValue();
                return 4;
            case 15: // SFIXED64
                ((Long) value).longValue();
                return 8;
            case 16: // SINT32
            {
                int intValue = (Integer) value;
                // Zigzag maps small magnitudes to small varints: -1 becomes 1 and takes one byte,
                // and 1 becomes 2.
                return WireSizes.varint32Size(intValue >> 31 ^ intValue << 1);
            }
            case 17: // SINT64
            {
                long longValue = (Long) value;
                // The same zigzag mapping at 64 bits, e.g. -2 becomes 3.
                return WireSizes.varint64Size(longValue >> 63 ^ longValue << 1);
            }
            default:
                ErrorUtils.fail("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
    }

}
