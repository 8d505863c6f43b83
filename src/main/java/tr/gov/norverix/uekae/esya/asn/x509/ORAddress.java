/*
 * Maps an O/R address SEQUENCE to three public fields and converts between those fields and BER
 * bytes. decode reads the components in wire order. It requires the first component, accepts each
 * of the other two only when the next peeked tag fits, and then rejects any content left over.
 * encode writes the components in reverse order and puts the SEQUENCE header in front using the
 * summed length. equals, hashCode and print walk the same three fields and treat null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ORAddress ::= SEQUENCE { built-in-standard-attributes, built-in-domain-defined-attributes OPTIONAL, extension-attributes OPTIONAL } (RFC 5280)
 */
public class ORAddress extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required component: when it is null, encode throws Asn1MissingRequiredException after the
     * optional parts have already been written.
     */
    public BuiltInStandardAttributes built_in_standard_attributes;
    /**
     * Optional: decode fills it only when the tag after the standard attributes is a universal
     * constructed SEQUENCE (class 0, form 32, number 16).
     */
    public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;
    /**
     * Optional: taken only on a universal constructed SET tag (number 17), which keeps it apart
     * from the two SEQUENCE components before it.
     */
    public ExtensionAttributes extension_attributes;

    public ORAddress() {
        init();
    }

    public ORAddress(BuiltInStandardAttributes p_built_in_standard_attributes, BuiltInDomainDefinedAttributes p_built_in_domain_defined_attributes, ExtensionAttributes p_extension_attributes) {
        init();
        built_in_standard_attributes = p_built_in_standard_attributes;
        built_in_domain_defined_attributes = p_built_in_domain_defined_attributes;
        extension_attributes = p_extension_attributes;
    }

    /**
     * Clears all three fields so that a reused object carries nothing over from a previous value;
     * decode calls it before reading.
     */
    public void init() {
        built_in_standard_attributes = null;
        built_in_domain_defined_attributes = null;
        extension_attributes = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // With an explicit tag, the outer SEQUENCE header is consumed here and its content length
        // replaces _implicitLength.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context is bounded by the content length, so expired() turns true once every content
        // byte of this SEQUENCE has been read.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // This check and the next one accept the same SEQUENCE tag. The first SEQUENCE therefore
        // always goes to the required field, and a second one goes to the domain-defined field.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            built_in_standard_attributes = new BuiltInStandardAttributes();
            built_in_standard_attributes.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "built_in_standard_attributes");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
            built_in_domain_defined_attributes.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            extension_attributes = new ExtensionAttributes();
            extension_attributes.decode(_buf, true, 0);
        }
        // Any bytes left after the three possible components cannot be placed, so decoding fails
        // instead of skipping them.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A length of -9999 marks the indefinite form, whose end-of-contents octets are read only
        // when this call also read the outer header.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Components are written in reverse of wire order, extension attributes first. _len sums
        // their sizes: for example, parts of 20 and 15 bytes give _len 35 before the header.
        if (extension_attributes != null) {
            _len += extension_attributes.encode(_buf, true);
        }
        if (built_in_domain_defined_attributes != null) {
            _len += built_in_domain_defined_attributes.encode(_buf, true);
        }
        if (built_in_standard_attributes != null) {
            _len += built_in_standard_attributes.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("built_in_standard_attributes");
        // The header is counted only when _explicit is true; with false, the 35 content bytes are
        // returned for the caller to wrap in its own tag.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Compares exact classes, so an instance of a subclass never equals an ORAddress.
        if (_o == null || _o.getClass() != getClass()) return false;
        ORAddress _other = (ORAddress) _o;
        if (!java.util.Objects.equals(built_in_standard_attributes, _other.built_in_standard_attributes)) return false;
        if (!java.util.Objects.equals(built_in_domain_defined_attributes, _other.built_in_domain_defined_attributes)) return false;
        if (!java.util.Objects.equals(extension_attributes, _other.extension_attributes)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Combines the fields in order with multiplier 31, and a null field adds 0, which keeps it
        // consistent with the null-tolerant equals.
        _result = 31 * _result + (built_in_standard_attributes == null ? 0 : built_in_standard_attributes.hashCode());
        _result = 31 * _result + (built_in_domain_defined_attributes == null ? 0 : built_in_domain_defined_attributes.hashCode());
        _result = 31 * _result + (extension_attributes == null ? 0 : extension_attributes.hashCode());
        return _result;
    }

    /**
     * Prints the fields one level deeper and skips null ones, so absent optional parts produce no
     * line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (built_in_standard_attributes != null) built_in_standard_attributes.print(_out, "built_in_standard_attributes", _level + 1);
        if (built_in_domain_defined_attributes != null) built_in_domain_defined_attributes.print(_out, "built_in_domain_defined_attributes", _level + 1);
        if (extension_attributes != null) extension_attributes.print(_out, "extension_attributes", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
