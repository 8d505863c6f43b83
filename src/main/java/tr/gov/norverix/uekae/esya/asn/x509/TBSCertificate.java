/*
 * Holds the to-be-signed body of an X.509 certificate as an ASN.1 SEQUENCE and converts it to and
 * from BER through the asn1j runtime. decode reads the components in their fixed order inside a
 * length-bounded decode context: serialNumber through subjectPublicKeyInfo are required, while
 * version, the two unique IDs and extensions are read only when their context tags appear. encode
 * writes the same components in reverse, each content before its tag and length, and checks the
 * required ones for null as it reaches them. equals and hashCode cover all ten fields with null
 * handled per field, and the labels used in error messages and print come from decodeString, which
 * unmasks entries of a static table on first use and caches them.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Sequence Type
 *
 */
public class TBSCertificate extends Asn1Type {
    private final static long serialVersionUID = 0x00000037L;

    /**
     * Constructor.  Initializes all fields through init().
     */
    public TBSCertificate() {
        // init sets version to a Version of 0 and every other field to null, so a new instance has
        // none of its required components and encode throws Asn1MissingRequiredException until
        // they are assigned.
        this.init();
    }

    /**
     * Wraps the numeric version in a new Version and stores every other argument as given; null
     * optional arguments (issuerUniqueID, subjectUniqueID, extensions) mean those components are
     * left out by encode.
     */
    public TBSCertificate(
            long p_version,
            Asn1BigInteger p_serialNumber,
            AlgorithmIdentifier p_signature,
            Name p_issuer,
            Validity p_validity,
            Name p_subject,
            SubjectPublicKeyInfo p_subjectPublicKeyInfo,
            Asn1BitString p_issuerUniqueID,
            Asn1BitString p_subjectUniqueID,
            Extensions p_extensions)
    {
        version = new Version(p_version);
        serialNumber = p_serialNumber;
        signature = p_signature;
        issuer = p_issuer;
        validity = p_validity;
        subject = p_subject;
        subjectPublicKeyInfo = p_subjectPublicKeyInfo;
        issuerUniqueID = p_issuerUniqueID;
        subjectUniqueID = p_subjectUniqueID;
        extensions = p_extensions;
    }

    /**
     * Builds a minimal body: version is fixed at 0, and the unique IDs and extensions keep their
     * null field defaults, so encode writes neither them nor version, which it skips when it
     * equals 0.
     */
    public TBSCertificate(Asn1BigInteger serialNumber, AlgorithmIdentifier signature, Name issuer, Validity validity, Name subject, SubjectPublicKeyInfo subjectPublicKeyInfo) {
        this.version = new Version(0L);
        this.serialNumber = serialNumber;
        this.signature = signature;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    }

    /**
     * Same as the numeric-version constructor but stores the given Version reference itself; all
     * arguments are assigned directly, so later changes to those objects are seen through this
     * instance.
     */
    public TBSCertificate(
            Version p_version,
            Asn1BigInteger p_serialNumber,
            AlgorithmIdentifier p_signature,
            Name p_issuer,
            Validity p_validity,
            Name p_subject,
            SubjectPublicKeyInfo p_subjectPublicKeyInfo,
            Asn1BitString p_issuerUniqueID,
            Asn1BitString p_subjectUniqueID,
            Extensions p_extensions)
    {
        version = p_version;
        serialNumber = p_serialNumber;
        signature = p_signature;
        issuer = p_issuer;
        validity = p_validity;
        subject = p_subject;
        subjectPublicKeyInfo = p_subjectPublicKeyInfo;
        issuerUniqueID = p_issuerUniqueID;
        subjectUniqueID = p_subjectUniqueID;
        extensions = p_extensions;
    }

