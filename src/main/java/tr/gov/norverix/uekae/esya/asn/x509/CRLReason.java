/*
 * Wraps one ENUMERATED integer that gives a certificate revocation reason, with named constants
 * for the known values. decode and encode use the universal ENUMERATED tag held in TAG; equality,
 * hashing and text all come straight from the integer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CRLReason ::= ENUMERATED (RFC 5280 5.3.1)
 */
public class CRLReason extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Universal, primitive, number 10; decode matches it and encode writes it.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 10);

    public static final int unspecified = 0;
    public static final int keyCompromise = 1;
    public static final int cACompromise = 2;
    public static final int affiliationChanged = 3;
    public static final int superseded = 4;
    public static final int cessationOfOperation = 5;
    public static final int certificateHold = 6;
    /**
     * No constant uses 7.
     */
    public static final int removeFromCRL = 8;
    public static final int privilegeWithdrawn = 9;
    public static final int aACompromise = 10;

    /**
     * Any int may be stored; neither decode nor encode checks it against the constants.
     */
    public int value;

    public CRLReason() {
    }

    public CRLReason(int _value) {
        value = _value;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        // The buffer does the tag check, reading the tag only when _explicit is true, and returns
        // the integer contents.
        value = _buf.decodeEnumValue(TAG, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        // The contents are written first; the tag and length then go in front of them.
        int _len = _buf.encodeIntValue(value);
        if (_explicit) _len += _buf.encodeTagAndLength(TAG, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        return _o instanceof CRLReason && ((CRLReason) _o).value == value;
    }

    public int hashCode() {
        // The value itself is the hash, so equal reasons hash alike.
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
