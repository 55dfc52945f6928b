/*
 * Reaches the list through a raw field offset with UnsafeAccess instead of a getter.
 */
package unnamed;

/**
 * Returns the list stored at the given field offset, first replacing it with a
 * mutable copy if it is not mutable.
 */
public final class RepeatedFieldAccess {
  public static ProtoList mutableListField(Object message, long offset) {
    ProtoList list = (ProtoList) UnsafeAccess.memory.getObject(message, offset);
    if (!((ArrayProtoList) list).isMutable) {
      ArrayProtoList current = (ArrayProtoList) list;
      int count = current.count;
      // An empty list gets capacity 10; otherwise the capacity doubles, e.g. 4 becomes 8. The copy
      // is stored back so later calls find it already mutable.
      list = current.mutableCopyWithCapacity(count == 0 ? 10 : count * 2);
      UnsafeAccess.putObject(message, offset, list);
    }
    return list;
  }
}
