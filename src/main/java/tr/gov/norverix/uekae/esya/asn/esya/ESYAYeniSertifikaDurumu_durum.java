/*
 * Holds one ENUMERATED number and codes it as BER. The two constants and the gecerli and askida
 * factories give the named values 0 and 1. decode stores the number the buffer yields, and encode
 * writes value and then, if asked, puts the tag and length in front.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYAYeniSertifikaDurumu.durum ::= ENUMERATED { gecerli(0), askida(1) }
 */
public class ESYAYeniSertifikaDurumu_durum extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Shared by decode and encode, so both use universal tag 10 in primitive form.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0, (short)0, 10);

    public static final int _GECERLI = 0;
    public static final int _ASKIDA = 1;

    public int value;

    public ESYAYeniSertifikaDurumu_durum() {
    }

    public ESYAYeniSertifikaDurumu_durum(int _value) {
        value = _value;
    }

    public static ESYAYeniSertifikaDurumu_durum gecerli() {
        return new ESYAYeniSertifikaDurumu_durum(_GECERLI);
    }

    public static ESYAYeniSertifikaDurumu_durum askida() {
        return new ESYAYeniSertifikaDurumu_durum(_ASKIDA);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        value = _buf.decodeEnumValue(TAG, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        // The content is written before the header because the header length needs _len; with
        // _explicit false only the content bytes are produced.
        int _len = _buf.encodeIntValue(value);
        if (_explicit) _len += _buf.encodeTagAndLength(TAG, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        // Compares only value and uses instanceof, so any instance of this class or a subclass
        // with the same number counts as equal.
        return _o instanceof ESYAYeniSertifikaDurumu_durum && ((ESYAYeniSertifikaDurumu_durum) _o).value == value;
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
