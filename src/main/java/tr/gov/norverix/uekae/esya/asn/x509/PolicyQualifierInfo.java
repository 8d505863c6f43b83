/*
 * Decodes and encodes one policy qualifier: a required OBJECT IDENTIFIER naming the qualifier and
 * an optional value of any type, kept as an Asn1OpenType. decode requires the identifier first and
 * takes whatever single element follows as the qualifier. It then fails if anything else remains.
 * encode writes the qualifier before the identifier and adds the SEQUENCE header last.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PolicyQualifierInfo ::= SEQUENCE { policyQualifierId, qualifier ANY OPTIONAL } (RFC 5280)
 */
public class PolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required: when it is null, encode throws Asn1MissingRequiredException.
     */
    public Asn1ObjectIdentifier policyQualifierId;
    /**
     * Stored as an open type, so this class does not interpret the qualifier's contents.
     */
    public Asn1OpenType qualifier;

    public PolicyQualifierInfo() {
        init();
    }

    public PolicyQualifierInfo(Asn1ObjectIdentifier p_policyQualifierId, Asn1OpenType p_qualifier) {
        init();
        policyQualifierId = p_policyQualifierId;
        qualifier = p_qualifier;
    }

    public void init() {
        policyQualifierId = null;
        qualifier = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Resets both fields so that nothing from a previous decode survives.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag 6 in universal primitive form is OBJECT IDENTIFIER; if it is missing, or the
        // SEQUENCE is empty, Asn1MissingRequiredException is thrown.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            policyQualifierId = new Asn1ObjectIdentifier();
            policyQualifierId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "policyQualifierId");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The test is always true once a tag is present. Any element after the identifier,
        // whatever its tag, becomes the qualifier, and only an exhausted SEQUENCE leaves it null.
        if (_tag != null && (true)) {
            qualifier = new Asn1OpenType();
            qualifier.decode(_buf, true, 0);
        }
        // Because the qualifier absorbs one element of any kind, this fails only when a third
        // element follows.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The optional qualifier is written first, in reverse of wire order.
        if (qualifier != null) {
            _len += qualifier.encode(_buf, true);
        }
        if (policyQualifierId != null) {
            _len += policyQualifierId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("policyQualifierId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Exact class comparison, so subclasses never compare equal.
        if (_o == null || _o.getClass() != getClass()) return false;
        PolicyQualifierInfo _other = (PolicyQualifierInfo) _o;
        if (!java.util.Objects.equals(policyQualifierId, _other.policyQualifierId)) return false;
        if (!java.util.Objects.equals(qualifier, _other.qualifier)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (policyQualifierId == null ? 0 : policyQualifierId.hashCode());
        // A null qualifier adds 0, so an entry without a qualifier hashes from its identifier
        // alone.
        _result = 31 * _result + (qualifier == null ? 0 : qualifier.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (policyQualifierId != null) policyQualifierId.print(_out, "policyQualifierId", _level + 1);
        if (qualifier != null) qualifier.print(_out, "qualifier", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
