/*
 * Carries the CMP header version as a BER INTEGER: encoding and decoding are left unchanged to
 * Asn1Integer, and only printing differs.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIHeader.pvno INTEGER { cmp1999(1), cmp2000(2) } (RFC 4210)
 */
public class PKIHeader_pvno extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * Named version values for callers to compare with or pass to the constructor; decode stores
     * whatever integer it reads without checking it against these.
     */
    public static final int cmp1999 = 1;
    public static final int cmp2000 = 2;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    public PKIHeader_pvno() {
    }

    public PKIHeader_pvno(long value) {
        super(value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        super.decode(buffer, explicit, implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return super.encode(buffer, explicit);
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        // Prints one line of the form name = value at the given indent, rather than the brace
        // block the sequence types use.
        out.println(varName + " = " + toString());
    }
}
