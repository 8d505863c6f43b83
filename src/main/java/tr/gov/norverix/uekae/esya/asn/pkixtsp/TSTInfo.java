/*
 * Holds one time-stamp token info sequence of ten fields as public ASN.1 objects, and moves it to
 * and from BER with a field-by-field tag check. Constructors or decode fill the fields, encode
 * writes them back and print dumps them, all through the same shared fields. decode clears the
 * instance with init, then reads the fields in sequence order, failing on a missing required field
 * and skipping an absent optional one. encode walks the same fields last to first and adds the
 * sequence header after its content, so version ends up first after the header. Error and print
 * labels come from decodeString, which turns a static table slot into text once and caches it.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Mutable sequence value whose fields callers read and set directly; reusing one instance for
 * several decodes is fine because decode resets every field first.
 */
public class TSTInfo extends Asn1Type {

	/**
	 * Required first element, a universal INTEGER (tag 2).
	 */
	public TSTInfo_version version;
	/**
	 * Required object identifier (universal tag 6).
	 */
	public Asn1ObjectIdentifier policy;
	/**
	 * Required nested SEQUENCE; its constructed tag is the same as accuracy's, so only its
	 * position tells them apart.
	 */
	public MessageImprint messageImprint;
	/**
	 * Required INTEGER; it has the same tag as version and nonce, so decode tells them apart only
	 * by their order.
	 */
	public Asn1BigInteger serialNumber;
	/**
	 * Required GeneralizedTime (universal tag 24).
	 */
	public Asn1GeneralizedTime genTime;
	/**
	 * Optional SEQUENCE; null means it is not encoded.
	 */
	public Accuracy accuracy;
	/**
	 * Set to a false Asn1Boolean by init and by the shorter constructors; encode leaves it out
	 * while it equals false.
	 */
	public Asn1Boolean ordering;
	/**
	 * Optional INTEGER read only after version and serialNumber, so an INTEGER found at that point
	 * is taken as the nonce.
	 */
	public Asn1BigInteger nonce;
	/**
	 * Optional, carried under context tag [0] constructed, with its own tag replaced by that one.
	 */
	public GeneralName tsa;
	/**
	 * Optional, carried under context tag [1] constructed.
	 */
	public Extensions extensions;
	
	/**
	 * Starts with every field null except ordering, which init sets to false.
	 */
	public TSTInfo() {
		init();		
	}

    /**
     * Wraps plain values in ASN.1 objects for the five required fields; accuracy, nonce, tsa and
     * extensions stay null, so encode skips them.
     */
    public TSTInfo(long version,
                   int[] policy,
                   MessageImprint messageImprint,
                   Asn1BigInteger serialNumber,
                   String genTimeStr)
    {
        this.version = new TSTInfo_version(version);
        this.policy = new Asn1ObjectIdentifier(policy);
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        genTime = new Asn1GeneralizedTime(genTimeStr);
        this.ordering = new Asn1Boolean(false);
    }

    /**
     * Like the short form, but ordering is wrapped from a primitive and so is never null here; a
     * null accuracy, nonce, tsa or extensions is simply not encoded.
     */
    public TSTInfo(long version,
                   int[] policy,
                   MessageImprint messageImprint,
                   Asn1BigInteger serialNumber,
                   String genTimeStr,
                   Accuracy accuracy,
                   boolean ordering,
                   Asn1BigInteger nonce,
                   GeneralName tsa,
                   Extensions extensions)
    {
        this.version = new TSTInfo_version(version);
        this.policy = new Asn1ObjectIdentifier(policy);
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = new Asn1GeneralizedTime(genTimeStr);
        this.accuracy = accuracy;
        this.ordering = new Asn1Boolean(ordering);
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }
	
