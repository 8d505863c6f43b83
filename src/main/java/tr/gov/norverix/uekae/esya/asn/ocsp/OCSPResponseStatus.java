/*
 * Holds the OCSP response status as a plain int, read and written as a BER ENUMERATED under
 * universal tag 10. The named constants are the status codes defined here. value is not checked
 * against them, so any int is encoded and decoded as given.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OCSPResponseStatus ::= ENUMERATED (RFC 6960)
 */
public class OCSPResponseStatus extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 10);

    public static final int successful = 0;
    public static final int malformedRequest = 1;
    public static final int internalError = 2;
    public static final int tryLater = 3;
    public static final int sigRequired = 5;
    public static final int unauthorized = 6;

    public int value;

    public OCSPResponseStatus() {
    }

    public OCSPResponseStatus(int _value) {
        value = _value;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        value = _buf.decodeEnumValue(TAG, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        // The content is written before the tag, and the tag is added only when _explicit is true.
        // For value 3 the content is one byte, so the explicit result is 3 bytes including tag and
        // length.
        int _len = _buf.encodeIntValue(value);
        if (_explicit) _len += _buf.encodeTagAndLength(TAG, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        // Equality uses only value and accepts subclasses through instanceof; hashCode returns
        // value, so equal objects hash alike.
        return _o instanceof OCSPResponseStatus && ((OCSPResponseStatus) _o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + value);
    }
}
