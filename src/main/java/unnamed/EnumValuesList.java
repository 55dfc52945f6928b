/*
 * Presents an array of enum constants as a List, with the size coming from a(). Membership and
 * position are found in constant time by using a constant's ordinal as an index into the array
 * instead of scanning it, so both lookups rely on the array holding each constant at its own
 * ordinal.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumValuesList extends l implements m8, RandomAccess, Serializable
{
    public final Enum[] values;

    public EnumValuesList( Enum[] values)
    {
        super(0);
        this.values = values;
        values.getClass();
    }

    @Override
    public final int a()
    {
        Enum[] values = this.values;
        return values.length;
    }

    @Override
    public final boolean contains( Object obj)
    {
        if (!(obj instanceof Enum)) {
            return false;
        }
         Enum obj2 = (Enum)obj;
        int ordinal = obj2.ordinal();
        Enum[] values = this.values;
        values.getClass();
        // An out-of-range ordinal gives null, so a constant of another enum with ordinal 5 is
        // simply not found in a three-element array; a match also requires the very same instance.
        Enum r0 = (ordinal<0||ordinal>=values.length) ? null : values[ordinal];
        return r0 == obj2;
    }

    @Override
    public final Object get(int i)
    {
        Enum[] values = this.values;
        if (!(0<=i&&i<values.length)) {
            throw new IndexOutOfBoundsException(pk.g("index: ", i, ", size: ", values.length));
        }
        return this.values[i];
    }

    @Override
    public final int indexOf( Object obj)
    {
        if (!(obj instanceof Enum)) {
            return -1;
        }
         Enum obj2 = (Enum)obj;
        int ordinal = obj2.ordinal();
        Enum[] values = this.values;
        values.getClass();
        Enum r0 = (ordinal<0||ordinal>=values.length) ? null : values[ordinal];
        if (r0 == obj2) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf( Object obj)
    {
        return indexOf(obj);
    }
}