	/**
	 * Stores the given objects by reference, so later changes to them show in this instance;
	 * ordering is set to false.
	 */
	public TSTInfo(TSTInfo_version version,
			Asn1ObjectIdentifier policy, 
			MessageImprint messageImprint, 
			Asn1BigInteger serialNumber, 
			Asn1GeneralizedTime genTime){
		this.version = version;
		this.policy = policy;
		this.messageImprint = messageImprint;
		this.serialNumber = serialNumber;
		this.genTime = genTime;
		this.ordering = new Asn1Boolean(false);
	}
	
	/**
	 * Stores every argument as given; if ordering is passed as null, encode and print skip it.
	 */
	public TSTInfo(TSTInfo_version version,
			Asn1ObjectIdentifier policy,
			MessageImprint messageImprint,
			Asn1BigInteger serialNumber,
			Asn1GeneralizedTime genTime,
			Accuracy accuracy, Asn1Boolean ordering, Asn1BigInteger nonce,
			 GeneralName tsa, Extensions extensions) {
		this.version = version;
		this.policy = policy;
		this.messageImprint = messageImprint;
		this.serialNumber = serialNumber;
		this.genTime = genTime;
		this.accuracy = accuracy;
		this.ordering = ordering;
		this.nonce = nonce;
		this.tsa = tsa;
		this.extensions = extensions;
	}
	
	private static final long serialVersionUID = (long) 0x37;

	/**
	 * Packed label text, one slot per label, read only through decodeString.
	 */
	static private final String[] encodedStrings;
	/**
	 * Per-slot cache of decoded labels, the same size as encodedStrings so the indexes match.
	 */
	static private final String[] decodedStrings;
	
	// Unscrambles the two packed string blocks into the table read by decodeString
	static {
		String[] table = new String[16];
		int count = 0;
		String block = "";
		int blockLength = 136;
		int key = 126;
		int segmentLength = 14;
		int start = 0;
		boolean lastBlock = false;
		// Each pass takes one segment, XORs every char with the current key mixed with a mask that
		// repeats every seven positions, and stores the interned result in the next table slot.
		while (!block.isEmpty()) {
			char[] chars = block.substring(start, start + segmentLength).toCharArray();
			int k = 0;
			do {
				int mod = k % 7;
				// The mask depends only on the position within the segment; position 9 gives 9 % 7
				// = 2, so mask 125 is used.
				int mask = mod == 0 ? 2 : mod == 1 ? 23 : mod == 2 ? 125 : mod == 3 ? 89 : mod == 4 ? 37 : mod == 5 ? 113 : 106;
				chars[k] = (char) (chars[k] ^ (key ^ mask));
			} while (++k < chars.length);
			table[count++] = new String(chars).intern();
			int end = start + segmentLength;
			if (end < blockLength) {
				// each following segment is prefixed by its length
				segmentLength = block.charAt(end);
				start = end + 1;
			} else if (!lastBlock) {
				lastBlock = true;
				block = "";
				blockLength = 6;
				key = 67;
				segmentLength = 3;
				start = 0;
			} else {
				break;
			}
		}
		// Both arrays hold 16 slots, which matches the 0..15 range of the index computed in
		// decodeString.
		encodedStrings = table;
		decodedStrings = new String[16];
		setKey(RuntimeKey.KEY);
	}
	
	/**
	 * Returns its argument unchanged, so every catch that uses it rethrows the same exception
	 * object.
	 */
	static private Asn1Exception wrapException(Asn1Exception ex) {
		return ex;
	}
	
