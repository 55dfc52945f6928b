/*
 * A sequence built from an input string and a next-step function; every iterator() call returns a
 * new m7 over this object.
 */
package unnamed;

import java.util.Iterator;

public final class StringSequence implements eo
{
    public final String $input;

    public final an $nextFunction;

    public StringSequence( String str,  an anVar)
    {
        this.$input = str;
        this.$nextFunction = anVar;
    }

    @Override
    public Iterator iterator()
    {
        return new m7(this);
    }
}
