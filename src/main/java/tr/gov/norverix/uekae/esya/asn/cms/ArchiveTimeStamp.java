/*
 * Holds an archive time-stamp and converts it to and from BER: three optional parts, each under
 * its own context tag, and a required ContentInfo. Decode peeks at the next tag to decide whether
 * each optional part is present, checks that each tagged part used exactly its stated length, then
 * requires the ContentInfo with nothing after it. Encode writes the same parts last to first,
 * putting each optional part inside its context tag. init clears all four fields and runs at the
 * start of each decode.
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
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ArchiveTimeStamp ::= SEQUENCE { digestAlgorithm [0] OPTIONAL, attributes [1] OPTIONAL, reducedHashtree [2] OPTIONAL, timeStamp ContentInfo } (RFC 4998)
 */
public class ArchiveTimeStamp extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * The optional parts are null when absent. Encode throws if timeStamp is null.
     */
    public AlgorithmIdentifier digestAlgorithm;
    public Attributes attributes;
    public ArchiveTimeStamp_reducedHashtree reducedHashtree;
    public ContentInfo timeStamp;

    public ArchiveTimeStamp() {
        init();
    }

    public ArchiveTimeStamp(AlgorithmIdentifier p_digestAlgorithm, Attributes p_attributes, ArchiveTimeStamp_reducedHashtree p_reducedHashtree, ContentInfo p_timeStamp) {
        init();
        digestAlgorithm = p_digestAlgorithm;
        attributes = p_attributes;
        reducedHashtree = p_reducedHashtree;
        timeStamp = p_timeStamp;
    }

    public void init() {
        digestAlgorithm = null;
        attributes = null;
        reducedHashtree = null;
        timeStamp = null;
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
        // The peek does not consume the tag. When the body is used up the tag is null, so every
        // optional test fails and the required check below throws.
        _tag = _context.expired() ? null : _buf.peekTag();
        // Context-specific constructed tag [0]. The AlgorithmIdentifier is decoded with explicit
        // false, so the [0] header stands in place of its own SEQUENCE header, and _elemLen gives
        // its body length.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // The header is read into a throwaway Asn1Tag because the peek has already checked the
            // tag.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(_buf, false, _elemLen);
            // At -9999 the part ends with an EOC. Otherwise the bytes read since _start must equal
            // _elemLen: a [0] of length 13 whose content decodes in 11 bytes throws
            // Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // [1] carries the attributes and is read the same way as [0]. The peeks run in order, so a
        // [0] placed after [1] is never matched and then fails the timeStamp check.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            attributes = new Attributes();
            attributes.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // [2] carries the hash tree and follows the same length and EOC rules.
        if (_tag != null && (_tag.equals((short)128, (short)32, 2))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            reducedHashtree = new ArchiveTimeStamp_reducedHashtree();
            reducedHashtree.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // ContentInfo keeps its own universal SEQUENCE tag, so it is decoded with explicit true.
        // Any other tag here, or an empty remainder, counts as a missing timeStamp.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            timeStamp = new ContentInfo();
            timeStamp.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "timeStamp");
        // Anything left after timeStamp is rejected as out of sequence.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Encoding runs in reverse field order, timeStamp then [2], [1], [0], so the bytes read
        // [0], [1], [2], timeStamp.
        if (timeStamp != null) {
            _len += timeStamp.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("timeStamp");
        if (reducedHashtree != null) {
            {
                // The part is encoded with explicit false so only its body is written. The context
                // tag and length go in front of it, and both byte counts are added to _len.
                int _l = reducedHashtree.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 2, _l);
            }
        }
        if (attributes != null) {
            {
                int _l = attributes.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (digestAlgorithm != null) {
            {
                int _l = digestAlgorithm.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        // _len holds the whole body at this point, so the SEQUENCE header carries that length.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Comparing classes means a subclass instance never equals an ArchiveTimeStamp, unlike the
        // instanceof checks in the sibling types.
        if (_o == null || _o.getClass() != getClass()) return false;
        ArchiveTimeStamp _other = (ArchiveTimeStamp) _o;
        if (!java.util.Objects.equals(digestAlgorithm, _other.digestAlgorithm)) return false;
        if (!java.util.Objects.equals(attributes, _other.attributes)) return false;
        if (!java.util.Objects.equals(reducedHashtree, _other.reducedHashtree)) return false;
        if (!java.util.Objects.equals(timeStamp, _other.timeStamp)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // A null field adds 0, yet the multiply by 31 still runs, so field position affects the
        // hash.
        _result = 31 * _result + (digestAlgorithm == null ? 0 : digestAlgorithm.hashCode());
        _result = 31 * _result + (attributes == null ? 0 : attributes.hashCode());
        _result = 31 * _result + (reducedHashtree == null ? 0 : reducedHashtree.hashCode());
        _result = 31 * _result + (timeStamp == null ? 0 : timeStamp.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Absent parts are left out of the printout.
        if (digestAlgorithm != null) digestAlgorithm.print(_out, "digestAlgorithm", _level + 1);
        if (attributes != null) attributes.print(_out, "attributes", _level + 1);
        if (reducedHashtree != null) reducedHashtree.print(_out, "reducedHashtree", _level + 1);
        if (timeStamp != null) timeStamp.print(_out, "timeStamp", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