	// Decodes and caches the table entry selected by startPos using the given keys
	static private String decodeString(int startPos, int keys) {		
		// Only the low 16 bits of startPos XOR the constant are kept; -8545 gives 4 and -8560
		// gives 11, and the call sites use -8545 through -8560, which map to 0..15, one slot each.
		int plainKeys = ((startPos) ^ (0xFFFFDE9B)) & 0xFFFF;
		if (encodedStrings[plainKeys] == null) return "";
		
		// The slot is decoded on first use only; later calls return the cached, interned string.
		if (decodedStrings[plainKeys] == null) {
			char[] ca = encodedStrings[plainKeys].toCharArray();
			int offset, k1, k2;
			// The low byte of the first char picks a fixed offset; that byte is 0..255, so the
			// default branch is taken only for 255.
			switch(ca[0] & 0xFF) {
				case 0   : offset = 150; break;
				case 1   : offset = 184; break;
				case 2   : offset = 241; break;
				case 3   : offset = 69; break;
				case 4   : offset = 67; break;
				case 5   : offset = 110; break;
				case 6   : offset = 45; break;
				case 7   : offset = 57; break;
				case 8   : offset = 196; break;
				case 9   : offset = 129; break;
				case 10  : offset = 221; break;
				case 11  : offset = 166; break;
				case 12  : offset = 84; break;
				case 13  : offset = 187; break;
				case 14  : offset = 186; break;
				case 15  : offset = 51; break;
				case 16  : offset = 247; break;
				case 17  : offset = 46; break;
				case 18  : offset = 40; break;
				case 19  : offset = 222; break;
				case 20  : offset = 24; break;
				case 21  : offset = 211; break;
				case 22  : offset = 116; break;
				case 23  : offset = 147; break;
				case 24  : offset = 136; break;
				case 25  : offset = 111; break;
				case 26  : offset = 30; break;
				case 27  : offset = 251; break;
				case 28  : offset = 149; break;
				case 29  : offset = 202; break;
				case 30  : offset = 60; break;
				case 31  : offset = 207; break;
				case 32  : offset = 151; break;
				case 33  : offset = 218; break;
				case 34  : offset = 171; break;
				case 35  : offset = 203; break;
				case 36  : offset = 119; break;
				case 37  : offset = 101; break;
				case 38  : offset = 52; break;
				case 39  : offset = 230; break;
				case 40  : offset = 210; break;
				case 41  : offset = 77; break;
				case 42  : offset = 42; break;
				case 43  : offset = 125; break;
				case 44  : offset = 206; break;
				case 45  : offset = 153; break;
				case 46  : offset = 140; break;
				case 47  : offset = 233; break;
				case 48  : offset = 154; break;
				case 49  : offset = 228; break;
				case 50  : offset = 229; break;
				case 51  : offset = 127; break;
				case 52  : offset = 19; break;
				case 53  : offset = 122; break;
				case 54  : offset = 92; break;
				case 55  : offset = 1; break;
				case 56  : offset = 240; break;
				case 57  : offset = 231; break;
				case 58  : offset = 180; break;
				case 59  : offset = 106; break;
				case 60  : offset = 195; break;
				case 61  : offset = 14; break;
				case 62  : offset = 53; break;
				case 63  : offset = 75; break;
				case 64  : offset = 155; break;
				case 65  : offset = 137; break;
				case 66  : offset = 117; break;
				case 67  : offset = 76; break;
				case 68  : offset = 4; break;
				case 69  : offset = 148; break;
				case 70  : offset = 99; break;
				case 71  : offset = 237; break;
				case 72  : offset = 252; break;
				case 73  : offset = 176; break;
				case 74  : offset = 113; break;
				case 75  : offset = 62; break;
				case 76  : offset = 94; break;
				case 77  : offset = 23; break;
				case 78  : offset = 181; break;
				case 79  : offset = 157; break;
				case 80  : offset = 80; break;
				case 81  : offset = 97; break;
				case 82  : offset = 13; break;
				case 83  : offset = 26; break;
				case 84  : offset = 144; break;
				case 85  : offset = 244; break;
				case 86  : offset = 236; break;
				case 87  : offset = 3; break;
				case 88  : offset = 204; break;
				case 89  : offset = 160; break;
				case 90  : offset = 68; break;
				case 91  : offset = 82; break;
				case 92  : offset = 83; break;
				case 93  : offset = 89; break;
				case 94  : offset = 43; break;
				case 95  : offset = 167; break;
				case 96  : offset = 156; break;
				case 97  : offset = 93; break;
				case 98  : offset = 248; break;
				case 99  : offset = 213; break;
				case 100 : offset = 32; break;
				case 101 : offset = 161; break;
				case 102 : offset = 250; break;
				case 103 : offset = 115; break;
				case 104 : offset = 254; break;
				case 105 : offset = 0; break;
				case 106 : offset = 2; break;
				case 107 : offset = 177; break;
				case 108 : offset = 141; break;
				case 109 : offset = 197; break;
				case 110 : offset = 255; break;
				case 111 : offset = 132; break;
				case 112 : offset = 170; break;
				case 113 : offset = 12; break;
				case 114 : offset = 87; break;
				case 115 : offset = 114; break;
				case 116 : offset = 88; break;
				case 117 : offset = 59; break;
				case 118 : offset = 29; break;
				case 119 : offset = 107; break;
				case 120 : offset = 209; break;
				case 121 : offset = 8; break;
				case 122 : offset = 109; break;
				case 123 : offset = 11; break;
				case 124 : offset = 90; break;
				case 125 : offset = 55; break;
				case 126 : offset = 183; break;
				case 127 : offset = 159; break;
				case 128 : offset = 31; break;
				case 129 : offset = 9; break;
				case 130 : offset = 173; break;
				case 131 : offset = 91; break;
				case 132 : offset = 65; break;
				case 133 : offset = 71; break;
				case 134 : offset = 64; break;
				case 135 : offset = 200; break;
				case 136 : offset = 219; break;
				case 137 : offset = 212; break;
				case 138 : offset = 79; break;
				case 139 : offset = 142; break;
				case 140 : offset = 95; break;
				case 141 : offset = 85; break;
				case 142 : offset = 96; break;
				case 143 : offset = 188; break;
				case 144 : offset = 239; break;
				case 145 : offset = 10; break;
				case 146 : offset = 158; break;
				case 147 : offset = 190; break;
				case 148 : offset = 78; break;
				case 149 : offset = 63; break;
				case 150 : offset = 27; break;
				case 151 : offset = 165; break;
				case 152 : offset = 238; break;
				case 153 : offset = 37; break;
				case 154 : offset = 70; break;
				case 155 : offset = 217; break;
				case 156 : offset = 48; break;
				case 157 : offset = 81; break;
				case 158 : offset = 224; break;
				case 159 : offset = 17; break;
				case 160 : offset = 215; break;
				case 161 : offset = 234; break;
				case 162 : offset = 135; break;
				case 163 : offset = 185; break;
				case 164 : offset = 227; break;
				case 165 : offset = 191; break;
				case 166 : offset = 49; break;
				case 167 : offset = 182; break;
				case 168 : offset = 138; break;
				case 169 : offset = 249; break;
				case 170 : offset = 178; break;
				case 171 : offset = 41; break;
				case 172 : offset = 28; break;
				case 173 : offset = 123; break;
				case 174 : offset = 39; break;
				case 175 : offset = 175; break;
				case 176 : offset = 98; break;
				case 177 : offset = 121; break;
				case 178 : offset = 152; break;
				case 179 : offset = 193; break;
				case 180 : offset = 66; break;
				case 181 : offset = 7; break;
				case 182 : offset = 226; break;
				case 183 : offset = 86; break;
				case 184 : offset = 163; break;
				case 185 : offset = 16; break;
				case 186 : offset = 223; break;
				case 187 : offset = 245; break;
				case 188 : offset = 174; break;
				case 189 : offset = 205; break;
				case 190 : offset = 214; break;
				case 191 : offset = 131; break;
				case 192 : offset = 168; break;
				case 193 : offset = 235; break;
				case 194 : offset = 208; break;
				case 195 : offset = 253; break;
				case 196 : offset = 20; break;
				case 197 : offset = 21; break;
				case 198 : offset = 130; break;
				case 199 : offset = 35; break;
				case 200 : offset = 33; break;
				case 201 : offset = 50; break;
				case 202 : offset = 220; break;
				case 203 : offset = 18; break;
				case 204 : offset = 139; break;
				case 205 : offset = 15; break;
				case 206 : offset = 120; break;
				case 207 : offset = 179; break;
				case 208 : offset = 201; break;
				case 209 : offset = 126; break;
				case 210 : offset = 199; break;
				case 211 : offset = 133; break;
				case 212 : offset = 73; break;
				case 213 : offset = 44; break;
				case 214 : offset = 145; break;
				case 215 : offset = 104; break;
				case 216 : offset = 243; break;
				case 217 : offset = 112; break;
				case 218 : offset = 22; break;
				case 219 : offset = 164; break;
				case 220 : offset = 105; break;
				case 221 : offset = 172; break;
				case 222 : offset = 192; break;
				case 223 : offset = 103; break;
				case 224 : offset = 169; break;
				case 225 : offset = 61; break;
				case 226 : offset = 100; break;
				case 227 : offset = 58; break;
				case 228 : offset = 47; break;
				case 229 : offset = 56; break;
				case 230 : offset = 246; break;
				case 231 : offset = 25; break;
				case 232 : offset = 34; break;
				case 233 : offset = 36; break;
				case 234 : offset = 194; break;
				case 235 : offset = 108; break;
				case 236 : offset = 198; break;
				case 237 : offset = 216; break;
				case 238 : offset = 38; break;
				case 239 : offset = 5; break;
				case 240 : offset = 74; break;
				case 241 : offset = 232; break;
				case 242 : offset = 189; break;
				case 243 : offset = 72; break;
				case 244 : offset = 124; break;
				case 245 : offset = 128; break;
				case 246 : offset = 6; break;
				case 247 : offset = 225; break;
				case 248 : offset = 146; break;
				case 249 : offset = 118; break;
				case 250 : offset = 102; break;
				case 251 : offset = 143; break;
				case 252 : offset = 54; break;
				case 253 : offset = 162; break;
				case 254 : offset = 242; break;
				default  : offset = 134; break;
			}
			// Two starting keys come from the low and second bytes of keys, each minus the offset
			// and wrapped into 0..255; with keys -9340 those bytes are 132 and 219, so an offset
			// of 150 gives k1 = 132 - 150 + 256 = 238 and k2 = 69.
			k1 = (keys & 0xff) - offset;
			if (k1 < 0) k1 += 256;
			k2 = ((keys & 0xffff) >>> 8) - offset;
			if (k2 < 0) k2 += 256;
			// Even positions use k1 and odd positions k2; after each char, its key becomes that
			// output char XORed with the key rotated right by 3 within 8 bits, so each char
			// depends on every earlier char at the same parity.
			for(int i=0;i<ca.length;i++) {
				if (i % 2 == 0) {
					ca[i] = (char) (ca[i] ^ k1);
					k1 = (ca[i] ^ (k1 >>> 3 | k1 << 5)) & 0xff;
				} else {
					ca[i] = (char) (ca[i] ^ k2);
					k2 = ((k2 << 5 | k2 >>> 3) ^ ca[i]) & 0xff;
				}
			}
			decodedStrings[plainKeys] = new String(ca).intern();
			
		}
		return decodedStrings[plainKeys];
	}
	
