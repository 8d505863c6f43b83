/*
 * Holds the four fields of the ATS hash index and converts them to and from BER. init sets the
 * hash algorithm to its DEFAULT value and clears the three required index fields. decode runs init
 * first, then reads the fields in order, so an algorithm left out of the encoding stays at that
 * default. encode writes the fields last to first and omits the algorithm when it equals the
 * default. A default value therefore round-trips as an absent field and comes back equal. equals
 * and hashCode cover the same four fields, and print writes each non-null field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ATSHashIndex ::= SEQUENCE { hashIndAlgorithm DEFAULT {algorithm id-sha256}, certificatesHashIndex, crlsHashIndex, unsignedAttrsHashIndex } (ETSI EN 319 122-1)
 */
public class ATSHashIndex extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public AlgorithmIdentifier hashIndAlgorithm;
    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;
    public ATSHashIndex_crlsHashIndex crlsHashIndex;
    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

    public ATSHashIndex() {
        init();
    }

    public ATSHashIndex(AlgorithmIdentifier p_hashIndAlgorithm, ATSHashIndex_certificatesHashIndex p_certificatesHashIndex, ATSHashIndex_crlsHashIndex p_crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex p_unsignedAttrsHashIndex) {
        // init runs first so that any argument passed as null stays null rather than defaulted. A
        // null algorithm is then skipped by encode.
        init();
        hashIndAlgorithm = p_hashIndAlgorithm;
        certificatesHashIndex = p_certificatesHashIndex;
        crlsHashIndex = p_crlsHashIndex;
        unsignedAttrsHashIndex = p_unsignedAttrsHashIndex;
    }

    public void init() {
        // Decoding relies on this default being in place, because it restores the algorithm
        // whenever the encoding leaves it out.
        hashIndAlgorithm = new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1});
        certificatesHashIndex = null;
        crlsHashIndex = null;
        unsignedAttrsHashIndex = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // With implicit tagging the caller supplies the content length and no SEQUENCE tag is read
        // here.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears anything left from an earlier decode of this object before the fields are read.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // All four fields are universal constructed SEQUENCEs, so the tag alone cannot show
        // whether the optional algorithm is present. When the first SEQUENCE does not open with an
        // identifier, it is left for certificatesHashIndex and the default from init stays.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16)) && startsWithOID(_buf)) {
            hashIndAlgorithm = new AlgorithmIdentifier();
            hashIndAlgorithm.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
            certificatesHashIndex.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certificatesHashIndex");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            crlsHashIndex = new ATSHashIndex_crlsHashIndex();
            crlsHashIndex.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "crlsHashIndex");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
            unsignedAttrsHashIndex.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "unsignedAttrsHashIndex");
        // Bytes left inside the SEQUENCE after the fourth field are rejected rather than skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // For a length of -9999, the end-of-contents octets that close the SEQUENCE are consumed
        // here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /** The algorithm, left out when it is the default, is the only SEQUENCE here that begins with an OBJECT IDENTIFIER. */
    private static boolean startsWithOID(Asn1BerDecodeBuffer _buf) throws IOException {
        // Marks the position so that reset can return to the SEQUENCE tag and the real decode then
        // reads it from the start.
        _buf.mark(0);
        _buf.decodeTag(new Asn1Tag());
        _buf.decodeLength();
        // The available() check keeps peekTag from reading past the end of the buffer.
        boolean _oid = _buf.available() > 0 && _buf.peekTag().equals((short)0, (short)0, 6);
        _buf.reset();
        return _oid;
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields are encoded last to first, and the SEQUENCE header after them, so each write
        // lands in front of the bytes already encoded.
        if (unsignedAttrsHashIndex != null) {
            _len += unsignedAttrsHashIndex.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("unsignedAttrsHashIndex");
        if (crlsHashIndex != null) {
            _len += crlsHashIndex.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("crlsHashIndex");
        if (certificatesHashIndex != null) {
            _len += certificatesHashIndex.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certificatesHashIndex");
        // A DEFAULT value is not encoded. An algorithm with no parameters whose arcs equal the
        // default is skipped, while the same arcs with parameters set are written out.
        if (hashIndAlgorithm != null && !(hashIndAlgorithm.parameters == null && hashIndAlgorithm.algorithm != null && java.util.Arrays.equals(hashIndAlgorithm.algorithm.value, new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}))) {
            _len += hashIndAlgorithm.encode(_buf, true);
        }
        // _len then covers header and content, which is what an enclosing encoder adds to its own
        // length.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Requires the exact same class, so a subclass instance never equals an ATSHashIndex.
        if (_o == null || _o.getClass() != getClass()) return false;
        ATSHashIndex _other = (ATSHashIndex) _o;
        if (!java.util.Objects.equals(hashIndAlgorithm, _other.hashIndAlgorithm)) return false;
        if (!java.util.Objects.equals(certificatesHashIndex, _other.certificatesHashIndex)) return false;
        if (!java.util.Objects.equals(crlsHashIndex, _other.crlsHashIndex)) return false;
        if (!java.util.Objects.equals(unsignedAttrsHashIndex, _other.unsignedAttrsHashIndex)) return false;
        return true;
    }

    public int hashCode() {
        // Combines the same fields that equals compares, with 31 as multiplier, so equal objects
        // give equal hash codes.
        int _result = 1;
        _result = 31 * _result + (hashIndAlgorithm == null ? 0 : hashIndAlgorithm.hashCode());
        _result = 31 * _result + (certificatesHashIndex == null ? 0 : certificatesHashIndex.hashCode());
        _result = 31 * _result + (crlsHashIndex == null ? 0 : crlsHashIndex.hashCode());
        _result = 31 * _result + (unsignedAttrsHashIndex == null ? 0 : unsignedAttrsHashIndex.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (hashIndAlgorithm != null) hashIndAlgorithm.print(_out, "hashIndAlgorithm", _level + 1);
        if (certificatesHashIndex != null) certificatesHashIndex.print(_out, "certificatesHashIndex", _level + 1);
        if (crlsHashIndex != null) crlsHashIndex.print(_out, "crlsHashIndex", _level + 1);
        if (unsignedAttrsHashIndex != null) unsignedAttrsHashIndex.print(_out, "unsignedAttrsHashIndex", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
