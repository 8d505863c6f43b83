/*
 * Represents a PKCS #8 private key record with four fields and maps it to and from BER. decode
 * clears the fields with init, then reads version, algorithm and key in that fixed order, failing
 * if any of them is absent. It then takes an optional [0] element as the attributes. encode writes
 * the same fields in reverse and tags the attributes with [0] in place of their own SET tag. The
 * static flow flag is a separate value shared by all instances.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PrivateKeyInfo ::= SEQUENCE { version, privateKeyAlgorithm, privateKey OCTET STRING, attributes [0] IMPLICIT Attributes OPTIONAL } (RFC 5208)
 */
public class PrivateKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.key);
    }

    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    /**
     * Optional; when null, encode leaves out the [0] element.
     */
    public Attributes attributes;

    public PrivateKeyInfo() {
        init();
    }

    public PrivateKeyInfo(Version p_version, AlgorithmIdentifier p_privateKeyAlgorithm, Asn1OctetString p_privateKey, Attributes p_attributes) {
        init();
        version = p_version;
        privateKeyAlgorithm = p_privateKeyAlgorithm;
        privateKey = p_privateKey;
        attributes = p_attributes;
    }

    /**
     * Leaves attributes null, so the encoded form has no [0] element.
     */
    public PrivateKeyInfo(Version p_version, AlgorithmIdentifier p_privateKeyAlgorithm, Asn1OctetString p_privateKey) {
        init();
        version = p_version;
        privateKeyAlgorithm = p_privateKeyAlgorithm;
        privateKey = p_privateKey;
    }

    /**
     * Wraps the raw version number and key bytes in their ASN.1 types; attributes stays null.
     */
    public PrivateKeyInfo(long p_version, AlgorithmIdentifier p_privateKeyAlgorithm, byte[] p_privateKey) {
        init();
        version = new Version(p_version);
        privateKeyAlgorithm = p_privateKeyAlgorithm;
        privateKey = new Asn1OctetString(p_privateKey);
    }

    /**
     * Called first by every constructor and by decode, so no field from an earlier value survives.
     */
    public void init() {
        version = null;
        privateKeyAlgorithm = null;
        privateKey = null;
        attributes = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        // Universal primitive tag 2 is INTEGER. Because version is required, an expired context or
        // any other tag throws.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            version = new Version();
            version.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "version");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal constructed tag 16 is SEQUENCE, the outer tag of an AlgorithmIdentifier.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            privateKeyAlgorithm = new AlgorithmIdentifier();
            privateKeyAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "privateKeyAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag 4 is OCTET STRING, accepted in both primitive (0) and constructed (32) form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            privateKey = new Asn1OctetString();
            privateKey.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "privateKey");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Context class 128, constructed, number 0 marks the IMPLICIT [0] attributes. The header
        // is read here, and Attributes is decoded with explicit false and the header's length, so
        // it reads only its contents.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            attributes = new Attributes();
            attributes.decode(_buf, false, _elemLen);
            // Either an end-of-contents tag closes the element (length -9999), or the bytes
            // consumed since _start must equal the header length. For example, a header of 20
            // followed by only 18 bytes read throws Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Any bytes left after the last known field are rejected as out of order.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields are encoded last first because the buffer is filled backwards. Each call returns
        // the bytes it wrote, and these add up to _len.
        if (attributes != null) {
            {
                int _l = attributes.encode(_buf, false);
                // The [0] header goes in front of the _l content bytes, and its own byte count is
                // added as well.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (privateKey != null) {
            _len += privateKey.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("privateKey");
        if (privateKeyAlgorithm != null) {
            _len += privateKeyAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("privateKeyAlgorithm");
        if (version != null) {
            _len += version.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("version");
        // The outer SEQUENCE header wraps the sum of all the field lengths.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Uses getClass, so an instance of a subclass never equals a PrivateKeyInfo.
        if (_o == null || _o.getClass() != getClass()) return false;
        PrivateKeyInfo _other = (PrivateKeyInfo) _o;
        if (!java.util.Objects.equals(version, _other.version)) return false;
        if (!java.util.Objects.equals(privateKeyAlgorithm, _other.privateKeyAlgorithm)) return false;
        if (!java.util.Objects.equals(privateKey, _other.privateKey)) return false;
        if (!java.util.Objects.equals(attributes, _other.attributes)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // A null field adds 0, which matches equals treating two nulls as equal.
        _result = 31 * _result + (version == null ? 0 : version.hashCode());
        _result = 31 * _result + (privateKeyAlgorithm == null ? 0 : privateKeyAlgorithm.hashCode());
        _result = 31 * _result + (privateKey == null ? 0 : privateKey.hashCode());
        _result = 31 * _result + (attributes == null ? 0 : attributes.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (version != null) version.print(_out, "version", _level + 1);
        if (privateKeyAlgorithm != null) privateKeyAlgorithm.print(_out, "privateKeyAlgorithm", _level + 1);
        if (privateKey != null) privateKey.print(_out, "privateKey", _level + 1);
        if (attributes != null) attributes.print(_out, "attributes", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }

    // Shared flag read by RSAPrivateKey.
    private static String sFlowFlag = "";

    public static String getFlowFlag() {
        return sFlowFlag;
    }

    public static void setFlowFlag(String _flag) {
        // A null argument leaves the current flag unchanged.
        if (_flag != null)
            sFlowFlag = _flag;
    }

}