	/**
	 * Reads the sequence from the buffer and replaces every field: with explicit true it first
	 * matches the SEQUENCE tag, otherwise the caller has already read the header and passes the
	 * content length. Required fields must appear in order or Asn1MissingRequiredException is
	 * thrown; optional fields whose tag does not match are left null (ordering stays false).
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer __p_buf__, boolean __p_explicit__, int __p_false_len__) throws Asn1Exception, IOException {
		final int[] __p_scope__=MessageImprint.getScope();
		Asn1BerDecodeContext __p_ctxt__;
		IntHolder __p_elmLen__ = new IntHolder();
		int __p_total_read__;
		int __p_len__;
		
		try {
			if (__p_explicit__) {
				__p_len__ = matchTag(__p_buf__, Asn1Tag.SEQUENCE);
			} else
				__p_len__ = __p_false_len__;
			
			// Clears earlier values before reading, so fields missing from this input do not keep
			// stale data.
			init();
						
			// The context is bounded by this sequence's content length, so tag matching stays
			// inside it and expired reports when the content is used up.
			__p_ctxt__ = new Asn1BerDecodeContext(__p_buf__, __p_len__);
			
			// decode field: [UNIVERSAL 2] VersionType
			if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 2,
					__p_elmLen__, false)) {								
				// The tag match passes false as its last argument, and the field is decoded with
				// explicit true, so it reads its own universal tag; tsa and extensions pass true
				// and decode their content without a tag.
				version = new TSTInfo_version();
				version.decode(__p_buf__, true, __p_elmLen__.value);
			} else {
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8545, -9340));			
			}
			
			if (__p_scope__ != null) {
				BaseASNWrapper.setScope(new BaseASNWrapper[5]);
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8545, -9340));
			}
			
			// decode field: [UNIVERSAL 6] ASN1_OBJECT_ID_TYPE
			if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 6,
					__p_elmLen__, false)) {							
				policy = new Asn1ObjectIdentifier();
				policy.decode(__p_buf__, true, __p_elmLen__.value);
			} else {
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8551, 24641));			
			}
						
			// decode field: [UNIVERSAL 16] MessageImprint
			if (__p_ctxt__.matchElemTag((short) 0, (short) 0x20, 16,
					__p_elmLen__, false)) {								
				// Class 0, constructed form 0x20, number 16: a universal SEQUENCE.
				messageImprint = new MessageImprint();
				messageImprint.decode(__p_buf__, true, __p_elmLen__.value);
			} else {
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8549, 12728));			
			}
						
			// decode field: [UNIVERSAL 2] ASN1_INTEGER_TYPE
			if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 2,
					__p_elmLen__, false)) {							
				// A second INTEGER is taken as the serial number only because version was already
				// read.
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(__p_buf__, true, __p_elmLen__.value);
			} else {
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8553, -1176));			
			}
									
			// decode field: genTime
			if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 24,
					__p_elmLen__, false)) {							
				genTime = new Asn1GeneralizedTime(true);
				genTime.decode(__p_buf__, true, __p_elmLen__.value);
			} else {
				throw new Asn1MissingRequiredException(__p_buf__, decodeString(-8554, -13658));			
			}
						
			// An absent accuracy is not an error; there is no else branch, so the field stays
			// null.
			try {
				// decode field: accuracy
				if (__p_ctxt__.matchElemTag((short) 0, (short) 0x20, 16,
						__p_elmLen__, false)) {							
					accuracy = new Accuracy();
					accuracy.decode(__p_buf__, true, __p_elmLen__.value);
				} 
			} catch(Asn1Exception e) {
					throw wrapException(e);
			}	
			
			// decode field: ordering
			try {
				// If no BOOLEAN follows, ordering keeps the false value set by init.
				if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 1,
						__p_elmLen__, false)) {									
					ordering = new Asn1Boolean();
					ordering.decode(__p_buf__, true, __p_elmLen__.value);
				}
			} catch(Asn1Exception e) {
					throw wrapException(e);
			}
			
			// decode field: nonce
			try{
            if (__p_ctxt__.matchElemTag((short) 0, (short) 0, 2,
                    __p_elmLen__, false)) {							
				nonce = new Asn1BigInteger();
				nonce.decode(__p_buf__, true, __p_elmLen__.value);
			}
            } catch(Asn1Exception e) {
                throw wrapException(e);
            }
			
			// decode field: tsa
			if (__p_ctxt__.matchElemTag((short) 0x80, (short) 0x20, 0,
					__p_elmLen__, true)) {								
				// The byte count is taken before and after the inner decode to compare what was
				// read against the declared length; for example, a declared 12 with 10 bytes read
				// throws Asn1InvalidLengthException, and a length of -9999 skips this check.
				__p_total_read__ = __p_buf__.getByteCount();							
				tsa = new GeneralName();
				tsa.decode(__p_buf__, false, __p_elmLen__.value);						
				__p_total_read__ = __p_buf__.getByteCount() - __p_total_read__;					
				if (__p_total_read__ != __p_elmLen__.value &&
						__p_elmLen__.value != -9999)
					throw new Asn1InvalidLengthException();
			} 
			
			// decode field: extensions
			if (__p_ctxt__.matchElemTag((short) 0x80, (short) 0x20, 1,
					__p_elmLen__, true)) {								
				// Same pattern as tsa with tag number 1, including the consumed-bytes length
				// check.
				__p_total_read__ = __p_buf__.getByteCount();							
				extensions = new Extensions();
				extensions.decode(__p_buf__, false, __p_elmLen__.value);						
				__p_total_read__ = __p_buf__.getByteCount() - __p_total_read__;					
				if (__p_total_read__ != __p_elmLen__.value &&
						__p_elmLen__.value != -9999)
					throw new Asn1InvalidLengthException();
			} 			
			// Reached when content is left after the last optional field.
			if (!__p_ctxt__.expired()) {
			
				// A tag not in this list is not rejected and is left unread.
				Asn1Tag __p_tag__ = __p_buf__.peekTag();								
				// a known field tag after the last decoded one is out of order
				if ((__p_tag__.equals((short) 0, (short) 0, 2)) ||
						(__p_tag__.equals((short) 0, (short) 0, 6)) ||
						(__p_tag__.equals((short) 0, (short) 0x20, 16)) ||
                        (__p_tag__.equals((short) 0, (short) 0, 24)) ||
						(__p_tag__.equals((short) 0, (short) 0, 1)) ||
						(__p_tag__.equals((short) 0x80, (short) 0x20, 0)) ||
						(__p_tag__.equals((short) 0x80, (short) 0x20, 1))) {
					throw new Asn1SeqOrderException();
				}
			}

		} catch (Asn1Exception ex) { throw wrapException(ex);  }
		
		return;
	}
	
	/**
	 * Writes fields from extensions back to version, adds each written length to the total and
	 * returns it. A null optional field is skipped and a null required field throws
	 * Asn1MissingRequiredException, whose label is the same one print uses for that field.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer __p_buf__, boolean __p_explicit__) throws Asn1Exception{
		final int[] __p_scope__=MessageImprint.getScope();
		int __p_encLen__ = 0;
		
		try{

			// encode field: extensions
			if(extensions != null)
			{							
				// The content is written untagged, then the [1] header goes in front of it; 20
				// content bytes plus a 2-byte short-form header add 22 to the total.
				int __p_tmpLen__ = extensions.encode(__p_buf__, false);
				__p_encLen__ += __p_tmpLen__ +
					__p_buf__.encodeTagAndLength ((short)0x80, (short)0x20, 1, __p_tmpLen__);						
			}
			
			// encode field: tsa
			if(tsa != null)
			{							
				// Same wrapping as extensions, under [0].
				int __p_tmpLen__ = tsa.encode(__p_buf__, false);
				__p_encLen__ += __p_tmpLen__ + __p_buf__.encodeTagAndLength ((short)0x80, (short)0x20, 0, __p_tmpLen__);
			}
			
			// encode field: nonce
			if(nonce != null)
			{							
				// Explicit encoding writes the universal INTEGER tag itself, since nonce has no
				// context tag.
				int __p_tmpLen__ = nonce.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			
			// encode field: ordering
			if((ordering != null) && (!ordering.equals(false)) ){							
				int __p_tmpLen__ = ordering.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			
			// encode field: accuracy
			if(accuracy != null)
			{							
				int __p_tmpLen__ = accuracy.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;						
			}
			
			// encode field: genTime
			if(genTime != null)
			{							
				int __p_tmpLen__ = genTime.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
				if (__p_scope__ != null)
					throw new Asn1MissingRequiredException
						(decodeString(-8552, 29227));
			}
			else
			{
				// genTime, serialNumber, messageImprint, policy and version are required; the
				// first null one found in this order stops encoding.
				throw new Asn1MissingRequiredException
					(decodeString(-8552, 29227));
			}
			
			// encode field: serialNumber
			if(serialNumber != null)
			{							
				int __p_tmpLen__ = serialNumber.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			else
			{
				throw new Asn1MissingRequiredException
					(decodeString(-8547, -12517));
			}
			
			// encode field: messageImprint
			if(messageImprint != null)
			{							
				int __p_tmpLen__ = messageImprint.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			else
			{
				throw new Asn1MissingRequiredException
					(decodeString(-8559, -11644));
			}
			
			// encode field: policy
			if(policy != null)
			{							
				int __p_tmpLen__ = policy.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			else
			{
				throw new Asn1MissingRequiredException
					(decodeString(-8546, 19448));
			}
			
			// encode field: version
			if(version != null)
			{							
				// Written last, so it comes right after the sequence header.
				int __p_tmpLen__ = version.encode(__p_buf__, true);
				__p_encLen__ += __p_tmpLen__;
			}
			else
			{
				throw new Asn1MissingRequiredException
					(decodeString(-8560, -16620));
			}
			
			// With explicit false the caller supplies the outer tag; otherwise 80 content bytes
			// get a 2-byte SEQUENCE header and 82 is returned.
			if (__p_explicit__)
				__p_encLen__ += __p_buf__.encodeTagAndLength
					(Asn1Tag.SEQUENCE, __p_encLen__);
		
			return __p_encLen__;
		}catch(Asn1Exception ex){throw wrapException(ex);}
		
	
	}
	
	/**
	 * Called by the default constructor and at the start of decode; every field is nulled except
	 * ordering.
	 */
	public void init()
	{
		version = null;
		policy = null;	
		messageImprint = null;	
		serialNumber = null;	
		genTime = null;	
		accuracy = null;			
		// A non-null false default lets print show ordering, and lets encode test it without a
		// null check failing.
		ordering = new Asn1Boolean(false);		
		nonce = null;			
		tsa = null;
		extensions = null;	

	}

