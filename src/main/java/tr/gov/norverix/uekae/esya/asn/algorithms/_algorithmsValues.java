/*
 * Holds one process-wide integer mode and a table of ASN.1 object identifiers. Each identifier is
 * an int array of arcs, ordered from root to leaf. The mode is set during class initialization and
 * can be overwritten through setCurrentMode, and getStatusCode reads it to pick between two fixed
 * results. The identifier constants are assigned in a second static block, so every field is
 * filled before code outside the class can read it. Many identifiers extend a shorter identifier
 * declared near them by one or more arcs.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Only static members are declared, so callers use the class itself; currentMode is the only field
 * that is not final, and its value is shared by every caller.
 */
public class _algorithmsValues {

	/**
	 * Starts at 0 by Java default, then is replaced by the static block below during class
	 * initialization, and keeps that value until the next setCurrentMode call.
	 */
	private static int currentMode;

	static {
		// Runs before the identifier block further down because static initializers execute in
		// textual order; after class initialization the mode is 97, so getStatusCode returns 0
		// until a caller sets the mode to 0.
		_algorithmsValues.setCurrentMode(97);
	}

	public static int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Accepts any int with no range check; getCurrentMode returns the stored value unchanged, and
	 * it also decides what getStatusCode returns.
	 */
	public static void setCurrentMode(int mode) {
		currentMode = mode;
	}

	/**
	 * The result depends only on the current mode: 116 when the mode equals 0, otherwise 0. With
	 * the initial mode of 97 it returns 0, after setCurrentMode(0) it returns 116, and any other
	 * value, negative ones included, gives 0 again.
	 */
	public static int getStatusCode() {
		if (_algorithmsValues.getCurrentMode() == 0) {
			return 116;
		}
		return 0;
	}

	/**
	 * Each int[] below is an object identifier written as its arcs from root to leaf, for example
	 * id_dsa is 1.2.840.10040.4.1; the arrays are assigned once in the static block at the end,
	 * and the final modifier fixes only the reference.
	 */
	public static final int[] id_dsa;
	public static final int[] id_dsa_with_sha1;
	public static final int[] pkcs_1;
	public static final int[] rsaEncryption;
	public static final int[] md2WithRSAEncryption;
	public static final int[] md5WithRSAEncryption;
	public static final int[] sha1WithRSAEncryption;
	public static final int[] id_RSAES_OAEP;
	public static final int[] id_pSpecified;
	public static final int[] pbe_with_Sha_and_40Bit_RC2_CBC;
	public static final int[] des_EDE3_CBC;
	public static final int[] des_EDE3_ECB;
	public static final int[] id_alg_CMS3DESwrap;
	public static final int[] id_alg_CMSRC2wrap;
	public static final int[] hMAC_SHA1;
	public static final int[] arc4_Sim_Stream_Cypher;
	public static final int[] dhpublicnumber;
	public static final int[] id_keyExchangeAlgorithm;
	public static final int[] ansi_X9_62;
	public static final int[] id_ecSigType;
	public static final int[] ecdsa_with_SHA1;
	public static final int[] id_fieldType;
	public static final int[] prime_field;
	public static final int[] characteristic_two_field;
	public static final int[] id_characteristic_two_basis;
	public static final int[] gnBasis;
	public static final int[] tpBasis;
	public static final int[] ppBasis;
	public static final int[] id_publicKeyType;
	public static final int[] id_ecPublicKey;
	public static final int[] ellipticCurve;
	public static final int[] c_TwoCurve;
	public static final int[] primeCurve;
	public static final int[] c2pnb163v1;
	public static final int[] c2pnb163v2;
	public static final int[] c2pnb163v3;
	public static final int[] c2pnb176w1;
	public static final int[] c2tnb191v1;
	public static final int[] c2tnb191v2;
	public static final int[] c2tnb191v3;
	public static final int[] c2onb191v4;
	public static final int[] c2onb191v5;
	public static final int[] c2pnb208w1;
	public static final int[] c2tnb239v1;
	public static final int[] c2tnb239v2;
	public static final int[] c2tnb239v3;
	public static final int[] c2onb239v4;
	public static final int[] c2onb239v5;
	public static final int[] c2pnb272w1;
	public static final int[] c2pnb304w1;
	public static final int[] c2tnb359v1;
	public static final int[] c2pnb368w1;
	public static final int[] c2tnb431r1;
	public static final int[] prime192v1;
	public static final int[] prime192v2;
	public static final int[] prime192v3;
	public static final int[] prime239v1;
	public static final int[] prime239v2;
	public static final int[] prime239v3;
	public static final int[] prime256v1;
	public static final int[] sha_1;
	public static final int[] md5;
	public static final int[] ripemd_160;
	public static final int[] id_sha224;
	public static final int[] id_sha256;
	public static final int[] id_sha384;
	public static final int[] id_sha512;
	public static final int[] sha224WithRSAEncryption;
	public static final int[] sha256WithRSAEncryption;
	public static final int[] sha384WithRSAEncryption;
	public static final int[] sha512WithRSAEncryption;
	public static final int[] id_RSASSA_PSS;
	public static final int[] id_mgf1;
	public static final int[] id_RSASS_ISO9796d2;
	/**
	 * The one byte[] among the int[] identifier fields; the static block assigns it a zero-length
	 * array, and every reader shares that single instance.
	 */
	public static final byte[] emptyString;
	public static final int[] ecdsa_with_Sha224;
	public static final int[] ecdsa_with_Sha256;
	public static final int[] ecdsa_with_Sha384;
	public static final int[] ecdsa_with_Sha512;
	public static final int[] des_ede3_cbc;
	public static final int[] rc2_cbc;
	public static final int[] certicom_arc;
	public static final int[] secp192r1;
	public static final int[] sect163k1;
	public static final int[] sect163r2;
	public static final int[] secp224r1;
	public static final int[] sect233k1;
	public static final int[] sect233r1;
	public static final int[] secp256r1;
	public static final int[] sect283k1;
	public static final int[] sect283r1;
	public static final int[] secp384r1;
	public static final int[] sect409k1;
	public static final int[] sect409r1;
	public static final int[] secp521r1;
	public static final int[] sect571k1;
	public static final int[] sect571r1;
	public static final int[] secg_scheme;
	public static final int[] dhSinglePass_stdDH_sha224kdf_scheme;
	public static final int[] dhSinglePass_stdDH_sha256kdf_scheme;
	public static final int[] dhSinglePass_stdDH_sha384kdf_scheme;
	public static final int[] dhSinglePass_stdDH_sha512kdf_scheme;

