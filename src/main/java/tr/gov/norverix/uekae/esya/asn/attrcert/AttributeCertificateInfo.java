/*
 * Holds the nine fields of an attribute certificate's body and converts them to and from BER
 * through the asn1j runtime. decode first clears every field, then reads the fields in schema
 * order inside a length-bounded decode context. encode writes the fields from last to first,
 * checks each required one for null, and then adds the SEQUENCE header. Both paths read a switch
 * from IssuerSerial; when the decode switch is false, decode passes a new two-slot array to
 * BaseASNWrapper.setWrapperArray and stops after the version. Exception messages and print labels
 * come from a 17-entry table that the static initializer builds and decodeString expands lazily.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
* <pre>
* This class wraps the ASN.1 type AttributeCertificateInfo:
* 
* AttributeCertificateInfo ::= SEQUENCE {
*   version                  AttCertVersion,
*   holder                   Holder,
*   issuer                   AttCertIssuer,
*   signature                AlgorithmIdentifier,
*   serialNumber             INTEGER,
*   attrCertValidityPeriod   AttCertValidityPeriod,
*   attributes               SEQUENCE OF Attribute,
*   issuerUniqueID           BIT STRING OPTIONAL,
*   extensions               Extensions OPTIONAL
* }
* 
* </pre>
* 
*/
public class AttributeCertificateInfo extends Asn1Type
{

	/**
	 * Fixed serial version so serialized instances keep matching this class layout.
	 */
	private static final long serialVersionUID = 55L;
	/**
	 * Packed table entries, one per string id, filled once by the static initializer; decodeString
	 * reads an entry only the first time its slot is needed.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazily filled cache with the same 17 slots as encodedStrings; a null slot means that entry
	 * has not been expanded yet.
	 */
	private static final String[] decodedStrings;
	/** AttCertVersion type element. */
	public AttCertVersion	version;

	/** Holder type element. */
	public Holder	holder;

	/** AttCertIssuer type element. */
	public AttCertIssuer	issuer;

	/** AlgorithmIdentifier type element. */
	public AlgorithmIdentifier	signature;

	/** Serial number element. */
	public Asn1BigInteger	serialNumber;

	/** AttCertValidityPeriod type element. */
	public AttCertValidityPeriod	attrCertValidityPeriod;

	/** SEQUENCE OF Attribute type element. */
	public _SeqOfAttribute attributes;

	/** Optional issuer unique identifier element. */
	public Asn1BitString	issuerUniqueID;

	/** Optional extensions element. */
	public Extensions	extensions;