	/**
	 * Prints a header line, then each non-null field one level deeper in declaration order, then
	 * an indented blank line. Labels use the same decodeString slot and keys as encode's errors,
	 * so both give the same text for a field.
	 */
	@Override
	public void print(PrintStream out, String comment, int indent) {
		String __p_sx__ = null;
		
		// Slot 15 holds the header label, used only here.
		__p_sx__= decodeString(-8556, 23042);

		indent(out, indent);
		out.println(comment + __p_sx__);

		// Any Asn1MissingRequiredException from a field's print is rethrown unchanged.
		try {
			if (version != null) {
				version.print(out, decodeString(-8560, -16620), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (policy != null) {
				policy.print(out, decodeString(-8546, 19448), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (messageImprint != null) {
				messageImprint.print(out, decodeString(-8559, -11644), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (serialNumber != null) {
				serialNumber.print(out, decodeString(-8547, -12517), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (genTime != null) {
				genTime.print(out, decodeString(-8552, 29227), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (accuracy != null) {
				accuracy.print(out, decodeString(-8550, 3881), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
            // ordering is usually non-null because of init, so it is printed even when false.
            if(ordering != null) {
			    ordering.print(out, decodeString(-8557, 25242), indent + 1);
            }
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (nonce != null) {
				nonce.print(out, decodeString(-8548, 14680), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (tsa != null) {
				tsa.print(out, decodeString(-8555, -29858), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		try {
			if (extensions != null) {
				extensions.print(out, decodeString(-8558, 29946), indent + 1);
			}
		} catch (Asn1MissingRequiredException __p_e__) {
			 throw wrapException(__p_e__);}
		
		indent(out, indent);	
		out.println("");		
	}

}
