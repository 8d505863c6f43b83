/*
 * Decides whether a certificate is revoked by scanning the user-supplied initial CRLs of the
 * parent validation system, together with any delta CRL found for each, and records the outcome
 * and a check detail on the CertificateStatusInfo. _check walks the CRLs in order, using
 * indexOfRevokedCertificate to locate the certificate's serial number and building up, across
 * CRLs, which revocation reasons and which certificate scope the issuing distribution points
 * cover. It returns REVOKED on the first listed entry that applies, or NOT_REVOKED once coverage
 * is sufficient. Otherwise it falls through to a CANT_CHECK or NOT_REVOKED result chosen by a
 * configuration flag. Parameter names and a log message are held as encoded text in static arrays
 * and recovered on demand by decodeString, which caches each result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import com.solnero.asn1j.runtime.Asn1InvalidLengthException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateIssuer;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.certificate.validation.MatchSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Find;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.IssuerAltName;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

public class RevocationFromInitialCRLChecker extends RevocationFromCRLChecker {
    /**
     * Holds the encoded form of the three strings the class uses, filled once by the static
     * initializer and indexed 0 to 2.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings; a null slot means that index has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // encoded strings are stored back to back, each one after the first prefixed by its length
        String[] strings = new String[3];
        // Length of the first chunk; each later length is read from the character just past the
        // previous chunk.
        char length = 15;
        // Starts at -1 so that the first chunk begins at position 0.
        int offset = -1;
        int count = 0;
        while (true) {
            int start = offset + 1;
            // Cuts the next chunk, starting one past the previous length character.
            char[] chars = ""
                    .substring(start, start + length).toCharArray();
            int pos = 0;
            do {
                // Each character is XORed with one of seven fixed values chosen by its position
                // modulo 7, so the key pattern repeats every seven characters.
                int keyIndex = pos % 7;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0
                        ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 87 : 123 : 58 : 90 : 125 : 18 : 74));
                pos++;
            } while (pos < chars.length);
            // Results are interned and stored in order; the array has room for three chunks.
            strings[count++] = new String(chars).intern();
            // offset now points at the length character that precedes the next chunk.
            offset = start + length;
            // The loop stops when the offset reaches 69, so no length is read at or past that
            // position.
            if (offset >= 69)
                break;
            length = ""
                    .charAt(offset);
        }
        encodedStrings = strings;
        // Starts empty; decodeString fills each slot on first use.
        decodedStrings = new String[3];
    }

    /**
     * Recovers one string. The index is the caller's value XORed with -3886 and kept to 16 bits,
     * so -3886 maps to 0, -3885 to 1 and -3888 to 2, the three calls made in _check. The flags
     * supply two 8-bit seeds, each reduced by a step taken from the first encoded character. The
     * decoded text is interned and cached, so the work runs once per index.
     */
    private static  String decodeString(int index, int flags) {
        index = ((index ^ -3886) & 65535);
        // Only the first call for an index decodes; later calls go straight to the cached value.
        if (decodedStrings[index] == null) {
            int step;
            // Works on a fresh character array, so the stored encoded string is left as it is.
            char[] value = RevocationFromInitialCRLChecker.encodedStrings[index].toCharArray();
            int current = 0;
            // The first character selects the step and is itself decoded by the loop below like
            // every other character.
            int v = (int) value[0];
            // Fixed substitution from the low byte of the first character to a step of 0 to 255;
            // the default branch covers a low byte of 255.
            switch (v & 255) {
                case 0:
                    step = 202;
                break;
                case 1:
                    step = 141;
                break;
                case 2:
                    step = 81;
                break;
                case 3:
                    step = 149;
                break;
                case 4:
                    step = 108;
                break;
                case 5:
                    step = 187;
                break;
                case 6:
                    step = 144;
                break;
                case 7:
                    step = 192;
                break;
                case 8:
                    step = 148;
                break;
                case 9:
                    step = 103;
                break;
                case 10:
                    step = 7;
                break;
                case 11:
                    step = 219;
                break;
                case 12:
                    step = 36;
                break;
                case 13:
                    step = 114;
                break;
                case 14:
                    step = 14;
                break;
                case 15:
                    step = 198;
                break;
                case 16:
                    step = 235;
                break;
                case 17:
                    step = 245;
                break;
                case 18:
                    step = 94;
                break;
                case 19:
                    step = 58;
                break;
                case 20:
                    step = 153;
                break;
                case 21:
                    step = 200;
                break;
                case 22:
                    step = 188;
                break;
                case 23:
                    step = 100;
                break;
                case 24:
                    step = 138;
                break;
                case 25:
                    step = 20;
                break;
                case 26:
                    step = 84;
                break;
                case 27:
                    step = 55;
                break;
                case 28:
                    step = 87;
                break;
                case 29:
                    step = 25;
                break;
                case 30:
                    step = 208;
                break;
                case 31:
                    step = 238;
                break;
                case 32:
                    step = 206;
                break;
                case 33:
                    step = 209;
                break;
                case 34:
                    step = 64;
                break;
                case 35:
                    step = 73;
                break;
                case 36:
                    step = 136;
                break;
                case 37:
                    step = 210;
                break;
                case 38:
                    step = 42;
                break;
                case 39:
                    step = 78;
                break;
                case 40:
                    step = 237;
                break;
                case 41:
                    step = 226;
                break;
                case 42:
                    step = 96;
                break;
                case 43:
                    step = 212;
                break;
                case 44:
                    step = 68;
                break;
                case 45:
                    step = 229;
                break;
                case 46:
                    step = 5;
                break;
                case 47:
                    step = 197;
                break;
                case 48:
                    step = 236;
                break;
                case 49:
                    step = 26;
                break;
                case 50:
                    step = 72;
                break;
                case 51:
                    step = 194;
                break;
                case 52:
                    step = 102;
                break;
                case 53:
                    step = 217;
                break;
                case 54:
                    step = 191;
                break;
                case 55:
                    step = 143;
                break;
                case 56:
                    step = 97;
                break;
                case 57:
                    step = 132;
                break;
                case 58:
                    step = 95;
                break;
                case 59:
                    step = 11;
                break;
                case 60:
                    step = 112;
                break;
                case 61:
                    step = 135;
                break;
                case 62:
                    step = 242;
                break;
                case 63:
                    step = 105;
                break;
                case 64:
                    step = 234;
                break;
                case 65:
                    step = 129;
                break;
                case 66:
                    step = 79;
                break;
                case 67:
                    step = 168;
                break;
                case 68:
                    step = 31;
                break;
                case 69:
                    step = 35;
                break;
                case 70:
                    step = 218;
                break;
                case 71:
                    step = 152;
                break;
                case 72:
                    step = 107;
                break;
                case 73:
                    step = 255;
                break;
                case 74:
                    step = 165;
                break;
                case 75:
                    step = 93;
                break;
                case 76:
                    step = 9;
                break;
                case 77:
                    step = 53;
                break;
                case 78:
                    step = 178;
                break;
                case 79:
                    step = 44;
                break;
                case 80:
                    step = 162;
                break;
                case 81:
                    step = 89;
                break;
                case 82:
                    step = 92;
                break;
                case 83:
                    step = 113;
                break;
                case 84:
                    step = 111;
                break;
                case 85:
                    step = 240;
                break;
                case 86:
                    step = 65;
                break;
                case 87:
                    step = 247;
                break;
                case 88:
                    step = 85;
                break;
                case 89:
                    step = 117;
                break;
                case 90:
                    step = 204;
                break;
                case 91:
                    step = 54;
                break;
                case 92:
                    step = 120;
                break;
                case 93:
                    step = 179;
                break;
                case 94:
                    step = 4;
                break;
                case 95:
                    step = 30;
                break;
                case 96:
                    step = 246;
                break;
                case 97:
                    step = 27;
                break;
                case 98:
                    step = 250;
                break;
                case 99:
                    step = 175;
                break;
                case 100:
                    step = 195;
                break;
                case 101:
                    step = 166;
                break;
                case 102:
                    step = 48;
                break;
                case 103:
                    step = 182;
                break;
                case 104:
                    step = 12;
                break;
                case 105:
                    step = 83;
                break;
                case 106:
                    step = 167;
                break;
                case 107:
                    step = 133;
                break;
                case 108:
                    step = 139;
                break;
                case 109:
                    step = 173;
                break;
                case 110:
                    step = 183;
                break;
                case 111:
                    step = 233;
                break;
                case 112:
                    step = 249;
                break;
                case 113:
                    step = 137;
                break;
                case 114:
                    step = 181;
                break;
                case 115:
                    step = 34;
                break;
                case 116:
                    step = 62;
                break;
                case 117:
                    step = 63;
                break;
                case 118:
                    step = 29;
                break;
                case 119:
                    step = 13;
                break;
                case 120:
                    step = 101;
                break;
                case 121:
                    step = 163;
                break;
                case 122:
                    step = 8;
                break;
                case 123:
                    step = 169;
                break;
                case 124:
                    step = 82;
                break;
                case 125:
                    step = 147;
                break;
                case 126:
                    step = 109;
                break;
                case 127:
                    step = 37;
                break;
                case 128:
                    step = 49;
                break;
                case 129:
                    step = 222;
                break;
                case 130:
                    step = 19;
                break;
                case 131:
                    step = 17;
                break;
                case 132:
                    step = 115;
                break;
                case 133:
                    step = 157;
                break;
                case 134:
                    step = 33;
                break;
                case 135:
                    step = 214;
                break;
                case 136:
                    step = 61;
                break;
                case 137:
                    step = 201;
                break;
                case 138:
                    step = 2;
                break;
                case 139:
                    step = 128;
                break;
                case 140:
                    step = 172;
                break;
                case 141:
                    step = 232;
                break;
                case 142:
                    step = 60;
                break;
                case 143:
                    step = 193;
                break;
                case 144:
                    step = 80;
                break;
                case 145:
                    step = 125;
                break;
                case 146:
                    step = 126;
                break;
                case 147:
                    step = 46;
                break;
                case 148:
                    step = 16;
                break;
                case 149:
                    step = 174;
                break;
                case 150:
                    step = 207;
                break;
                case 151:
                    step = 142;
                break;
                case 152:
                    step = 122;
                break;
                case 153:
                    step = 224;
                break;
                case 154:
                    step = 213;
                break;
                case 155:
                    step = 40;
                break;
                case 156:
                    step = 123;
                break;
                case 157:
                    step = 159;
                break;
                case 158:
                    step = 146;
                break;
                case 159:
                    step = 75;
                break;
                case 160:
                    step = 170;
                break;
                case 161:
                    step = 130;
                break;
                case 162:
                    step = 223;
                break;
                case 163:
                    step = 205;
                break;
                case 164:
                    step = 164;
                break;
                case 165:
                    step = 150;
                break;
                case 166:
                    step = 21;
                break;
                case 167:
                    step = 251;
                break;
                case 168:
                    step = 69;
                break;
                case 169:
                    step = 116;
                break;
                case 170:
                    step = 45;
                break;
                case 171:
                    step = 185;
                break;
                case 172:
                    step = 39;
                break;
                case 173:
                    step = 47;
                break;
                case 174:
                    step = 248;
                break;
                case 175:
                    step = 118;
                break;
                case 176:
                    step = 161;
                break;
                case 177:
                    step = 66;
                break;
                case 178:
                    step = 15;
                break;
                case 179:
                    step = 18;
                break;
                case 180:
                    step = 41;
                break;
                case 181:
                    step = 51;
                break;
                case 182:
                    step = 215;
                break;
                case 183:
                    step = 176;
                break;
                case 184:
                    step = 160;
                break;
                case 185:
                    step = 43;
                break;
                case 186:
                    step = 57;
                break;
                case 187:
                    step = 154;
                break;
                case 188:
                    step = 151;
                break;
                case 189:
                    step = 110;
                break;
                case 190:
                    step = 71;
                break;
                case 191:
                    step = 22;
                break;
                case 192:
                    step = 190;
                break;
                case 193:
                    step = 59;
                break;
                case 194:
                    step = 124;
                break;
                case 195:
                    step = 76;
                break;
                case 196:
                    step = 145;
                break;
                case 197:
                    step = 216;
                break;
                case 198:
                    step = 134;
                break;
                case 199:
                    step = 196;
                break;
                case 200:
                    step = 241;
                break;
                case 201:
                    step = 155;
                break;
                case 202:
                    step = 28;
                break;
                case 203:
                    step = 199;
                break;
                case 204:
                    step = 243;
                break;
                case 205:
                    step = 6;
                break;
                case 206:
                    step = 127;
                break;
                case 207:
                    step = 1;
                break;
                case 208:
                    step = 0;
                break;
                case 209:
                    step = 104;
                break;
                case 210:
                    step = 231;
                break;
                case 211:
                    step = 244;
                break;
                case 212:
                    step = 221;
                break;
                case 213:
                    step = 220;
                break;
                case 214:
                    step = 90;
                break;
                case 215:
                    step = 91;
                break;
                case 216:
                    step = 3;
                break;
                case 217:
                    step = 88;
                break;
                case 218:
                    step = 203;
                break;
                case 219:
                    step = 119;
                break;
                case 220:
                    step = 86;
                break;
                case 221:
                    step = 158;
                break;
                case 222:
                    step = 184;
                break;
                case 223:
                    step = 32;
                break;
                case 224:
                    step = 70;
                break;
                case 225:
                    step = 228;
                break;
                case 226:
                    step = 156;
                break;
                case 227:
                    step = 227;
                break;
                case 228:
                    step = 23;
                break;
                case 229:
                    step = 140;
                break;
                case 230:
                    step = 252;
                break;
                case 231:
                    step = 74;
                break;
                case 232:
                    step = 180;
                break;
                case 233:
                    step = 171;
                break;
                case 234:
                    step = 239;
                break;
                case 235:
                    step = 67;
                break;
                case 236:
                    step = 225;
                break;
                case 237:
                    step = 177;
                break;
                case 238:
                    step = 38;
                break;
                case 239:
                    step = 98;
                break;
                case 240:
                    step = 253;
                break;
                case 241:
                    step = 50;
                break;
                case 242:
                    step = 211;
                break;
                case 243:
                    step = 186;
                break;
                case 244:
                    step = 24;
                break;
                case 245:
                    step = 254;
                break;
                case 246:
                    step = 230;
                break;
                case 247:
                    step = 121;
                break;
                case 248:
                    step = 131;
                break;
                case 249:
                    step = 77;
                break;
                case 250:
                    step = 106;
                break;
                case 251:
                    step = 52;
                break;
                case 252:
                    step = 56;
                break;
                case 253:
                    step = 10;
                break;
                case 254:
                    step = 99;
                break;
                default:
                    step = 189;
                    break;
            }

            // Seed for even positions: the low byte of flags minus step, wrapped into 0..255. For
            // flags 4929 the low byte is 65, so a step of 100 would give 65 - 100 + 256 = 221.
            int j = (flags & 255) - step;
            if (j < 0) {
                j += 256;
            }

            // Seed for odd positions, taken from bits 8 to 15 of flags: 4929 gives 19, 7332 gives
            // 28 and 20480 gives 80. Each is then reduced by step with the same wrap.
            int k = ((flags & 0xffff) >>> 8) - step;
            if (k < 0) {
                k += 256;
            }

            // Two running keys alternate: even positions use j and odd positions use k. Each key
            // is updated from the character just decoded, so every later character of the same
            // parity depends on all earlier ones.
            while (current < value.length) {
                int l = current % 2;
                if (l == 0) {
                    value[current] = (char)(value[current] ^ j);
                    // Rotates j right by 3 within 8 bits, mixes in the decoded character and masks
                    // the result back to a byte.
                    j = (value[current] ^ (j >>> 3 | j << 5)) & 255;
                } else {
                    value[current] = (char)(value[current] ^ k);
                    // For an 8-bit k, shifting left 5 and right 3 is the same right rotation by 3
                    // used for j; the decoded character is then mixed in and the result masked to
                    // a byte.
                    k = ((k << 5 | k >>> 3) ^ value[current]) & 255;
                }
                current++;
            }
            // Interned so that equal results share one instance.
            String str = new String(value).intern();
            decodedStrings[index] = str;
        }
        return decodedStrings[index];

    }

	/**
	 * Shared logger, used in _check to report a reason-flags value of invalid length.
	 */
	protected static Logger logger = LoggerFactory.getLogger(RevocationFromInitialCRLChecker.class);

	/**
	 * Linear scan of the CRL's revoked entries for the first one whose user certificate equals the
	 * certificate's serial number. Returns that position, or -1 when the CRL is null or no entry
	 * matches; with flowFlag nonzero only the first entry is compared. _check uses the result both
	 * as a presence test and as the index for getRevokedCerticateElement and getCertificateIssuer.
	 */
	private int indexOfRevokedCertificate(ECRL crl, ECertificate cert) {
		int flowFlag = RevocationChecker.flowFlag;
		if (crl == null)
			return -1;
		for (int i = 0; i < crl.getSize(); i++) {
			ERevokedCertificateElement revokedCerticateElement = crl.getRevokedCerticateElement(i);
			if (cert.getSerialNumber().equals(revokedCerticateElement.getUserCertificate()))
				return i;
			if (flowFlag != 0)
				break;
		}
		return -1;
	}

	/**
	 * Walks the initial CRLs in the order the parent system supplies them. Each CRL ends in a
	 * REVOKED return, a NOT_REVOKED return once reason and scope coverage are established, or a
	 * continue to the next CRL. The reason slots and the two coverage booleans are declared
	 * outside the loop, so coverage builds up across CRLs rather than being judged per CRL. The
	 * certificate checked is the one held by aCertInfo.
	 */
	@Override
	protected RevokeCheckStatus _check(ECertificate aCert, CertificateStatusInfo aCertInfo) throws ESYAException {
        // Read once per call. The branches below are described for a value of zero; with a nonzero
        // value several loops stop after one pass and several skips are bypassed.
        int flowFlag = RevocationChecker.flowFlag;

        // One slot per reason bit. Bits from each CRL's onlySomeReasons are OR-ed in, so several
        // CRLs that each cover only some reasons can together cover all of them.
        boolean[] revokedByReasons = new boolean[10];
        // Decides the result when no CRL settles the question: true gives NOT_REVOKED, false gives
        // CANT_CHECK.
        boolean checkUserCRLFirst = mCheckParams.getParameterBoolean(decodeString(-3886, 4929)) ;
  
        // When this is true and flowFlag is zero, no CRL can end the loop with NOT_REVOKED. Only a
        // listed entry can return early, and everything else falls through to the final result.
        boolean allReasonsNeeded = mCheckParams.getParameterBoolean(decodeString(-3885, 7332)) ;

        ECertificate theCertificate = aCertInfo.getCertificate();

        MatchSystem matchSystem = mParentSystem.getMatchSystem();
        // Becomes true once the accumulated reason slots cover all reasons, or once a CRL carries
        // no reason restriction or no issuing distribution point.
        boolean coveringFullReason = false;
        // Becomes true once some CRL's scope fits the certificate type, and is reset to false by a
        // CRL limited to attribute certificates.
        boolean reducedReasonFound = false;

        // get user crls
        for (ECRL crl : mParentSystem.getUserInitialCRLSet()) {
            // A CRL that does not match the certificate is skipped when flowFlag is zero;
            // otherwise Checker.flowToggle is flipped and the CRL is processed anyway.
            if (!Find.isMatcingCRL(matchSystem, theCertificate, crl))
            {
                if (flowFlag == 0)
                    continue;
                Checker.flowToggle = !Checker.flowToggle;
            }
            // A CRL rejected by the find system's checkCRL is skipped when flowFlag is zero.
            if(!mParentSystem.getFindSystem().checkCRL(mParentSystem, aCertInfo, crl))
                if (flowFlag == 0)
                    continue;
            
            // Fresh status for each CRL, starting as VALID; only the branches below that reach a
            // decision store it on aCertInfo.
            RevocationStatusInfo revocationInfo = new RevocationStatusInfo();
            revocationInfo.setRevocationStatus(RevocationStatus.VALID);


            //find in CRL
            int indexInCRL = indexOfRevokedCertificate(crl, theCertificate);

            /// checks for issuingdistributionpoint .......
            idpCheck:
            if(!coveringFullReason || !reducedReasonFound)
            {
                //check issuing distribution point on crl
                EIssuingDistributionPoint idp = crl.getCRLExtensions().getIssuingDistributionPoint();
                // A CRL without an issuing distribution point covers every reason and every
                // certificate type, so both flags are set and the rest of the block is left
                // through break idpCheck.
                if(idp==null)
                {
                    coveringFullReason=true;
                    reducedReasonFound=true;
                    if (flowFlag == 0)
                        break idpCheck;
                }
                // a CRL of attribute certificates does not cover this certificate
                boolean attributeCertsOnly = idp.isOnlyContainsAttributeCerts();
                // A CRL limited to attribute certificates clears the scope flag, even if an
                // earlier CRL had set it, and skips the scope test below.
                if (attributeCertsOnly)
                    reducedReasonFound = false;
                // For example, a CA certificate checked against a CRL marked only for user
                // certificates leaves reducedReasonFound unchanged, so a later CRL must supply the
                // scope.
                if (!attributeCertsOnly || flowFlag != 0)
                {
                    // the scope of the CRL has to match the certificate type
                    if (idp.isOnlyContainsCACerts() && theCertificate.isCACertificate() ||
                            idp.isOnlyContainsUserCerts() && !theCertificate.isCACertificate() ||
                            !idp.isOnlyContainsCACerts() && !idp.isOnlyContainsUserCerts())
                        reducedReasonFound = true;
                }
                
                //case for only reasons ...
                if (!coveringFullReason)
                {
                    //check if all reason cells are covered
                    if(idp.getOnlySomeReasons() !=null || flowFlag != 0)
                    {
                        //pipe these reasons into our reason array
                        ReasonFlags reasons = idp.getOnlySomeReasons();
                        // Merges this CRL's reasons into revokedByReasons: a slot that is already
                        // true stays true, and otherwise it takes the bit's value. The array
                        // therefore holds the union over all CRLs seen so far.
                        try {
                            for (int i = 0; i < reasons.getLength(); i++) {
                                if(!revokedByReasons[i]) // X_REASON to array index
                                    revokedByReasons[i] = reasons.isSet(i);
                                if (flowFlag != 0)
                                    break;
                            }
                        } catch (Asn1InvalidLengthException ex) {
                            // A reason-flags value of invalid length is logged and the merge
                            // stops. Slots filled so far are kept, and the coverage test below
                            // still runs on them.
                            logger.error(decodeString(-3888, 20480), ex);
                        }

                        //do we have all reasons??
                        coveringFullReason = revokedByReasons[0];
                        for (int i = 0; i < 9 && coveringFullReason; i++) {
                             coveringFullReason &= revokedByReasons[i];
                             if (flowFlag != 0)
                                 break;
                        }
                    }
                    else
                        coveringFullReason = true;
                }
            }


            //get delta CRL
            ECRL deltaCRL = findDeltaCRL(crl, aCertInfo);

            // -1 means that no delta CRL was found or that the certificate is not listed on it.
            // Any other value implies deltaCRL is non-null, which the later dereferences rely on.
            int indexInDeltaCRL = -1;
            if (deltaCRL!=null)
                indexInDeltaCRL = indexOfRevokedCertificate(deltaCRL, theCertificate);

            RevocationCheckResult checkResult = null;
            // A base CRL entry takes precedence; in this branch the delta CRL is consulted only to
            // detect a hold lifted by removeFromCRL.
            if(indexInCRL!=-1)
            {
                // In an indirect CRL an entry may belong to another issuer. The entry's
                // certificate issuer must name the certificate's issuer, or equal its issuer
                // alternative name, before the entry counts.
                if(crl.isIndirectCRL())
                {
                    ECertificateIssuer certIssuer= crl.getCertificateIssuer(indexInCRL);
                    if (   !certIssuer.hasIssuer(theCertificate.getIssuer()))
                    {
                        //check for issuer alt name
                        IssuerAltName issuerAltName = theCertificate.getExtensions().getIssuerAltName();
                        // Compares the name elements one by one with Arrays.equals; a certificate
                        // without an issuer alternative name cannot match here.
                        if(issuerAltName==null || !Arrays.equals(issuerAltName.elements, certIssuer.getObject().elements))
                        {
                            //issuer is different, this entry can't be checked
                            if(coveringFullReason && reducedReasonFound && (!allReasonsNeeded || flowFlag != 0))
                                return RevokeCheckStatus.NOT_REVOKED;
                            else
                                continue;
                        }
                    }
                }


                // Reason and revocation date come from the base entry. In the condition below,
                // indexInDeltaCRL != -1 guarantees that deltaCRL is non-null.
                ERevokedCertificateElement revCert = crl.getRevokedCerticateElement(indexInCRL);
                int crlReasonCode =  revCert.getCRLReason();
                // 6: certificateHold on the base CRL, 8: removeFromCRL on the delta CRL
                if(crlReasonCode==CRLReason.certificateHold && indexInDeltaCRL!=-1
                        && deltaCRL.getRevokedCerticateElement(indexInDeltaCRL).getCRLReason()==CRLReason.removeFromCRL)
                {
                    // The status is still VALID here, so the certificate is recorded as not
                    // revoked by this CRL pair.
                    aCertInfo.setRevocationInfo(revocationInfo);
                    checkResult = new RevocationCheckResult(getCheckText(),
                            RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA.getText(),
                            RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA,
                            RevokeCheckStatus.NOT_REVOKED);
                    aCertInfo.addRevocationCheckDetail(checkResult);

                    // This is the same decision rule used by every branch that does not revoke.
                    // With flowFlag zero, it returns NOT_REVOKED only with full reason coverage, a
                    // matching scope and allReasonsNeeded false; otherwise the next CRL is tried.
                    if(coveringFullReason && reducedReasonFound && (!allReasonsNeeded || flowFlag != 0))
                        return RevokeCheckStatus.NOT_REVOKED;
                    else
                        continue;
                }

                // Any other base entry, including a hold not lifted on the delta CRL, marks the
                // certificate revoked and ends the check whatever the reason coverage.
                revocationInfo.setRevocationStatus(RevocationStatus.REVOKED);
                revocationInfo.setRevocationCause(crlReasonCode);
                revocationInfo.setRevocationDate(revCert.getRevocationDate());
                aCertInfo.setRevocationInfo(revocationInfo);
                checkResult = new RevocationCheckResult(getCheckText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST.getText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST,
                        RevokeCheckStatus.REVOKED);
                aCertInfo.addRevocationCheckDetail(checkResult);
                
                // This return comes before the delta checks below, so a base entry that applies is
                // final.
                return RevokeCheckStatus.REVOKED;
            }
            else if(indexInDeltaCRL==-1)
            {
                //the certificate is neither in the base CRL nor in a delta CRL
                aCertInfo.setRevocationInfo(revocationInfo);
                // Uses the addRevocationCheckDetail overload that takes the checker itself, unlike
                // the other branches, which build a RevocationCheckResult.
                aCertInfo.addRevocationCheckDetail(this,
                        RevocationFromCRLCheckStatus.CERTIFICATE_NOT_IN_LIST,
                        RevokeCheckStatus.NOT_REVOKED);

                //in this case we check: there needs to be also a valid covering of all reasons an then we can decide on this basis...
                if(coveringFullReason && reducedReasonFound && (!allReasonsNeeded || flowFlag != 0))
                     return RevokeCheckStatus.NOT_REVOKED;
                else
                    continue; //test for next initial CRL...
            }
            else if(deltaCRL.isIndirectCRL())
            {
                // Same issuer test as for the base CRL, applied to the delta entry; an entry on a
                // delta CRL that is not indirect is accepted without it.
                ECertificateIssuer crlIssuer= deltaCRL.getCertificateIssuer(indexInDeltaCRL);
                if (   !crlIssuer.hasIssuer(theCertificate.getIssuer()))
                {
                    //check for issuer alt name
                    IssuerAltName issuerAltName = theCertificate.getExtensions().getIssuerAltName();
                    if(issuerAltName==null || !Arrays.equals(issuerAltName.elements, crlIssuer.getObject().elements))
                    {
                        //issuer is different, this entry can't be checked
                        if(coveringFullReason && reducedReasonFound && (!allReasonsNeeded || flowFlag != 0))
                            return RevokeCheckStatus.NOT_REVOKED;
                        else
                            continue;
                    }
                }
            }

            // Reached only when the base CRL has no entry and the delta CRL has one that applies,
            // so deltaCRL and indexInDeltaCRL are both valid here.
            ERevokedCertificateElement revCert = deltaCRL.getRevokedCerticateElement(indexInDeltaCRL);
            int crlReasonCode =  revCert.getCRLReason();
            // 8: removeFromCRL
            if(crlReasonCode == CRLReason.removeFromCRL)
            {
                // A delta entry with removeFromCRL and no base entry leaves the status VALID for
                // this CRL pair.
                aCertInfo.setRevocationInfo(revocationInfo);
                checkResult = new RevocationCheckResult(getCheckText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL.getText(),
                        RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL,
                        RevokeCheckStatus.NOT_REVOKED);
                aCertInfo.addRevocationCheckDetail(checkResult);

                //in this case we check: there needs to be also a valid covering of all reasons an then we can decide on this basis...
                if(coveringFullReason && reducedReasonFound && (!allReasonsNeeded || flowFlag != 0))
                    return RevokeCheckStatus.NOT_REVOKED;
                else
                    continue; //test for next initial CRL...
            }

            // Revocation cause and date come from the delta entry, and the check ends with
            // REVOKED.
            revocationInfo.setRevocationStatus(RevocationStatus.REVOKED);
            revocationInfo.setRevocationCause(crlReasonCode);
            revocationInfo.setRevocationDate(revCert.getRevocationDate());
            aCertInfo.setRevocationInfo(revocationInfo);
            checkResult = new RevocationCheckResult(getCheckText(),
                    RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL.getText(),
                    RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL,
                    RevokeCheckStatus.REVOKED);
            aCertInfo.addRevocationCheckDetail(checkResult);
            return RevokeCheckStatus.REVOKED;
        }

        //there is no user crl...
        aCertInfo.addRevocationCheckDetail(this,
                RevocationFromCRLCheckStatus.CRL_NOT_FOUND,
                RevokeCheckStatus.CANT_CHECK);

        // Reached both when no CRL matched and when every processed CRL ended with continue; the
        // CRL_NOT_FOUND detail above is recorded in both cases. The configured flag then picks the
        // result.
        if (!checkUserCRLFirst)
            return RevokeCheckStatus.CANT_CHECK;
        return RevokeCheckStatus.NOT_REVOKED;
	}

	/**
	 * Returns null when there is no parent system. Otherwise the parent's find system looks up a
	 * delta CRL for the given base CRL, and a null result leaves indexInDeltaCRL at -1 in _check.
	 */
	@Override
	ECRL findDeltaCRL(ECRL crl, CertificateStatusInfo aCertInfo) throws ESYAException {
		if(mParentSystem == null)
			return null;
		return mParentSystem.getFindSystem().findDeltaCRL(mParentSystem, crl, aCertInfo);
	}

	/**
	 * Gives the check name used in every RevocationCheckResult built by _check, taken from the
	 * CertI18n message bundle.
	 */
	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
	}


}