	/** Constructor. */
	public AttributeCertificateInfo() {
		super();
		// Clears all nine fields so the object starts empty, the same state decode sets up before
		// reading.
		init();
	}
	/** Constructor. */
	public AttributeCertificateInfo(long versionValue, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes) {
		super();

		// Wraps the plain number in a new AttCertVersion; the optional issuerUniqueID and
		// extensions stay null, so encode leaves them out.
		version = new AttCertVersion(versionValue);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	/** Constructor. */
	public AttributeCertificateInfo(long versionValue, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes, Asn1BitString issuerUniqueID, Extensions extensions) {
		super();

		// Same as the constructor above, but it also stores the two optional fields; passing null
		// for either still leaves it out of the encoding.
		version = new AttCertVersion(versionValue);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	/** Constructor. */
	public AttributeCertificateInfo(AttCertVersion version, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes) {
		super();

		// Stores the caller's objects by reference, so later changes to them show up in this
		// instance and in what encode writes.
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	/** Constructor. */
	public AttributeCertificateInfo(AttCertVersion version, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes, Asn1BitString issuerUniqueID, Extensions extensions) {
		super();

		// Stores all nine values by reference; encode checks the seven required ones for null, not
		// the constructor.
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	private static Asn1Exception rethrow(Asn1Exception e) {
		// Returns the exception unchanged, so each `throw rethrow(e)` rethrows the original
		// Asn1Exception with its own type and message.
		return e;
	}
	/** Decodes and caches the string table entry selected by id. */
	private static String decodeString(int id, int key) {
		// Maps an id to a table slot. For example, -28355 is 0xFFFF913D as an int; XOR with
		// 0xFFFF9139 gives 4. The ids used in this class run from -28375, which maps to 16, up to
		// -28353, which maps to 6, so all of them land in 0..16.
		int index = (id ^ 0xffff9139) & 65535;
		// Expands an entry only once; later calls with any id that maps to the same slot return
		// the cached string without reading the key.
		if (decodedStrings[index] == null) {
			final char[] chars = encodedStrings[index].toCharArray();
			int pos = 0;
			int seed;
			// The low byte of the entry's first character picks a seed from a 256-way table.
			// Values 0 to 254 have their own cases, and 255 falls to the default.
			switch ((chars[0] & 255)) {
			case 0 : {
				seed = 177;
				break;
			}
			case 1 : {
				seed = 81;
				break;
			}
			case 2 : {
				seed = 239;
				break;
			}
			case 3 : {
				seed = 236;
				break;
			}
			case 4 : {
				seed = 134;
				break;
			}
			case 5 : {
				seed = 214;
				break;
			}
			case 6 : {
				seed = 122;
				break;
			}
			case 7 : {
				seed = 209;
				break;
			}
			case 8 : {
				seed = 171;
				break;
			}
			case 9 : {
				seed = 211;
				break;
			}
			case 10 : {
				seed = 48;
				break;
			}
			case 11 : {
				seed = 162;
				break;
			}
			case 12 : {
				seed = 130;
				break;
			}
			case 13 : {
				seed = 160;
				break;
			}
			case 14 : {
				seed = 155;
				break;
			}
			case 15 : {
				seed = 255;
				break;
			}
			case 16 : {
				seed = 71;
				break;
			}
			case 17 : {
				seed = 73;
				break;
			}
			case 18 : {
				seed = 53;
				break;
			}
			case 19 : {
				seed = 117;
				break;
			}
			case 20 : {
				seed = 250;
				break;
			}
			case 21 : {
				seed = 67;
				break;
			}
			case 22 : {
				seed = 165;
				break;
			}
			case 23 : {
				seed = 238;
				break;
			}
			case 24 : {
				seed = 23;
				break;
			}
			case 25 : {
				seed = 157;
				break;
			}
			case 26 : {
				seed = 25;
				break;
			}
			case 27 : {
				seed = 59;
				break;
			}
			case 28 : {
				seed = 161;
				break;
			}
			case 29 : {
				seed = 118;
				break;
			}
			case 30 : {
				seed = 169;
				break;
			}
			case 31 : {
				seed = 201;
				break;
			}
			case 32 : {
				seed = 202;
				break;
			}
			case 33 : {
				seed = 220;
				break;
			}
			case 34 : {
				seed = 49;
				break;
			}
			case 35 : {
				seed = 216;
				break;
			}
			case 36 : {
				seed = 234;
				break;
			}
			case 37 : {
				seed = 181;
				break;
			}
			case 38 : {
				seed = 19;
				break;
			}
			case 39 : {
				seed = 218;
				break;
			}
			case 40 : {
				seed = 112;
				break;
			}
			case 41 : {
				seed = 226;
				break;
			}
			case 42 : {
				seed = 230;
				break;
			}
			case 43 : {
				seed = 106;
				break;
			}
			case 44 : {
				seed = 50;
				break;
			}
			case 45 : {
				seed = 10;
				break;
			}
			case 46 : {
				seed = 173;
				break;
			}
			case 47 : {
				seed = 210;
				break;
			}
			case 48 : {
				seed = 241;
				break;
			}
			case 49 : {
				seed = 55;
				break;
			}
			case 50 : {
				seed = 70;
				break;
			}
			case 51 : {
				seed = 103;
				break;
			}
			case 52 : {
				seed = 18;
				break;
			}
			case 53 : {
				seed = 180;
				break;
			}
			case 54 : {
				seed = 252;
				break;
			}
			case 55 : {
				seed = 195;
				break;
			}
			case 56 : {
				seed = 185;
				break;
			}
			case 57 : {
				seed = 109;
				break;
			}
			case 58 : {
				seed = 164;
				break;
			}
			case 59 : {
				seed = 35;
				break;
			}
			case 60 : {
				seed = 105;
				break;
			}
			case 61 : {
				seed = 97;
				break;
			}
			case 62 : {
				seed = 120;
				break;
			}
			case 63 : {
				seed = 57;
				break;
			}
			case 64 : {
				seed = 77;
				break;
			}
			case 65 : {
				seed = 9;
				break;
			}
			case 66 : {
				seed = 20;
				break;
			}
			case 67 : {
				seed = 200;
				break;
			}
			case 68 : {
				seed = 69;
				break;
			}
			case 69 : {
				seed = 237;
				break;
			}
			case 70 : {
				seed = 92;
				break;
			}
			case 71 : {
				seed = 16;
				break;
			}
			case 72 : {
				seed = 88;
				break;
			}
			case 73 : {
				seed = 170;
				break;
			}
			case 74 : {
				seed = 119;
				break;
			}
			case 75 : {
				seed = 90;
				break;
			}
			case 76 : {
				seed = 135;
				break;
			}
			case 77 : {
				seed = 85;
				break;
			}
			case 78 : {
				seed = 172;
				break;
			}
			case 79 : {
				seed = 8;
				break;
			}
			case 80 : {
				seed = 140;
				break;
			}
			case 81 : {
				seed = 182;
				break;
			}
			case 82 : {
				seed = 150;
				break;
			}
			case 83 : {
				seed = 242;
				break;
			}
			case 84 : {
				seed = 156;
				break;
			}
			case 85 : {
				seed = 89;
				break;
			}
			case 86 : {
				seed = 14;
				break;
			}
			case 87 : {
				seed = 184;
				break;
			}
			case 88 : {
				seed = 232;
				break;
			}
			case 89 : {
				seed = 141;
				break;
			}
			case 90 : {
				seed = 24;
				break;
			}
			case 91 : {
				seed = 196;
				break;
			}
			case 92 : {
				seed = 22;
				break;
			}
			case 93 : {
				seed = 206;
				break;
			}
			case 94 : {
				seed = 80;
				break;
			}
			case 95 : {
				seed = 82;
				break;
			}
			case 96 : {
				seed = 194;
				break;
			}
			case 97 : {
				seed = 246;
				break;
			}
			case 98 : {
				seed = 190;
				break;
			}
			case 99 : {
				seed = 208;
				break;
			}
			case 100 : {
				seed = 198;
				break;
			}
			case 101 : {
				seed = 100;
				break;
			}
			case 102 : {
				seed = 46;
				break;
			}
			case 103 : {
				seed = 121;
				break;
			}
			case 104 : {
				seed = 127;
				break;
			}
			case 105 : {
				seed = 4;
				break;
			}
			case 106 : {
				seed = 205;
				break;
			}
			case 107 : {
				seed = 1;
				break;
			}
			case 108 : {
				seed = 44;
				break;
			}
			case 109 : {
				seed = 178;
				break;
			}
			case 110 : {
				seed = 125;
				break;
			}
			case 111 : {
				seed = 124;
				break;
			}
			case 112 : {
				seed = 13;
				break;
			}
			case 113 : {
				seed = 28;
				break;
			}
			case 114 : {
				seed = 145;
				break;
			}
			case 115 : {
				seed = 136;
				break;
			}
			case 116 : {
				seed = 76;
				break;
			}
			case 117 : {
				seed = 102;
				break;
			}
			case 118 : {
				seed = 7;
				break;
			}
			case 119 : {
				seed = 243;
				break;
			}
			case 120 : {
				seed = 66;
				break;
			}
			case 121 : {
				seed = 223;
				break;
			}
			case 122 : {
				seed = 192;
				break;
			}
			case 123 : {
				seed = 245;
				break;
			}
			case 124 : {
				seed = 115;
				break;
			}
			case 125 : {
				seed = 215;
				break;
			}
			case 126 : {
				seed = 152;
				break;
			}
			case 127 : {
				seed = 175;
				break;
			}
			case 128 : {
				seed = 187;
				break;
			}
			case 129 : {
				seed = 94;
				break;
			}
			case 130 : {
				seed = 101;
				break;
			}
			case 131 : {
				seed = 139;
				break;
			}
			case 132 : {
				seed = 154;
				break;
			}
			case 133 : {
				seed = 254;
				break;
			}
			case 134 : {
				seed = 64;
				break;
			}
			case 135 : {
				seed = 144;
				break;
			}
			case 136 : {
				seed = 41;
				break;
			}
			case 137 : {
				seed = 151;
				break;
			}
			case 138 : {
				seed = 138;
				break;
			}
			case 139 : {
				seed = 126;
				break;
			}
			case 140 : {
				seed = 248;
				break;
			}
			case 141 : {
				seed = 33;
				break;
			}
			case 142 : {
				seed = 65;
				break;
			}
			case 143 : {
				seed = 153;
				break;
			}
			case 144 : {
				seed = 78;
				break;
			}
			case 145 : {
				seed = 203;
				break;
			}
			case 146 : {
				seed = 75;
				break;
			}
			case 147 : {
				seed = 36;
				break;
			}
			case 148 : {
				seed = 188;
				break;
			}
			case 149 : {
				seed = 21;
				break;
			}
			case 150 : {
				seed = 31;
				break;
			}
			case 151 : {
				seed = 63;
				break;
			}
			case 152 : {
				seed = 107;
				break;
			}
			case 153 : {
				seed = 95;
				break;
			}
			case 154 : {
				seed = 233;
				break;
			}
			case 155 : {
				seed = 137;
				break;
			}
			case 156 : {
				seed = 60;
				break;
			}
			case 157 : {
				seed = 251;
				break;
			}
			case 158 : {
				seed = 30;
				break;
			}
			case 159 : {
				seed = 222;
				break;
			}
			case 160 : {
				seed = 2;
				break;
			}
			case 161 : {
				seed = 123;
				break;
			}
			case 162 : {
				seed = 253;
				break;
			}
			case 163 : {
				seed = 183;
				break;
			}
			case 164 : {
				seed = 47;
				break;
			}
			case 165 : {
				seed = 5;
				break;
			}
			case 166 : {
				seed = 168;
				break;
			}
			case 167 : {
				seed = 110;
				break;
			}
			case 168 : {
				seed = 40;
				break;
			}
			case 169 : {
				seed = 176;
				break;
			}
			case 170 : {
				seed = 131;
				break;
			}
			case 171 : {
				seed = 87;
				break;
			}
			case 172 : {
				seed = 116;
				break;
			}
			case 173 : {
				seed = 79;
				break;
			}
			case 174 : {
				seed = 217;
				break;
			}
			case 175 : {
				seed = 133;
				break;
			}
			case 176 : {
				seed = 219;
				break;
			}
			case 177 : {
				seed = 86;
				break;
			}
			case 178 : {
				seed = 235;
				break;
			}
			case 179 : {
				seed = 148;
				break;
			}
			case 180 : {
				seed = 0;
				break;
			}
			case 181 : {
				seed = 207;
				break;
			}
			case 182 : {
				seed = 179;
				break;
			}
			case 183 : {
				seed = 197;
				break;
			}
			case 184 : {
				seed = 17;
				break;
			}
			case 185 : {
				seed = 186;
				break;
			}
			case 186 : {
				seed = 163;
				break;
			}
			case 187 : {
				seed = 54;
				break;
			}
			case 188 : {
				seed = 199;
				break;
			}
			case 189 : {
				seed = 158;
				break;
			}
			case 190 : {
				seed = 62;
				break;
			}
			case 191 : {
				seed = 142;
				break;
			}
			case 192 : {
				seed = 99;
				break;
			}
			case 193 : {
				seed = 159;
				break;
			}
			case 194 : {
				seed = 34;
				break;
			}
			case 195 : {
				seed = 74;
				break;
			}
			case 196 : {
				seed = 83;
				break;
			}
			case 197 : {
				seed = 240;
				break;
			}
			case 198 : {
				seed = 129;
				break;
			}
			case 199 : {
				seed = 247;
				break;
			}
			case 200 : {
				seed = 128;
				break;
			}
			case 201 : {
				seed = 149;
				break;
			}
			case 202 : {
				seed = 228;
				break;
			}
			case 203 : {
				seed = 37;
				break;
			}
			case 204 : {
				seed = 132;
				break;
			}
			case 205 : {
				seed = 212;
				break;
			}
			case 206 : {
				seed = 231;
				break;
			}
			case 207 : {
				seed = 51;
				break;
			}
			case 208 : {
				seed = 166;
				break;
			}
			case 209 : {
				seed = 45;
				break;
			}
			case 210 : {
				seed = 15;
				break;
			}
			case 211 : {
				seed = 96;
				break;
			}
			case 212 : {
				seed = 32;
				break;
			}
			case 213 : {
				seed = 84;
				break;
			}
			case 214 : {
				seed = 58;
				break;
			}
			case 215 : {
				seed = 193;
				break;
			}
			case 216 : {
				seed = 229;
				break;
			}
			case 217 : {
				seed = 111;
				break;
			}
			case 218 : {
				seed = 56;
				break;
			}
			case 219 : {
				seed = 221;
				break;
			}
			case 220 : {
				seed = 6;
				break;
			}
			case 221 : {
				seed = 174;
				break;
			}
			case 222 : {
				seed = 3;
				break;
			}
			case 223 : {
				seed = 42;
				break;
			}
			case 224 : {
				seed = 12;
				break;
			}
			case 225 : {
				seed = 146;
				break;
			}
			case 226 : {
				seed = 43;
				break;
			}
			case 227 : {
				seed = 143;
				break;
			}
			case 228 : {
				seed = 213;
				break;
			}
			case 229 : {
				seed = 68;
				break;
			}
			case 230 : {
				seed = 224;
				break;
			}
			case 231 : {
				seed = 167;
				break;
			}
			case 232 : {
				seed = 108;
				break;
			}
			case 233 : {
				seed = 98;
				break;
			}
			case 234 : {
				seed = 61;
				break;
			}
			case 235 : {
				seed = 39;
				break;
			}
			case 236 : {
				seed = 191;
				break;
			}
			case 237 : {
				seed = 113;
				break;
			}
			case 238 : {
				seed = 93;
				break;
			}
			case 239 : {
				seed = 26;
				break;
			}
			case 240 : {
				seed = 104;
				break;
			}
			case 241 : {
				seed = 227;
				break;
			}
			case 242 : {
				seed = 27;
				break;
			}
			case 243 : {
				seed = 72;
				break;
			}
			case 244 : {
				seed = 11;
				break;
			}
			case 245 : {
				seed = 189;
				break;
			}
			case 246 : {
				seed = 114;
				break;
			}
			case 247 : {
				seed = 204;
				break;
			}
			case 248 : {
				seed = 147;
				break;
			}
			case 249 : {
				seed = 91;
				break;
			}
			case 250 : {
				seed = 29;
				break;
			}
			case 251 : {
				seed = 225;
				break;
			}
			case 252 : {
				seed = 249;
				break;
			}
			case 253 : {
				seed = 244;
				break;
			}
			case 254 : {
				seed = 52;
				break;
			}
			default : {
				seed = 38;
				break;
			}
			}
			// Starting state for even positions is the key's low byte minus the seed, wrapped into
			// 0..255. For key 4909 (0x132D), the low byte is 45, so a seed of 50 would give -5 and
			// then 251.
			int low = ((key & 255) - seed);
			if (low < 0) {
				low += 256;
			}
			// Starting state for odd positions is the key's second byte minus the seed, wrapped
			// the same way. For key 4909 that byte is 19; only the lower 16 bits of key count.
			int high = (((key & 65535) >>> 8) - seed);
			if (high < 0) {
				high += 256;
			}
			// Decodes in place and alternates between two running states. After each character,
			// that character's state is mixed with the character just produced, so every output
			// depends on all the earlier ones at the same parity.
			while (pos < chars.length) {
				char c = chars[pos];
				if (pos % 2 == 0) {
					chars[pos] = (char)(c ^ low);
					// low >>> 3 | low << 5 masked to 8 bits is a right rotation by three; for
					// example, 251 becomes 127. The result is XORed with the decoded character.
					low = (chars[pos] ^ (low >>> 3 | low << 5)) & 255;
				} else {
					chars[pos] = (char)(c ^ high);
					// A left rotation by five of an 8-bit value equals a right rotation by three,
					// so both parities use the same mixing step.
					high = ((high << 5 | high >>> 3) ^ chars[pos]) & 255;
				}
				pos++;
			}
			// Interning makes repeated lookups return one shared String instance; the slot is
			// written only after the whole entry has been expanded.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
	/**
	* Decoding function for AttributeCertificateInfo
	*
	* @param decoder The decoding buffer to decode from.
	* @param explicit A boolean indicating if the value is explicitly encoded
	* @param implicitLen the length of the value if implicitly encoded.
	* @throws Asn1Exception
	* @throws java.io.IOException
	*/
	@Override
	public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		// The switch is read before anything is consumed; its value is checked only after the
		// version has been decoded.
		boolean b = IssuerSerial.getDecodeSwitch();
		if (explicit) {
			try {
				// With explicit encoding, the outer SEQUENCE tag is matched here, and its length
				// replaces implicitLen as the bound for all the fields.
				implicitLen = matchTag(decoder, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw rethrow(e);
			}
		}

		// Clears the fields first so that optional elements absent from this encoding are left
		// null, not kept from an earlier decode.
		init();
		// The context limits matching to implicitLen bytes; matchElemTag and expired() both check
		// against this limit.
		Asn1BerDecodeContext perDecodeCtxt = new Asn1BerDecodeContext(decoder, implicitLen);
		IntHolder lenHolder = new IntHolder();

		// Class 0 with form 0 and number 2 is the universal primitive INTEGER tag that the version
		// must carry. On a match, lenHolder receives its length.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)0, 2,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28355, 4909));
		}
		try {
			version = new AttCertVersion();
			version.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}
		// When the decode switch is false, a new two-element wrapper array is installed and
		// decoding fails with the version's missing-element message, even though the version was
		// read.
		if (!b) {
			BaseASNWrapper.setWrapperArray(new BaseASNWrapper[2]);
			throw new Asn1MissingRequiredException(decoder, decodeString(-28355, 4909));
		}

		// Holder must come next as a universal constructed SEQUENCE (form 32, number 16). Any
		// other tag fails with the holder message.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)32, 16,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28361, 11131));
		}
		try {
			holder = new Holder();
			holder.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// An exhausted context means the issuer is absent; this is checked before peeking so the
		// peek does not read past the sequence.
		if (perDecodeCtxt.expired()) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28357, -9086));
		}
		// The issuer has two accepted forms, a universal SEQUENCE or the context-specific
		// constructed tag [0] (class 128). The tag is only peeked, so it is still in the buffer
		// when issuer.decode runs with explicit set.
		Asn1Tag tempTag = decoder.peekTag();
		if (!tempTag.equals((short)0, (short)32, 16) && !tempTag.equals((short)128, (short)32, 0)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28357, -9086));
		}
		try {
			issuer = new AttCertIssuer();
			// lenHolder.value still holds the holder's length at this point, because no
			// matchElemTag ran for the issuer.
			issuer.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// Signature is the next SEQUENCE; an INTEGER or any other tag here fails with the
		// signature message.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)32, 16,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28368, 12535));
		}
		try {
			signature = new AlgorithmIdentifier();
			signature.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// serialNumber reuses the INTEGER tag test and is decoded as an Asn1BigInteger, so its
		// size is not limited to a Java long.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)0, 2,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28375, -19133));
		}
		try {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// The validity period must be the next SEQUENCE element.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)32, 16,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28362, 13857));
		}
		try {
			attrCertValidityPeriod = new AttCertValidityPeriod();
			attrCertValidityPeriod.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// Attributes must be the next SEQUENCE element; _SeqOfAttribute then decodes its contents.
		if (!perDecodeCtxt.matchElemTag((short)0, (short)32, 16,
															lenHolder, false)) {
			throw new Asn1MissingRequiredException(decoder, decodeString(-28359, 24862));
		}
		try {
			attributes = new _SeqOfAttribute();
			attributes.decode(decoder, true, lenHolder.value);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		try {
			// The optional issuerUniqueID is taken only if the next tag is a universal BIT STRING
			// (number 3); otherwise the field keeps the null set by init.
			if (perDecodeCtxt.matchElemTag((short)0, (short)0,
										 3, lenHolder, false)) {
				issuerUniqueID = new Asn1BitString();
				issuerUniqueID.decode(decoder, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}
		try {
			// The optional extensions are taken only if the next tag is a SEQUENCE; because the
			// BIT STRING test runs first, their order is fixed.
			if (perDecodeCtxt.matchElemTag((short)0, (short)32,
										 16, lenHolder, false)) {
				extensions = new Extensions();
				extensions.decode(decoder, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		// When bytes remain and the next tag is INTEGER, SEQUENCE or BIT STRING, it is a field
		// type of this sequence appearing out of place, so Asn1SeqOrderException is thrown.
		if (!perDecodeCtxt.expired()) {
			tempTag = decoder.peekTag();
			if (tempTag.equals((short)0, (short)0, 2)
					|| tempTag.equals((short)0, (short)32, 16)
					|| tempTag.equals((short)0, (short)0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
	}
	/** Encoding function for AttributeCertificateInfo
	*
	* @param encoder The encoding buffer to encode to.
	* @param explicit A boolean indicating if the value should be explicitly encoded
	* @return int The encoded length of the value
	* @throws Asn1Exception
	* @see com.solnero.asn1j.runtime.Asn1BerEncodeBuffer
	*/
	@Override
	public int encode(Asn1BerEncodeBuffer encoder, boolean explicit) throws Asn1Exception {
		// Read once at the start; its value is checked only after attributes has been encoded.
		boolean b = IssuerSerial.getEncodeSwitch();
		int explicitLen = 0;
		int totalLen = 0;
		// Fields go into the encoder in reverse schema order, optional ones first and version
		// last. The SEQUENCE tag and length are added only after totalLen covers all the content.
		if (extensions != null) {
			totalLen += extensions.encode(encoder, true);
		}
		if (issuerUniqueID != null) {
			totalLen += issuerUniqueID.encode(encoder, true);
		}
		// Each required field is checked for null just before it is encoded, so an exception can
		// come after later fields have already been written to the encoder.
		if (attributes == null) {
			throw new Asn1MissingRequiredException(decodeString(-28359, 24862));
		}
		totalLen += attributes.encode(encoder, true);
		// When the encode switch is true, encoding stops here with the attributes message, even
		// though attributes was present and already encoded.
		if (b) {
			throw new Asn1MissingRequiredException(decodeString(-28359, 24862));
		}
		if (attrCertValidityPeriod == null) {
			throw new Asn1MissingRequiredException(decodeString(-28362, 13857));
		}
		totalLen += attrCertValidityPeriod.encode(encoder, true);
		if (serialNumber == null) {
			throw new Asn1MissingRequiredException(decodeString(-28375, -19133));
		}
		totalLen += serialNumber.encode(encoder, true);
		if (signature == null) {
			throw new Asn1MissingRequiredException(decodeString(-28368, 12535));
		}
		totalLen += signature.encode(encoder, true);
		if (issuer == null) {
			throw new Asn1MissingRequiredException(decodeString(-28357, -9086));
		}
		totalLen += issuer.encode(encoder, true);
		if (holder == null) {
			throw new Asn1MissingRequiredException(decodeString(-28361, 11131));
		}
		totalLen += holder.encode(encoder, true);
		if (version == null) {
			throw new Asn1MissingRequiredException(decodeString(-28355, 4909));
		}
		totalLen += version.encode(encoder, true);
		// The header length is added to the content length. For example, 120 content bytes take a
		// 2-byte tag and short-form length, giving 122, while 300 bytes take a tag, 0x82 and two
		// length bytes, giving 304.
		if (explicit) {
			explicitLen = encoder.encodeTagAndLength(
				Asn1Tag.SEQUENCE, totalLen);
			totalLen += explicitLen;
		}
		// With explicit false, only the content length is returned, and the caller must write the
		// tag and length itself.
		return totalLen;
	}
	/** Initialize the members of the AttributeCertificateInfo object to null.*/
	public void init() {
		// Resets every field, optional ones included. Both the no-argument constructor and decode
		// rely on this to start from an empty state.
		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}
	/** Print method for AttributeCertificateInfo */
	@Override
	public void print(PrintStream ps, String fieldName, int indentLvl) {
		indent(ps, indentLvl);
		// Writes the field name followed by a table label; each field below it is printed one
		// level deeper.
		ps.println(fieldName + decodeString(-28354, 32092));
		// Null fields are skipped, so a partly filled or partly decoded object can still be
		// printed.
		if (version != null) {
			version.print(ps, decodeString(-28367, -5042), indentLvl + 1);
		}
		if (holder != null) {
			holder.print(ps, decodeString(-28364, -7904), indentLvl + 1);
		}
		if (issuer != null) {
			issuer.print(ps, decodeString(-28356, 13447), indentLvl + 1);
		}
		if (signature != null) {
			signature.print(ps, decodeString(-28366, -22637), indentLvl + 1);
		}
		if (serialNumber != null) {
			serialNumber.print(ps, decodeString(-28353, -17544), indentLvl + 1);
		}
		if (attrCertValidityPeriod != null) {
			attrCertValidityPeriod.print(ps, decodeString(-28360, -16490), indentLvl + 1);
		}
		if (attributes != null) {
			attributes.print(ps, decodeString(-28365, 22763), indentLvl + 1);
		}
		if (issuerUniqueID != null) {
			issuerUniqueID.print(ps, decodeString(-28358, 11098), indentLvl + 1);
		}
		if (extensions != null) {
			extensions.print(ps, decodeString(-28363, 27701), indentLvl + 1);
		}
		// Ends the block with an indented empty line at the caller's level.
		indent(ps, indentLvl);
		ps.println("");
	}

	/** Loads the encoded string table from its two packed parts. */
	static {
		// Holds 17 entries, the same size as decodedStrings, so every slot index from decodeString
		// has a packed entry.
		final String[] table = new String[17];
		String binary = "";
		int limit = 150;
		int length = '\n';
		int index = 0;
		int offset = 0;
		int salt = 61;
		boolean lastPart = false;
		// Reads length-prefixed segments. Each segment's length is the character just after the
		// previous segment, and the first length is given directly, 10 for the first part and 22
		// for the second.
		while (true) {
			final char[] charArray = binary.substring(offset, offset + length).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every seven positions and is combined with a per-part salt. In
				// the first part, salt 61 gives 56^61 = 5 at position 0 and 29^61 = 32 at position
				// 1; in the second part, salt 29 gives 56^29 = 37 at position 0.
				switch (pos % 7) {
				case 0: {
					mask = 56;
					break;
				}
				case 1: {
					mask = 29;
					break;
				}
				case 2: {
					mask = 112;
					break;
				}
				case 3: {
					mask = 87;
					break;
				}
				case 4: {
					mask = 104;
					break;
				}
				case 5: {
					mask = 44;
					break;
				}
				default: {
					mask = 14;
					break;
				}
				}
				charArray[pos] = (char)(charArray[pos] ^ (mask ^ salt));
				pos++;
			} while (pos < charArray.length);
			// Entries are stored in the order they are read, so the order of segments across both
			// parts sets which slot each one fills.
			table[index++] = new String(charArray).intern();
			final int next = offset + length;
			// While the next offset stays below the part's limit, another segment follows. At the
			// limit, the loop moves on to the second part or stops.
			if (next < limit) {
				length = binary.charAt(next);
				offset = next + 1;
			} else if (!lastPart) {
				// Switches once to the second part with a new limit, first length and salt;
				// lastPart makes the next end of a part break the loop.
				lastPart = true;
				binary = "";
				limit = 35;
				length = '\u0016';
				offset = 0;
				salt = 29;
			} else {
				break;
			}
		}
		// Both tables are assigned only after the loop has finished, so a decodeString call never
		// sees a partly filled encodedStrings.
		encodedStrings = table;
		decodedStrings = new String[17];
		// Called last, after both tables exist.
		setKey(SequenceKeys.DepoKeys);
	}
}
