/*
 * Carries the version number of an attribute certificate as a BER INTEGER, and the runtime integer
 * type does all the decoding and encoding. decode and encode only delegate to it, and print writes
 * the value on a single indented line.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AttCertVersion ::= INTEGER { v2(1) } (RFC 5755)
 */
public class AttCertVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * The value 1 is the number the declared ASN.1 gives to v2, so a v2 certificate holds 1, not
     * 2.
     */
    public static final int v2 = 1;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public AttCertVersion() {
    }

    public AttCertVersion(long value) {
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
        out.println(varName + " = " + toString());
    }
}
