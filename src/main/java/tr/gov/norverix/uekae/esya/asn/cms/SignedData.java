/*
 * Holds the six fields of a CMS signed-data structure and converts them to and from BER. decode
 * reads the fields in declared order, choosing each by peeking at the next tag. encode writes them
 * in reverse order into an encode buffer and returns the byte count. equals, hashCode and print
 * walk the same six fields. certificates and crls may stay null, but a null in any other field
 * makes encode throw Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignedData ::= SEQUENCE { version, digestAlgorithms, encapContentInfo, certificates [0] IMPLICIT OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos } (RFC 5652)
 */
public class SignedData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public CMSVersion version;
    public DigestAlgorithmIdentifiers digestAlgorithms;
    public EncapsulatedContentInfo encapContentInfo;
    /**
     * Optional field sent under the implicit context tag [0] in place of its own SET tag, and left
     * null when that tag is absent.
     */
    public CertificateSet certificates;
    /**
     * Optional field sent under the implicit context tag [1], and left null when that tag is
     * absent.
     */
    public RevocationInfoChoices crls;
    public SignerInfos signerInfos;

    public SignedData() {
        init();
    }

    public SignedData(CMSVersion p_version, DigestAlgorithmIdentifiers p_digestAlgorithms, EncapsulatedContentInfo p_encapContentInfo, CertificateSet p_certificates, RevocationInfoChoices p_crls, SignerInfos p_signerInfos) {
        init();
        version = p_version;
        digestAlgorithms = p_digestAlgorithms;
        encapContentInfo = p_encapContentInfo;
        certificates = p_certificates;
        crls = p_crls;
        signerInfos = p_signerInfos;
    }

    /**
     * Same as the previous constructor, except that the version is given as a plain number and
     * wrapped in a new CMSVersion.
     */
    public SignedData(long p_version, DigestAlgorithmIdentifiers p_digestAlgorithms, EncapsulatedContentInfo p_encapContentInfo, CertificateSet p_certificates, RevocationInfoChoices p_crls, SignerInfos p_signerInfos) {
        init();
        version = new CMSVersion(p_version);
        digestAlgorithms = p_digestAlgorithms;
        encapContentInfo = p_encapContentInfo;
        certificates = p_certificates;
        crls = p_crls;
        signerInfos = p_signerInfos;
    }

    /**
     * decode calls this first, so a reused object keeps no field values from an earlier decode.
     */
    public void init() {
        version = null;
        digestAlgorithms = null;
        encapContentInfo = null;
        certificates = null;
        crls = null;
        signerInfos = null;
    }

    /**
     * With _explicit true, the outer SEQUENCE tag and length are read here. With false, the caller
     * has already consumed them and passes the content length in _implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context bounds reading to the content of this SEQUENCE. When expired() is true, each
        // field check treats the next tag as absent.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Class 0, form 0, number 2 is the universal primitive INTEGER. The version must therefore
        // come first, and anything else raises Asn1MissingRequiredException naming the field.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            version = new CMSVersion();
            version.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "version");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Form 32 with number 17 is a constructed universal SET.
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            digestAlgorithms = new DigestAlgorithmIdentifiers();
            digestAlgorithms.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "digestAlgorithms");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Number 16 is the constructed universal SEQUENCE.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "encapContentInfo");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Class 128 with form 32 is the constructed context-specific tag [0]. Because the field is
        // optional, any other tag just leaves certificates null and moves on.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // The [0] header replaces the SET tag, so the header is read here. The content is then
            // decoded with _explicit false and the length taken from that header.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            certificates = new CertificateSet();
            certificates.decode(_buf, false, _elemLen);
            // A length of -9999 is followed by an EOC tag that must be consumed. Otherwise the
            // bytes read since _start must match the header: a header of 40 with 38 bytes read
            // throws Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Handled like certificates, but with tag [1]. If [0] appears after [1], it is not a SET,
        // so the signerInfos check below fails.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // signerInfos has the same SET tag as digestAlgorithms, so only its position tells the two
        // apart.
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            signerInfos = new SignerInfos();
            signerInfos.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "signerInfos");
        // Bytes left over after signerInfos mean extra or out-of-order content, and they are
        // reported as Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // An outer SEQUENCE read with length -9999 must also be closed by its EOC tag.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written, counting the outer SEQUENCE header only when _explicit is true.
     * Fields go from signerInfos back to version, and each tag is written after its content, so
     * the buffer builds the encoding from the end.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (signerInfos != null) {
            _len += signerInfos.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("signerInfos");
        if (crls != null) {
            {
                int _l = crls.encode(_buf, false);
                // Adds the content length plus the [1] header. For example, 10 content bytes get
                // tag 0xA1 (128+32+1) and a one-byte length, for 12 in total.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (certificates != null) {
            {
                int _l = certificates.encode(_buf, false);
                // Writes the [0] header, tag 0xA0, directly over the SET content, which carries no
                // tag of its own.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (encapContentInfo != null) {
            _len += encapContentInfo.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("encapContentInfo");
        if (digestAlgorithms != null) {
            _len += digestAlgorithms.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("digestAlgorithms");
        if (version != null) {
            _len += version.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("version");
        // The outer SEQUENCE header goes in last, because its length must include every field
        // already written.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    /**
     * Requires exactly the same class, so a subclass instance never matches. Objects.equals counts
     * two null fields as equal.
     */
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        SignedData _other = (SignedData) _o;
        if (!java.util.Objects.equals(version, _other.version)) return false;
        if (!java.util.Objects.equals(digestAlgorithms, _other.digestAlgorithms)) return false;
        if (!java.util.Objects.equals(encapContentInfo, _other.encapContentInfo)) return false;
        if (!java.util.Objects.equals(certificates, _other.certificates)) return false;
        if (!java.util.Objects.equals(crls, _other.crls)) return false;
        if (!java.util.Objects.equals(signerInfos, _other.signerInfos)) return false;
        return true;
    }

    /**
     * Folds the same six fields as equals with the multiplier 31, counting null as 0, so equal
     * objects get equal hashes.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (version == null ? 0 : version.hashCode());
        _result = 31 * _result + (digestAlgorithms == null ? 0 : digestAlgorithms.hashCode());
        _result = 31 * _result + (encapContentInfo == null ? 0 : encapContentInfo.hashCode());
        _result = 31 * _result + (certificates == null ? 0 : certificates.hashCode());
        _result = 31 * _result + (crls == null ? 0 : crls.hashCode());
        _result = 31 * _result + (signerInfos == null ? 0 : signerInfos.hashCode());
        return _result;
    }

    /**
     * Prints non-null fields one level deeper under their field names and omits null fields
     * entirely.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (version != null) version.print(_out, "version", _level + 1);
        if (digestAlgorithms != null) digestAlgorithms.print(_out, "digestAlgorithms", _level + 1);
        if (encapContentInfo != null) encapContentInfo.print(_out, "encapContentInfo", _level + 1);
        if (certificates != null) certificates.print(_out, "certificates", _level + 1);
        if (crls != null) crls.print(_out, "crls", _level + 1);
        if (signerInfos != null) signerInfos.print(_out, "signerInfos", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
