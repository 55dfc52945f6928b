/*
 * Holds a set of fields in a pr and writes single field values in a tagged binary format.
 * writeField first writes a tag from the field number and the type's code, then the value encoded
 * according to its bx type; a group is instead bracketed by a start tag and an end tag around the
 * nested message. makeImmutable hands nested vd values to per-class handlers and wraps pr's
 * backing maps in unmodifiable views, guarded by isImmutable and by pr's own e flag, so repeated
 * calls do nothing. Equality and hashing both come from fields alone.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class FieldSet
{
    public static final int ZERO;

    public final pr fields;

    public boolean isImmutable;

    static
    {
        ZERO = 0;
        new FieldSet(0);
    }

    public static void writeField( v3 v3Var,  bx bxVar,  int i,  Object obj)
    {
        // Groups carry no length: the nested message sits between a tag with code 3 and a tag with
        // code 4 for the same field number.
        if (bxVar == bx.GROUP) {
            m mVar = (m)obj;
            v3Var.B(i, 3);
            mVar.b(v3Var);
            v3Var.B(i, 4);
        } else {
            v3Var.B(i, bxVar.d);
            switch (bxVar.ordinal()) {
                case 0:
                    // Raw bit patterns are written, so NaN payloads and negative zero keep their
                    // exact bits.
                    v3Var.u(Double.doubleToRawLongBits(((Double)obj).doubleValue()));
                    return;
                case 1:
                    v3Var.s(Float.floatToRawIntBits(((Float)obj).floatValue()));
                    return;
                case 2:
                    v3Var.F(((Long)obj).longValue());
                    return;
                case 3:
                    v3Var.F(((Long)obj).longValue());
                    return;
                case 4:
                    v3Var.w(((Integer)obj).intValue());
                    return;
                case 5:
                    v3Var.u(((Long)obj).longValue());
                    return;
                case 6:
                    v3Var.s(((Integer)obj).intValue());
                    return;
                case 7:
                    v3Var.m((byte)(((Boolean)obj).booleanValue() ? 1 : 0));
                    return;
                case 8:
                    // An m2 value is written through q; anything else must be a String.
                    if (obj instanceof m2) {
                        v3Var.q((m2)obj);
                        return;
                    } else {
                        v3Var.A((String)obj);
                        return;
                    }
                case 9:
                    ((m)obj).b(v3Var);
                    return;
                case 10:
                    m mVar2 = (m)obj;
                    vd vdVar = (vd)mVar2;
                    // The nested message's size from a(null) is written first as a length prefix,
                    // and the message body follows it.
                    v3Var.D(vdVar.a(null));
                    mVar2.b(v3Var);
                    return;
                case 11:
                    if (obj instanceof m2) {
                        v3Var.q((m2)obj);
                        return;
                    } else {
                        byte[] bArr = (byte[])obj;
                        int length = bArr.length;
                        // A byte array is written as its length followed by all its bytes, so an
                        // empty array is just a length of zero.
                        v3Var.D(length);
                        v3Var.n(bArr, 0, length);
                        return;
                    }
                case 12:
                    v3Var.D(((Integer)obj).intValue());
                    return;
                case 13:
                    v3Var.w(((Integer)obj).intValue());
                    return;
                case 14:
                    v3Var.s(((Integer)obj).intValue());
                    return;
                case 15:
                    v3Var.u(((Long)obj).longValue());
                    return;
                case 16:
                    // zigzag encoding
                    int intValue = ((Integer)obj).intValue();
                    // For example -1 becomes (-1) ^ (-2) = 1, 1 becomes 0 ^ 2 = 2, and -2 becomes
                    // (-1) ^ (-4) = 3.
                    v3Var.D((intValue >> 31) ^ (intValue << 1));
                    return;
                case 17:
                    long longValue = ((Long)obj).longValue();
                    // This is the same mapping on 64 bits, shifting by 63 so that the sign fills
                    // every bit of the mask.
                    v3Var.F((longValue >> 63) ^ (longValue << 1));
                    return;
                default:
                    return;
            }
        }
    }

    public FieldSet( int i)
    {
        pr a2 = pr.f();
        this.fields = a2;
        // The second call returns at once because the first one has already set isImmutable.
        makeImmutable();
        makeImmutable();
    }

    public final void makeImmutable()
    {
        if (this.isImmutable) {
            return;
        }
        pr prVar = this.fields;
        int size = prVar.c.size();
        for (int i = 0; i < size; i++) {
            Map.Entry c2 = prVar.c(i);
            // Each vd value is passed to the handler that jl.c gives for its class, and then has
            // h() called on it before the maps are wrapped.
            if (c2.getValue() instanceof vd) {
                vd vdVar = (vd)c2.getValue();
                vdVar.getClass();
                jl c3 = jl.c;
                c3.getClass();
                c3.a(vdVar.getClass()).c(vdVar);
                vdVar.h();
            }
        }
        if (!prVar.e) {
            if (prVar.c.size() > 0) {
                prVar.c(0).getKey().getClass();
                x.a();
                return;
            }
            Iterator it = prVar.d().iterator();
            if (it.hasNext()) {
                ((Map.Entry)it.next()).getKey().getClass();
                x.a();
                return;
            }
        }
        if (!prVar.e) {
            // An empty map is replaced by the shared empty map and any other by an unmodifiable
            // view, and setting e keeps this from running twice.
            prVar.d = prVar.d.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(prVar.d);
            prVar.g = prVar.g.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(prVar.g);
            prVar.e = true;
        }
        this.isImmutable = true;
    }

    @Override
    public final Object clone()
    {
        FieldSet fieldSet = new FieldSet();
        pr prVar = this.fields;
        int size = prVar.c.size();
        for (int i = 0; i < size; i++) {
            Map.Entry c2 = prVar.c(i);
            if (c2.getKey() == null) {
                c2.getValue();
                throw null;
            }
            x.a();
            return null;
        }
        Iterator it = prVar.d().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            x.a();
            return null;
        }
        return fieldSet;
    }

    @Override // java.lang.Object
    public final boolean equals( Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldSet)) {
            return false;
        }
        return this.fields.equals(((FieldSet)obj).fields);
    }

    @Override // java.lang.Object
    public final int hashCode()
    {
        return this.fields.hashCode();
    }

    public FieldSet()
    {
        this.fields = pr.f();
    }
}
