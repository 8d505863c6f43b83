/*
 * Holds the access descriptions as a plain array and moves that array to and from BER. Decoding
 * reads AccessDescription values one after another until the enclosing length runs out, then
 * replaces the array. Encoding walks the array backwards and adds the SEQUENCE header last.
 * Loading the class registers SequenceKeys.DepoKeys through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SubjectInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription (RFC 5280)
 */
public class SubjectInfoAccessSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Null after the no-argument constructor and filled by decode; encode needs it non-null, while
     * getLength, equals and print accept null.
     */
    public AccessDescription[] elements;

    public SubjectInfoAccessSyntax() {
        elements = null;
    }

    public SubjectInfoAccessSyntax(int _n) {
        elements = new AccessDescription[_n];
    }

    public SubjectInfoAccessSyntax(AccessDescription[] _elements) {
        elements = _elements;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // With _explicit false the caller has already consumed the tag and passes the content
        // length in _implicitLength.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        java.util.LinkedList<AccessDescription> _list = new java.util.LinkedList<AccessDescription>();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        // Each element is decoded with its own tag; an empty body yields a zero-length array,
        // never null.
        while (!_context.expired()) {
            AccessDescription _elem = new AccessDescription();
            _elem.decode(_buf, true, 0);
            _list.add(_elem);
        }
        elements = new AccessDescription[_list.size()];
        _list.toArray(elements);
        // Only an explicit decode whose length came back as -9999 also consumes a closing EOC tag.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Elements go in last to first and the header after them, so the buffer fills from the
        // back and the output keeps array order.
        for (int _i = elements.length - 1; _i >= 0; _i--) {
            _len += elements[_i].encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof SubjectInfoAccessSyntax)) return false;
        return java.util.Arrays.equals(elements, ((SubjectInfoAccessSyntax) _o).elements);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                if (elements[_i] != null) elements[_i].print(_out, "[" + _i + "]", _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("}");
    }
}
