/*
 * Represents a hash algorithm paired with a hash value and maps it to and from BER. Both fields
 * are required. decode throws if either tag is missing or out of place, and rejects trailing
 * content. encode throws Asn1MissingRequiredException when either field is null, and writes
 * hashedMessage before hashAlgorithm because the buffer is filled back to front.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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
 * MessageImprint ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashedMessage OCTET STRING } (RFC 3161)
 */
public class MessageImprint extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.KEY);
    }

    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashedMessage;

    public MessageImprint() {
        init();
    }

    public MessageImprint(AlgorithmIdentifier p_hashAlgorithm, Asn1OctetString p_hashedMessage) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        hashedMessage = p_hashedMessage;
    }

    /**
     * Wraps the raw digest bytes in an Asn1OctetString.
     */
    public MessageImprint(AlgorithmIdentifier p_hashAlgorithm, byte[] p_hashedMessage) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        hashedMessage = new Asn1OctetString(p_hashedMessage);
    }

    public void init() {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears earlier values before reading, so a field from a previous decode never survives.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // SEQUENCE tag of the AlgorithmIdentifier.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "hashAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // OCTET STRING in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            hashedMessage = new Asn1OctetString();
            hashedMessage.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "hashedMessage");
        // Anything after the two fields is rejected.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // hashedMessage is written first since the buffer grows backwards. If it is null, nothing
        // is written and the exception is thrown at once.
        if (hashedMessage != null) {
            _len += hashedMessage.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("hashedMessage");
        if (hashAlgorithm != null) {
            _len += hashAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("hashAlgorithm");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        MessageImprint _other = (MessageImprint) _o;
        if (!java.util.Objects.equals(hashAlgorithm, _other.hashAlgorithm)) return false;
        if (!java.util.Objects.equals(hashedMessage, _other.hashedMessage)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        _result = 31 * _result + (hashAlgorithm == null ? 0 : hashAlgorithm.hashCode());
        _result = 31 * _result + (hashedMessage == null ? 0 : hashedMessage.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (hashAlgorithm != null) hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
        if (hashedMessage != null) hashedMessage.print(_out, "hashedMessage", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }

    // Shared scope read by TSTInfo.
    public static int[] getScope() {
        return null;
    }

}