	static {
		// Arrays are built in declaration order; each field is final, so it must be assigned
		// exactly once in this block or compilation fails.
		id_dsa = new int[] { 1, 2, 840, 10040, 4, 1 };
		id_dsa_with_sha1 = new int[] { 1, 2, 840, 10040, 4, 3 };
		pkcs_1 = new int[] { 1, 2, 840, 113549, 1, 1 };
		rsaEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 1 };
		md2WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 2 };
		md5WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 4 };
		sha1WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 5 };
		id_RSAES_OAEP = new int[] { 1, 2, 840, 113549, 1, 1, 7 };
		id_pSpecified = new int[] { 1, 2, 840, 113549, 1, 1, 9 };
		pbe_with_Sha_and_40Bit_RC2_CBC = new int[] { 1, 2, 840, 113549, 1, 12, 1, 6 };
		des_EDE3_CBC = new int[] { 1, 2, 840, 113549, 3, 7 };
		des_EDE3_ECB = new int[] { 1, 3, 14, 3, 2, 17 };
		id_alg_CMS3DESwrap = new int[] { 1, 2, 840, 113549, 1, 9, 16, 3, 6 };
		id_alg_CMSRC2wrap = new int[] { 1, 2, 840, 113549, 1, 9, 16, 3, 7 };
		hMAC_SHA1 = new int[] { 1, 3, 6, 1, 5, 5, 8, 1, 2 };
		arc4_Sim_Stream_Cypher = new int[] { 1, 0, 9979, 7 };
		dhpublicnumber = new int[] { 1, 2, 840, 10046, 2, 1 };
		id_keyExchangeAlgorithm = new int[] { 2, 16, 840, 1, 101, 2, 1, 1, 22 };
		ansi_X9_62 = new int[] { 1, 2, 840, 10045 };
		// id_ecSigType is ansi_X9_62 plus one arc, and ecdsa_with_SHA1 adds one more, so a prefix
		// test on the arrays can group these identifiers; the same nesting holds for id_fieldType,
		// id_publicKeyType and ellipticCurve.
		id_ecSigType = new int[] { 1, 2, 840, 10045, 4 };
		ecdsa_with_SHA1 = new int[] { 1, 2, 840, 10045, 4, 1 };
		id_fieldType = new int[] { 1, 2, 840, 10045, 1 };
		prime_field = new int[] { 1, 2, 840, 10045, 1, 1 };
		characteristic_two_field = new int[] { 1, 2, 840, 10045, 1, 2 };
		id_characteristic_two_basis = new int[] { 1, 2, 840, 10045, 1, 2, 3 };
		gnBasis = new int[] { 1, 2, 840, 10045, 1, 2, 3, 1 };
		tpBasis = new int[] { 1, 2, 840, 10045, 1, 2, 3, 2 };
		ppBasis = new int[] { 1, 2, 840, 10045, 1, 2, 3, 3 };
		id_publicKeyType = new int[] { 1, 2, 840, 10045, 2 };
		id_ecPublicKey = new int[] { 1, 2, 840, 10045, 2, 1 };
		ellipticCurve = new int[] { 1, 2, 840, 10045, 3 };
		// c_TwoCurve and primeCurve end in 0 and 1; the curve arrays that follow extend them with
		// a running final arc, 1 to 20 under c_TwoCurve and 1 to 7 under primeCurve.
		c_TwoCurve = new int[] { 1, 2, 840, 10045, 3, 0 };
		primeCurve = new int[] { 1, 2, 840, 10045, 3, 1 };
		c2pnb163v1 = new int[] { 1, 2, 840, 10045, 3, 0, 1 };
		c2pnb163v2 = new int[] { 1, 2, 840, 10045, 3, 0, 2 };
		c2pnb163v3 = new int[] { 1, 2, 840, 10045, 3, 0, 3 };
		c2pnb176w1 = new int[] { 1, 2, 840, 10045, 3, 0, 4 };
		c2tnb191v1 = new int[] { 1, 2, 840, 10045, 3, 0, 5 };
		c2tnb191v2 = new int[] { 1, 2, 840, 10045, 3, 0, 6 };
		c2tnb191v3 = new int[] { 1, 2, 840, 10045, 3, 0, 7 };
		c2onb191v4 = new int[] { 1, 2, 840, 10045, 3, 0, 8 };
		c2onb191v5 = new int[] { 1, 2, 840, 10045, 3, 0, 9 };
		c2pnb208w1 = new int[] { 1, 2, 840, 10045, 3, 0, 10 };
		c2tnb239v1 = new int[] { 1, 2, 840, 10045, 3, 0, 11 };
		c2tnb239v2 = new int[] { 1, 2, 840, 10045, 3, 0, 12 };
		c2tnb239v3 = new int[] { 1, 2, 840, 10045, 3, 0, 13 };
		c2onb239v4 = new int[] { 1, 2, 840, 10045, 3, 0, 14 };
		c2onb239v5 = new int[] { 1, 2, 840, 10045, 3, 0, 15 };
		c2pnb272w1 = new int[] { 1, 2, 840, 10045, 3, 0, 16 };
		c2pnb304w1 = new int[] { 1, 2, 840, 10045, 3, 0, 17 };
		c2tnb359v1 = new int[] { 1, 2, 840, 10045, 3, 0, 18 };
		c2pnb368w1 = new int[] { 1, 2, 840, 10045, 3, 0, 19 };
		c2tnb431r1 = new int[] { 1, 2, 840, 10045, 3, 0, 20 };
		prime192v1 = new int[] { 1, 2, 840, 10045, 3, 1, 1 };
		prime192v2 = new int[] { 1, 2, 840, 10045, 3, 1, 2 };
		prime192v3 = new int[] { 1, 2, 840, 10045, 3, 1, 3 };
		prime239v1 = new int[] { 1, 2, 840, 10045, 3, 1, 4 };
		prime239v2 = new int[] { 1, 2, 840, 10045, 3, 1, 5 };
		prime239v3 = new int[] { 1, 2, 840, 10045, 3, 1, 6 };
		prime256v1 = new int[] { 1, 2, 840, 10045, 3, 1, 7 };
		sha_1 = new int[] { 1, 3, 14, 3, 2, 26 };
		md5 = new int[] { 1, 2, 840, 113549, 2, 5 };
		ripemd_160 = new int[] { 1, 3, 36, 3, 2, 1 };
		// The last arc does not follow name order: id_sha224 ends in 4, while id_sha256, id_sha384
		// and id_sha512 end in 1, 2 and 3.
		id_sha224 = new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 4 };
		id_sha256 = new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 1 };
		id_sha384 = new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 2 };
		id_sha512 = new int[] { 2, 16, 840, 1, 101, 3, 4, 2, 3 };
		// The same pattern holds here: sha224WithRSAEncryption ends in 14 and the other three end
		// in 11, 12 and 13, all under the pkcs_1 prefix.
		sha224WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 14 };
		sha256WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 11 };
		sha384WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 12 };
		sha512WithRSAEncryption = new int[] { 1, 2, 840, 113549, 1, 1, 13 };
		id_RSASSA_PSS = new int[] { 1, 2, 840, 113549, 1, 1, 10 };
		id_mgf1 = new int[] { 1, 2, 840, 113549, 1, 1, 8 };
		id_RSASS_ISO9796d2 = new int[] { 1, 0, 9796, 2, 2, 1, 0 };
		emptyString = new byte[0];
		// These four extend id_ecSigType with arc 3 and then 1 to 4, one arc deeper than
		// ecdsa_with_SHA1.
		ecdsa_with_Sha224 = new int[] { 1, 2, 840, 10045, 4, 3, 1 };
		ecdsa_with_Sha256 = new int[] { 1, 2, 840, 10045, 4, 3, 2 };
		ecdsa_with_Sha384 = new int[] { 1, 2, 840, 10045, 4, 3, 3 };
		ecdsa_with_Sha512 = new int[] { 1, 2, 840, 10045, 4, 3, 4 };
		// des_ede3_cbc holds the same arcs as des_EDE3_CBC but is a separate array, so a
		// comparison between them needs Arrays.equals rather than ==.
		des_ede3_cbc = new int[] { 1, 2, 840, 113549, 3, 7 };
		rc2_cbc = new int[] { 1, 2, 840, 113549, 3, 2 };
		// certicom_arc is the three-arc prefix shared by secg_scheme and by the sect and secp
		// arrays below, except secp192r1 and secp256r1, which sit under the primeCurve prefix
		// instead.
		certicom_arc = new int[] { 1, 3, 132 };
		// Equal in content to prime192v1 yet a distinct array object; the same holds for secp256r1
		// and prime256v1.
		secp192r1 = new int[] { 1, 2, 840, 10045, 3, 1, 1 };
		sect163k1 = new int[] { 1, 3, 132, 0, 1 };
		sect163r2 = new int[] { 1, 3, 132, 0, 15 };
		secp224r1 = new int[] { 1, 3, 132, 0, 33 };
		sect233k1 = new int[] { 1, 3, 132, 0, 26 };
		sect233r1 = new int[] { 1, 3, 132, 0, 27 };
		secp256r1 = new int[] { 1, 2, 840, 10045, 3, 1, 7 };
		sect283k1 = new int[] { 1, 3, 132, 0, 16 };
		sect283r1 = new int[] { 1, 3, 132, 0, 17 };
		secp384r1 = new int[] { 1, 3, 132, 0, 34 };
		sect409k1 = new int[] { 1, 3, 132, 0, 36 };
		sect409r1 = new int[] { 1, 3, 132, 0, 37 };
		secp521r1 = new int[] { 1, 3, 132, 0, 35 };
		sect571k1 = new int[] { 1, 3, 132, 0, 38 };
		sect571r1 = new int[] { 1, 3, 132, 0, 39 };
		// secg_scheme is certicom_arc plus arc 1; the four dhSinglePass arrays add 11 and then 0
		// to 3.
		secg_scheme = new int[] { 1, 3, 132, 1 };
		dhSinglePass_stdDH_sha224kdf_scheme = new int[] { 1, 3, 132, 1, 11, 0 };
		dhSinglePass_stdDH_sha256kdf_scheme = new int[] { 1, 3, 132, 1, 11, 1 };
		dhSinglePass_stdDH_sha384kdf_scheme = new int[] { 1, 3, 132, 1, 11, 2 };
		dhSinglePass_stdDH_sha512kdf_scheme = new int[] { 1, 3, 132, 1, 11, 3 };
	}
}