    /**
     * Explicitly tagged [0] in BER; init gives it the value 0, and encode omits it entirely when
     * it is null or equals 0.
     */
    public Version version;
    /**
     * Required, like the five fields after it: decode throws when its tag is absent and encode
     * throws when it is null.
     */
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signature;
    public Name issuer;
    public Validity validity;
    public Name subject;
    public SubjectPublicKeyInfo subjectPublicKeyInfo;
    /**
     * Implicitly tagged [1]: on the wire the bit string's own universal tag is replaced by the
     * context tag; null means absent.
     */
    public Asn1BitString issuerUniqueID;
    /**
     * Implicitly tagged [2], handled like issuerUniqueID; null means absent.
     */
    public Asn1BitString subjectUniqueID;
    /**
     * Explicitly tagged [3]: the Extensions encoding, with its own tag, sits inside a constructed
     * [3] wrapper; null means absent.
     */
    public Extensions extensions;


    /**
     * Decode TBSCertificate parameter
     *
     * @exception com.solnero.asn1j.runtime.Asn1Exception
     *          if an ASN.1 error occurs during the decode.
     * @exception java.io.IOException
     *          if an I/O error occurs during the decode
     */
    public void decode(
        Asn1BerDecodeBuffer _decodeBuffer,
        boolean _explicit,
        int _implicitLength)
        throws Asn1Exception, IOException
    {
        String[] flags = AlgorithmIdentifier.getFlags();
        boolean _matchedTag;
        Asn1Tag _tag = new Asn1Tag();
        // With implicit tagging the caller has already read the outer tag and passes its length
        // here; with explicit tagging matchTag reads the SEQUENCE tag and its length replaces this
        // value.
        int _length = _implicitLength;
        IntHolder _lengthHolder = new IntHolder();

        if (_explicit) _length = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
        // Resetting first means any component missing from the input ends with its init value
        // (version 0, the rest null) rather than a value left from an earlier decode into the same
        // object.
        init();

        // The context limits element matching to _length bytes from here, which is what lets the
        // optional components at the end be tested and lets expired() tell when the sequence is
        // used up.
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext(_decodeBuffer, _length);
        // Class 128 and form 32 are the BER context-specific class and constructed bits, so this
        // looks for the explicit [0] wrapper of version; if it is not there, version keeps the 0
        // set by init.
        _matchedTag = _context.matchElemTag((short)128, (short)32, 0, _lengthHolder, true);
        if (_matchedTag) {
            // The bytes consumed by the inner decode are counted so they can be checked against
            // the [0] wrapper's length: for a wrapper length of 3, the inner Version must use
            // exactly 3 bytes or Asn1InvalidLengthException is thrown, except when the held length
            // is -9999, which this check exempts.
            int _startPos  = _decodeBuffer.getByteCount();
            version = new Version();
            version.decode(_decodeBuffer, true, _lengthHolder.value);
            int _numDecodedBytes = _decodeBuffer.getByteCount() - _startPos;
            if (_numDecodedBytes != _lengthHolder.value) {
                if (_lengthHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // Universal class, primitive form, tag number 2 is INTEGER; the serial number is required,
        // so a different next tag ends decoding with Asn1MissingRequiredException carrying this
        // component's label.
        _matchedTag = _context.matchElemTag((short)0, (short)0, 2, _lengthHolder, false);
        if (_matchedTag) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23121, -16107));
        }
        // without the shared flags the sequence is reported as missing its serial number
        if (flags == null) {
            BaseASNWrapper.setFlags(new BaseASNWrapper[3]);
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23121, -16107));
        }
        // Signature, issuer, validity, subject and subjectPublicKeyInfo all carry the same
        // universal constructed tag 16 (SEQUENCE), so they can only be told apart by position;
        // each matched element is handed to the next field in order, and this order must not
        // change.
        _matchedTag = _context.matchElemTag((short)0, (short)32, 16, _lengthHolder, false);
        if (_matchedTag) {
            signature = new AlgorithmIdentifier();
            signature.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23122, 14545));
        }
        _matchedTag = _context.matchElemTag((short)0, (short)32, 16, _lengthHolder, false);
        if (_matchedTag) {
            issuer = new Name();
            issuer.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23124, -12850));
        }
        _matchedTag = _context.matchElemTag((short)0, (short)32, 16, _lengthHolder, false);
        if (_matchedTag) {
            validity = new Validity();
            validity.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23132, -6119));
        }
        _matchedTag = _context.matchElemTag((short)0, (short)32, 16, _lengthHolder, false);
        if (_matchedTag) {
            subject = new Name();
            subject.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23123, 9058));
        }
        _matchedTag = _context.matchElemTag((short)0, (short)32, 16, _lengthHolder, false);
        if (_matchedTag) {
            subjectPublicKeyInfo = new SubjectPublicKeyInfo();
            subjectPublicKeyInfo.decode(_decodeBuffer, true, _lengthHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(_decodeBuffer, decodeString(-23127, -25865));
        }
        // Context class, primitive form, tag 1: the optional issuerUniqueID under implicit
        // tagging.
        _matchedTag = _context.matchElemTag((short)128, (short)0, 1, _lengthHolder, true);
        if (_matchedTag) {
            issuerUniqueID = new Asn1BitString();
            // The false argument tells Asn1BitString not to expect its own tag, because the [1]
            // tag matched above stands in for it; only the content of _lengthHolder.value bytes is
            // read.
            issuerUniqueID.decode(_decodeBuffer, false, _lengthHolder.value);
        }
        // Optional [2] subjectUniqueID, read the same way as issuerUniqueID; the two tags are
        // checked in this order, matching their order in the sequence.
        _matchedTag = _context.matchElemTag((short)128, (short)0, 2, _lengthHolder, true);
        if (_matchedTag) {
            subjectUniqueID = new Asn1BitString();
            subjectUniqueID.decode(_decodeBuffer, false, _lengthHolder.value);
        }
        // Context class, constructed form, tag 3: the explicit wrapper around extensions, whose
        // inner encoding keeps its own tag, hence true in the decode call below.
        _matchedTag = _context.matchElemTag((short)128, (short)32, 3, _lengthHolder, true);
        if (_matchedTag) {
            int _startPos  = _decodeBuffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(_decodeBuffer, true, _lengthHolder.value);
            // Same wrapper check as for version: the Extensions decode must use exactly the [3]
            // wrapper's length, except when that length is -9999.
            int _numDecodedBytes = _decodeBuffer.getByteCount() - _startPos;
            if (_numDecodedBytes != _lengthHolder.value) {
                if (_lengthHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // When bytes remain in the sequence, the next tag is peeked without consuming it; if it is
        // one of the component tags of this sequence it has appeared out of order (for example a
        // second INTEGER after the unique IDs) and Asn1SeqOrderException is thrown, while any
        // other tag raises nothing here.
        if (!_context.expired()) {
            _tag = _decodeBuffer.peekTag();
            if (_tag.equals((short)128, (short)32, 0) ||
                _tag.equals((short)0, (short)0, 2) ||
                _tag.equals((short)0, (short)32, 16) ||
                _tag.equals((short)128, (short)0, 1) ||
                _tag.equals((short)128, (short)0, 2) ||
                _tag.equals((short)128, (short)32, 3))
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Calculate and return the encoded length of TBSCertificate
     * parameter.
     *
     * @exception com.solnero.asn1j.runtime.Asn1Exception
     *          if an ASN.1 error occurs during the encode.
     */
    public int encode(
        Asn1BerEncodeBuffer _encodeBuffer,
        boolean _explicit)
        throws Asn1Exception
    {
        String[] flags = AlgorithmIdentifier.getFlags();
        // The components are handled last to first and each tag and length is encoded after its
        // content, which suits a buffer filled from its end toward its front; _totalLen adds up
        // every byte written, tags and lengths included.
        int _totalLen = 0;

        if (extensions != null) {
            // Extensions is encoded with its own tag (true), then wrapped in a constructed [3] tag
            // whose length is the inner size; for 50 inner bytes the wrapper takes one tag byte
            // and one short-form length byte, so _totalLen grows by 52.
            int _componentLen = extensions.encode(_encodeBuffer, true);
            _totalLen += _componentLen + _encodeBuffer.encodeTagAndLength((short)128, (short)32, 3, _componentLen);
        }
        if (subjectUniqueID != null) {
            // Encoding with false leaves out the bit string's universal tag, and the primitive [2]
            // tag written next takes its place, which is implicit tagging; issuerUniqueID below
            // does the same with [1].
            int _componentLen = subjectUniqueID.encode(_encodeBuffer, false);
            _totalLen += _componentLen + _encodeBuffer.encodeTagAndLength((short)128, (short)0, 2, _componentLen);
        }
        if (issuerUniqueID != null) {
            int _componentLen = issuerUniqueID.encode(_encodeBuffer, false);
            _totalLen += _componentLen + _encodeBuffer.encodeTagAndLength((short)128, (short)0, 1, _componentLen);
        }
        // Each required component throws Asn1MissingRequiredException when null; because encoding
        // runs backward, any optional components after it in the sequence have already been
        // written into the buffer by the time the exception is thrown.
        if (subjectPublicKeyInfo != null) {
            _totalLen += subjectPublicKeyInfo.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23135, 29618));
        }
        // without the shared flags the sequence is reported as missing its public key info
        if (flags == null) {
            throw new Asn1MissingRequiredException(decodeString(-23135, 29618));
        }
        if (subject != null) {
            // Subject, validity, issuer and signature are encoded with their own SEQUENCE tags and
            // need no wrapper; the order here is the reverse of the field order in the sequence.
            _totalLen += subject.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23113, -25138));
        }
        if (validity != null) {
            _totalLen += validity.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23125, 26442));
        }
        if (issuer != null) {
            _totalLen += issuer.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23129, 24556));
        }
        if (signature != null) {
            _totalLen += signature.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23136, -15370));
        }
        if (serialNumber != null) {
            _totalLen += serialNumber.encode(_encodeBuffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(decodeString(-23126, -9430));
        }
        // Version is written only when it differs from 0, so a body with version 2 gets a [0]
        // wrapper and a body with version 0 gets none; decode restores 0 in the second case
        // through init, keeping the round trip equal.
        if (version != null) {
            if (!version.equals((long)0)) {
                int _componentLen = version.encode(_encodeBuffer, true);
                _totalLen += _componentLen + _encodeBuffer.encodeTagAndLength((short)128, (short)32, 0, _componentLen);
            }
        }

        // The outer SEQUENCE tag and length cover everything written so far and are added only for
        // explicit encoding; with implicit encoding the caller writes its own tag, and the return
        // value then counts only the content.
        if (_explicit) {
            _totalLen += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    /**
     * Two instances are equal when every one of the ten fields is either null in both or equal by
     * that field's own equals; a field null on one side only makes them unequal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TBSCertificate)) return false;

        TBSCertificate other = (TBSCertificate)o;
        if (version == null) {
            if (other.version != null)
                return false;
        } else {
            if (!version.equals(other.version))
                return false;
        }
        if (serialNumber == null) {
            if (other.serialNumber != null)
                return false;
        } else {
            if (!serialNumber.equals(other.serialNumber))
                return false;
        }
        if (signature == null) {
            if (other.signature != null)
                return false;
        } else {
            if (!signature.equals(other.signature))
                return false;
        }
        if (issuer == null) {
            if (other.issuer != null)
                return false;
        } else {
            if (!issuer.equals(other.issuer))
                return false;
        }
        if (validity == null) {
            if (other.validity != null)
                return false;
        } else {
            if (!validity.equals(other.validity))
                return false;
        }
        if (subject == null) {
            if (other.subject != null)
                return false;
        } else {
            if (!subject.equals(other.subject))
                return false;
        }
        if (subjectPublicKeyInfo == null) {
            if (other.subjectPublicKeyInfo != null)
                return false;
        } else {
            if (!subjectPublicKeyInfo.equals(other.subjectPublicKeyInfo))
                return false;
        }
        if (issuerUniqueID == null) {
            if (other.issuerUniqueID != null)
                return false;
        } else {
            if (!issuerUniqueID.equals(other.issuerUniqueID))
                return false;
        }
        if (subjectUniqueID == null) {
            if (other.subjectUniqueID != null)
                return false;
        } else {
            if (!subjectUniqueID.equals(other.subjectUniqueID))
                return false;
        }
        if (extensions == null) {
            if (other.extensions != null)
                return false;
        } else {
            if (!extensions.equals(other.extensions))
                return false;
        }
        return true;
    }

    /**
     * Null fields are skipped rather than counted as zero, so with only version set the result is
     * 31 + version.hashCode(); equal instances have the same fields null and equal values
     * elsewhere, so they get the same hash.
     */
    public int hashCode() {
        final int c = 31;
        int result = 1;
        if (version != null)
            result = result * c + version.hashCode();
        if (serialNumber != null)
            result = result * c + serialNumber.hashCode();
        if (signature != null)
            result = result * c + signature.hashCode();
        if (issuer != null)
            result = result * c + issuer.hashCode();
        if (validity != null)
            result = result * c + validity.hashCode();
        if (subject != null)
            result = result * c + subject.hashCode();
        if (subjectPublicKeyInfo != null)
            result = result * c + subjectPublicKeyInfo.hashCode();
        if (issuerUniqueID != null)
            result = result * c + issuerUniqueID.hashCode();
        if (subjectUniqueID != null)
            result = result * c + subjectUniqueID.hashCode();
        if (extensions != null)
            result = result * c + extensions.hashCode();
        return result;
    }

    /**
     * Initialize elements of the sequence/set.
     */
    public void init()
    {
        // Version gets its value 0 rather than null, so a decoded body with no [0] element reports
        // version 0, and encode still omits it because it equals 0.
        version = new Version((long)0);
        serialNumber = null;
        signature = null;
        issuer = null;
        validity = null;
        subject = null;
        subjectPublicKeyInfo = null;
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = null;
    }

    /* (non-Javadoc)
     * @see com.solnero.asn1j.runtime.Asn1Type#print(java.io.PrintStream, java.lang.String, int)
     */
    public void print(PrintStream out, String varName, int level)
    {
        // Prints a header line of varName plus a label at the given level, each non-null component
        // one level deeper with its own label, then an indented empty line to close the block.
        indent(out, level);
        out.println(varName + decodeString(-23131, -7676));
        if (version != null)
            version.print(out, decodeString(-23130, -11590), level + 1);
        if (serialNumber != null)
            serialNumber.print(out, decodeString(-23121, -16107), level + 1);
        if (signature != null)
            signature.print(out, decodeString(-23122, 14545), level + 1);
        if (issuer != null)
            issuer.print(out, decodeString(-23124, -12850), level + 1);
        if (validity != null)
            validity.print(out, decodeString(-23132, -6119), level + 1);
        if (subject != null)
            subject.print(out, decodeString(-23123, 9058), level + 1);
        if (subjectPublicKeyInfo != null)
            subjectPublicKeyInfo.print(out, decodeString(-23127, -25865), level + 1);
        if (issuerUniqueID != null)
            issuerUniqueID.print(out, decodeString(-23133, 29523), level + 1);
        if (subjectUniqueID != null)
            subjectUniqueID.print(out, decodeString(-23128, 24339), level + 1);
        if (extensions != null)
            extensions.print(out, decodeString(-23134, -5423), level + 1);
        indent(out, level); out.println("");
    }

    /**
     * Holds the masked label strings filled in by the static initializer, one per slot of a
     * 17-slot array; a slot left null makes decodeString return an empty string for it.
     */
    private static final String[] encodedStrings;

    /**
     * Cache of unmasked labels, parallel to encodedStrings; a slot stays null until decodeString
     * first unmasks that entry.
     */
    private static final String[] decodedStrings;
    /**
     * XORed with the id passed to decodeString; the low 16 bits of the result are the slot index
     * into the two string arrays.
     */
    private static final int mask = (int)0xffffa5a7;

    // Splits the packed data into length-prefixed chunks and unmasks each one.
    static {
        String[] strings = new String[17];
        int count = 0;
        String data = "";
        int dataLength = 164;
        int chunkLength = 6;
        int pos = -1;
        int key = 54;
        boolean secondPart = false;
        int[] mix = {7, 57, 4, 6, 19, 1, 114};
        while (!data.isEmpty()) {
            // Each pass takes chunkLength characters starting just after pos; the character that
            // follows a chunk gives the length of the next chunk.
            char[] chars = data.substring(pos + 1, pos + 1 + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with the current key combined with a 7-entry cycle, so
                // characters 0 and 7 of a chunk use the same mix value.
                chars[j] = (char) (chars[j] ^ (key ^ mix[j % 7]));
                j++;
            } while (j < chars.length);
            // Unmasked chunks fill the slots in order, so the slot index equals the chunk's
            // position across both parts.
            strings[count++] = new String(chars).intern();
            pos += chunkLength + 1;
            // While pos is still inside the data, the character there is read as the next chunk
            // length; past the end, the loop moves once to the second part with its own length,
            // first chunk size and key, and after that part it stops.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                data = "";
                dataLength = 23;
                chunkLength = 15;
                pos = -1;
                key = 68;
            } else {
                break;
            }
        }
        // The array keeps 17 slots even if fewer chunks are stored, and decodedStrings is created
        // with the same size so the two share indexes.
        encodedStrings = strings;
        decodedStrings = new String[17];
        setKey(KeyHolder.key);
    }

    /**
     * Returns the label in the slot chosen by id, or an empty string for an empty slot; the first
     * call for a slot unmasks and caches it and later calls return the cached string, and an id
     * whose slot index falls outside the 17 slots makes the array access throw.
     */
    private static String decodeString(int id, int seed){
        int b = (id ^ mask) & 0xffff;
        if (encodedStrings[b] == null) return "";
        if(decodedStrings[b] == null) {
            char[] so = encodedStrings[b].toCharArray();
            int ds;

            // The low byte of the first masked character selects ds from this fixed table; byte
            // value 255 has no case of its own and takes the default.
            switch(so[0] & 0xff){
                case 0: ds = 255;break;
                case 1: ds = 245;break;
                case 2: ds = 228;break;
                case 3: ds = 191;break;
                case 4: ds = 238;break;
                case 5: ds = 198;break;
                case 6: ds = 55;break;
                case 7: ds = 189;break;
                case 8: ds = 167;break;
                case 9: ds = 91;break;
                case 10: ds = 159;break;
                case 11: ds = 150;break;
                case 12: ds = 131;break;
                case 13: ds = 143;break;
                case 14: ds = 162;break;
                case 15: ds = 71;break;
                case 16: ds = 6;break;
                case 17: ds = 141;break;
                case 18: ds = 225;break;
                case 19: ds = 175;break;
                case 20: ds = 87;break;
                case 21: ds = 130;break;
                case 22: ds = 51;break;
                case 23: ds = 90;break;
                case 24: ds = 140;break;
                case 25: ds = 168;break;
                case 26: ds = 56;break;
                case 27: ds = 242;break;
                case 28: ds = 119;break;
                case 29: ds = 21;break;
                case 30: ds = 41;break;
                case 31: ds = 19;break;
                case 32: ds = 182;break;
                case 33: ds = 196;break;
                case 34: ds = 28;break;
                case 35: ds = 70;break;
                case 36: ds = 74;break;
                case 37: ds = 220;break;
                case 38: ds = 53;break;
                case 39: ds = 45;break;
                case 40: ds = 151;break;
                case 41: ds = 122;break;
                case 42: ds = 109;break;
                case 43: ds = 63;break;
                case 44: ds = 147;break;
                case 45: ds = 15;break;
                case 46: ds = 213;break;
                case 47: ds = 179;break;
                case 48: ds = 103;break;
                case 49: ds = 202;break;
                case 50: ds = 89;break;
                case 51: ds = 235;break;
                case 52: ds = 197;break;
                case 53: ds = 139;break;
                case 54: ds = 127;break;
                case 55: ds = 152;break;
                case 56: ds = 206;break;
                case 57: ds = 123;break;
                case 58: ds = 135;break;
                case 59: ds = 148;break;
                case 60: ds = 85;break;
                case 61: ds = 232;break;
                case 62: ds = 20;break;
                case 63: ds = 84;break;
                case 64: ds = 226;break;
                case 65: ds = 243;break;
                case 66: ds = 73;break;
                case 67: ds = 219;break;
                case 68: ds = 176;break;
                case 69: ds = 117;break;
                case 70: ds = 234;break;
                case 71: ds = 137;break;
                case 72: ds = 244;break;
                case 73: ds = 1;break;
                case 74: ds = 241;break;
                case 75: ds = 185;break;
                case 76: ds = 37;break;
                case 77: ds = 161;break;
                case 78: ds = 43;break;
                case 79: ds = 233;break;
                case 80: ds = 187;break;
                case 81: ds = 88;break;
                case 82: ds = 129;break;
                case 83: ds = 75;break;
                case 84: ds = 227;break;
                case 85: ds = 82;break;
                case 86: ds = 201;break;
                case 87: ds = 27;break;
                case 88: ds = 2;break;
                case 89: ds = 239;break;
                case 90: ds = 125;break;
                case 91: ds = 22;break;
                case 92: ds = 203;break;
                case 93: ds = 128;break;
                case 94: ds = 48;break;
                case 95: ds = 208;break;
                case 96: ds = 104;break;
                case 97: ds = 120;break;
                case 98: ds = 215;break;
                case 99: ds = 145;break;
                case 100: ds = 24;break;
                case 101: ds = 52;break;
                case 102: ds = 170;break;
                case 103: ds = 42;break;
                case 104: ds = 100;break;
                case 105: ds = 251;break;
                case 106: ds = 93;break;
                case 107: ds = 115;break;
                case 108: ds = 195;break;
                case 109: ds = 26;break;
                case 110: ds = 253;break;
                case 111: ds = 107;break;
                case 112: ds = 94;break;
                case 113: ds = 101;break;
                case 114: ds = 116;break;
                case 115: ds = 166;break;
                case 116: ds = 59;break;
                case 117: ds = 199;break;
                case 118: ds = 9;break;
                case 119: ds = 218;break;
                case 120: ds = 5;break;
                case 121: ds = 38;break;
                case 122: ds = 173;break;
                case 123: ds = 133;break;
                case 124: ds = 136;break;
                case 125: ds = 205;break;
                case 126: ds = 209;break;
                case 127: ds = 192;break;
                case 128: ds = 44;break;
                case 129: ds = 99;break;
                case 130: ds = 102;break;
                case 131: ds = 49;break;
                case 132: ds = 47;break;
                case 133: ds = 184;break;
                case 134: ds = 217;break;
                case 135: ds = 174;break;
                case 136: ds = 178;break;
                case 137: ds = 211;break;
                case 138: ds = 250;break;
                case 139: ds = 113;break;
                case 140: ds = 153;break;
                case 141: ds = 144;break;
                case 142: ds = 81;break;
                case 143: ds = 121;break;
                case 144: ds = 35;break;
                case 145: ds = 246;break;
                case 146: ds = 126;break;
                case 147: ds = 169;break;
                case 148: ds = 79;break;
                case 149: ds = 149;break;
                case 150: ds = 138;break;
                case 151: ds = 4;break;
                case 152: ds = 118;break;
                case 153: ds = 57;break;
                case 154: ds = 160;break;
                case 155: ds = 77;break;
                case 156: ds = 72;break;
                case 157: ds = 165;break;
                case 158: ds = 96;break;
                case 159: ds = 190;break;
                case 160: ds = 252;break;
                case 161: ds = 92;break;
                case 162: ds = 124;break;
                case 163: ds = 171;break;
                case 164: ds = 177;break;
                case 165: ds = 231;break;
                case 166: ds = 200;break;
                case 167: ds = 68;break;
                case 168: ds = 66;break;
                case 169: ds = 7;break;
                case 170: ds = 58;break;
                case 171: ds = 40;break;
                case 172: ds = 67;break;
                case 173: ds = 39;break;
                case 174: ds = 31;break;
                case 175: ds = 247;break;
                case 176: ds = 83;break;
                case 177: ds = 61;break;
                case 178: ds = 254;break;
                case 179: ds = 106;break;
                case 180: ds = 249;break;
                case 181: ds = 212;break;
                case 182: ds = 46;break;
                case 183: ds = 10;break;
                case 184: ds = 157;break;
                case 185: ds = 33;break;
                case 186: ds = 69;break;
                case 187: ds = 221;break;
                case 188: ds = 248;break;
                case 189: ds = 111;break;
                case 190: ds = 54;break;
                case 191: ds = 14;break;
                case 192: ds = 164;break;
                case 193: ds = 155;break;
                case 194: ds = 240;break;
                case 195: ds = 229;break;
                case 196: ds = 237;break;
                case 197: ds = 64;break;
                case 198: ds = 17;break;
                case 199: ds = 223;break;
                case 200: ds = 110;break;
                case 201: ds = 60;break;
                case 202: ds = 32;break;
                case 203: ds = 29;break;
                case 204: ds = 134;break;
                case 205: ds = 95;break;
                case 206: ds = 3;break;
                case 207: ds = 154;break;
                case 208: ds = 80;break;
                case 209: ds = 172;break;
                case 210: ds = 132;break;
                case 211: ds = 30;break;
                case 212: ds = 146;break;
                case 213: ds = 12;break;
                case 214: ds = 207;break;
                case 215: ds = 0;break;
                case 216: ds = 11;break;
                case 217: ds = 214;break;
                case 218: ds = 108;break;
                case 219: ds = 186;break;
                case 220: ds = 112;break;
                case 221: ds = 50;break;
                case 222: ds = 34;break;
                case 223: ds = 183;break;
                case 224: ds = 230;break;
                case 225: ds = 97;break;
                case 226: ds = 65;break;
                case 227: ds = 105;break;
                case 228: ds = 181;break;
                case 229: ds = 163;break;
                case 230: ds = 78;break;
                case 231: ds = 188;break;
                case 232: ds = 98;break;
                case 233: ds = 114;break;
                case 234: ds = 23;break;
                case 235: ds = 76;break;
                case 236: ds = 224;break;
                case 237: ds = 156;break;
                case 238: ds = 142;break;
                case 239: ds = 222;break;
                case 240: ds = 13;break;
                case 241: ds = 86;break;
                case 242: ds = 16;break;
                case 243: ds = 210;break;
                case 244: ds = 8;break;
                case 245: ds = 36;break;
                case 246: ds = 158;break;
                case 247: ds = 193;break;
                case 248: ds = 204;break;
                case 249: ds = 216;break;
                case 250: ds = 62;break;
                case 251: ds = 180;break;
                case 252: ds = 236;break;
                case 253: ds = 25;break;
                case 254: ds = 194;break;
                default: ds = 18;break;
            }
            // Both running masks start from a byte of the seed minus ds, wrapped into 0 to 255; a
            // seed byte of 10 with ds of 20 gives -10, which becomes 246.
            int m0 = (seed & 0xff) - ds;
            if(m0 < 0) m0+=256;
            // The second mask comes from bits 8 to 15 of the seed, so negative seed arguments work
            // the same way as positive ones once masked.
            int m1 = ((seed & 0xffff) >>> 8) - ds;
            if(m1 < 0) m1+=(int)0x100;
            // Characters at even positions are unmasked with m0 and those at odd positions with
            // m1, and each mask is then rotated right by 3 bits within its byte and mixed with the
            // character just produced; for example m0 = 1 rotates to 32 before the mix, so each
            // character depends on all earlier ones of the same parity.
            for(int bi = 0;bi < so.length;bi++){
                switch(bi % 2){
                    case 0: {
                        so[bi]^=m0;
                        m0 = ((m0>>>3 | m0<<5) ^ so[bi])&(int)0xff;
                    }break;
                    default : {
                        so[bi]^=m1;
                        m1 = ((m1<<5 | m1>>>3) ^ so[bi])&(int)0xff;
                    }break;
                }
            }
            // The unmasked label is interned and stored in the cache, so each slot is unmasked at
            // most once per cache fill.
            decodedStrings[b] = new String(so).intern();
        }
        return decodedStrings[b];
    }
}
