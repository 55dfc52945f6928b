/*
 * A closed integer range from first to last, built on IntProgression; it is empty when first
 * exceeds last.
 */
package unnamed;

public final class IntRange extends IntProgression
{
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int i, int i2, int i3)
    {
        super(i, i2, i3);
    }

    @Override // java.lang.Object
    public final boolean equals( Object obj)
    {
        if (obj instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds, so 5..3 equals EMPTY, and the
            // step is never compared.
            if (!isEmpty() || !((IntRange)obj).isEmpty()) {
                 IntRange intRange = (IntRange)obj;
                if (this.first != intRange.first || this.last != intRange.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode()
    {
        if (isEmpty()) {
            return -1;
        }
        // For example 2..5 hashes to 2*31+5 = 67, while every empty range hashes to -1.
        return (this.first*31)+this.last;
    }

    @Override
    public final boolean isEmpty()
    {
        return this.first>this.last;
    }

    @Override
    public final String toString()
    {
        return this.first +".."+ this.last;
    }
}
