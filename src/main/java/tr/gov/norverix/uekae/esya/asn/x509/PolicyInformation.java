/*
 * Represents one certificate policy entry, an object identifier optionally followed by a SEQUENCE
 * of qualifiers, and converts it to and from BER. decode requires the OBJECT IDENTIFIER first,
 * takes the qualifier list only if a SEQUENCE tag follows, and rejects any remaining content.
 * encode writes the qualifiers, then the identifier, and finally the header. The qualifier list is
 * delegated to PolicyInformation_policyQualifiers, which is decoded and encoded with its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PolicyInformation ::= SEQUENCE { policyIdentifier CertPolicyId, policyQualifiers OPTIONAL } (RFC 5280)
 */
public class PolicyInformation extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required: when it is null, encode throws Asn1MissingRequiredException before the SEQUENCE
     * header is added.
     */
    public Asn1ObjectIdentifier policyIdentifier;
    /**
     * Optional list; null leaves the element out of the encoding.
     */
    public PolicyInformation_policyQualifiers policyQualifiers;

    public PolicyInformation() {
        init();
    }

    public PolicyInformation(Asn1ObjectIdentifier p_policyIdentifier, PolicyInformation_policyQualifiers p_policyQualifiers) {
        init();
        policyIdentifier = p_policyIdentifier;
        policyQualifiers = p_policyQualifiers;
    }

    public void init() {
        policyIdentifier = null;
        policyQualifiers = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // For an explicit call, this consumes the SEQUENCE header and takes its content length.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears fields left from an earlier decode before new ones are read.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal primitive tag 6 is OBJECT IDENTIFIER. Any other first tag, or an empty
        // SEQUENCE, raises Asn1MissingRequiredException.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            policyIdentifier = new Asn1ObjectIdentifier();
            policyIdentifier.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "policyIdentifier");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Only a universal constructed SEQUENCE (16) is taken as the qualifier list; any other tag
        // is left for the leftover check below.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            policyQualifiers = new PolicyInformation_policyQualifiers();
            policyQualifiers.decode(_buf, true, 0);
        }
        // Rejects content after the two components, such as a second qualifier list.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The qualifiers are written before the identifier because writing runs in reverse of wire
        // order.
        if (policyQualifiers != null) {
            _len += policyQualifiers.encode(_buf, true);
        }
        if (policyIdentifier != null) {
            _len += policyIdentifier.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("policyIdentifier");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Exact class comparison, unlike the list types, which use instanceof.
        if (_o == null || _o.getClass() != getClass()) return false;
        PolicyInformation _other = (PolicyInformation) _o;
        if (!java.util.Objects.equals(policyIdentifier, _other.policyIdentifier)) return false;
        if (!java.util.Objects.equals(policyQualifiers, _other.policyQualifiers)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Combines with multiplier 31 in field order, and a null field adds 0.
        _result = 31 * _result + (policyIdentifier == null ? 0 : policyIdentifier.hashCode());
        _result = 31 * _result + (policyQualifiers == null ? 0 : policyQualifiers.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (policyIdentifier != null) policyIdentifier.print(_out, "policyIdentifier", _level + 1);
        if (policyQualifiers != null) policyQualifiers.print(_out, "policyQualifiers", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
