/*
 * Models a key-transport recipient entry as a four-field ASN.1 SEQUENCE of version, recipient
 * identifier, key encryption algorithm and encrypted key, and converts it to and from BER. decode
 * reads the fields strictly in that order, requires each one, and fails if content remains. encode
 * writes the fields in reverse and then adds the SEQUENCE header. equals, hashCode and print use
 * only the four public fields, which init clears to null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * KeyTransRecipientInfo ::= SEQUENCE { version, rid RecipientIdentifier, keyEncryptionAlgorithm, encryptedKey } (RFC 5652)
 */
public class KeyTransRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public CMSVersion version;
    public RecipientIdentifier rid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public KeyTransRecipientInfo() {
        init();
    }

    public KeyTransRecipientInfo(CMSVersion p_version, RecipientIdentifier p_rid, AlgorithmIdentifier p_keyEncryptionAlgorithm, Asn1OctetString p_encryptedKey) {
        init();
        version = p_version;
        rid = p_rid;
        keyEncryptionAlgorithm = p_keyEncryptionAlgorithm;
        encryptedKey = p_encryptedKey;
    }

    public void init() {
        version = null;
        rid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // All fields are cleared before reading. If decode fails, fields read so far stay set and
        // later ones are null, never left over from an earlier decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // version must be a universal INTEGER (tag number 2, primitive form).
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            version = new CMSVersion();
            version.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "version");
        _tag = _context.expired() ? null : _buf.peekTag();
        // rid accepts three tags: a universal SEQUENCE, or context [0] in primitive or constructed
        // form. Choosing among them is left to RecipientIdentifier.decode.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16) || _tag.equals((short)128, (short)0, 0) || _tag.equals((short)128, (short)32, 0))) {
            rid = new RecipientIdentifier();
            rid.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "rid");
        _tag = _context.expired() ? null : _buf.peekTag();
        // keyEncryptionAlgorithm must begin with a universal SEQUENCE tag.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "keyEncryptionAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The OCTET STRING is accepted in primitive (0) or constructed (32) form, since BER allows
        // either.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "encryptedKey");
        // Any element left after encryptedKey makes the whole structure invalid.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Encoding runs from the last field to the first because the SEQUENCE header needs the
        // total content length. For example, parts of 5, 15, 40 and 3 bytes give _len 63 before
        // the header is added.
        if (encryptedKey != null) {
            _len += encryptedKey.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("encryptedKey");
        if (keyEncryptionAlgorithm != null) {
            _len += keyEncryptionAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        if (rid != null) {
            _len += rid.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("rid");
        if (version != null) {
            _len += version.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("version");
        // Without _explicit, only the content bytes are written, for callers that supply their own
        // implicit tag.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        KeyTransRecipientInfo _other = (KeyTransRecipientInfo) _o;
        if (!java.util.Objects.equals(version, _other.version)) return false;
        if (!java.util.Objects.equals(rid, _other.rid)) return false;
        if (!java.util.Objects.equals(keyEncryptionAlgorithm, _other.keyEncryptionAlgorithm)) return false;
        if (!java.util.Objects.equals(encryptedKey, _other.encryptedKey)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Each field folds into the hash in declaration order, so objects that are equal under
        // equals produce equal hashes.
        _result = 31 * _result + (version == null ? 0 : version.hashCode());
        _result = 31 * _result + (rid == null ? 0 : rid.hashCode());
        _result = 31 * _result + (keyEncryptionAlgorithm == null ? 0 : keyEncryptionAlgorithm.hashCode());
        _result = 31 * _result + (encryptedKey == null ? 0 : encryptedKey.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (version != null) version.print(_out, "version", _level + 1);
        if (rid != null) rid.print(_out, "rid", _level + 1);
        if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print(_out, "keyEncryptionAlgorithm", _level + 1);
        if (encryptedKey != null) encryptedKey.print(_out, "encryptedKey", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
