package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Random;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAPSS_SS implements ISignatureScheme {
    private static final String[] stringTable;
    private static final String[] decodedStrings;
    private static final String label;
    private static long[] supportedMechanisms;
	private String mgfAlgorithm;
    private String digestAlgorithm;
    private String mgfDigestAlgorithm;
	private int saltLength, trailerField;
    private boolean initialized;
	private int modulusBits;
	private PSSParameterSpec paramSpec;
	private long[] allowedMechanisms;
	
    // Decodes an entry of the string table and caches the result.
    private static String decode(final int id, final int key) {
        int index = (id ^ 0x17D1) & 0xFFFF;
        if (RSAPSS_SS.decodedStrings[index] == null) {
            final char[] charArray = RSAPSS_SS.stringTable[index].toCharArray();
            int magic = 0;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    magic = 126;
                    break;
                }
                case 1: {
                    magic = 205;
                    break;
                }
                case 2: {
                    magic = 166;
                    break;
                }
                case 3: {
                    magic = 181;
                    break;
                }
                case 4: {
                    magic = 234;
                    break;
                }
                case 5: {
                    magic = 153;
                    break;
                }
                case 6: {
                    magic = 55;
                    break;
                }
                case 7: {
                    magic = 164;
                    break;
                }
                case 8: {
                    magic = 49;
                    break;
                }
                case 9: {
                    magic = 247;
                    break;
                }
                case 10: {
                    magic = 221;
                    break;
                }
                case 11: {
                    magic = 200;
                    break;
                }
                case 12: {
                    magic = 255;
                    break;
                }
                case 13: {
                    magic = 80;
                    break;
                }
                case 14: {
                    magic = 38;
                    break;
                }
                case 15: {
                    magic = 129;
                    break;
                }
                case 16: {
                    magic = 174;
                    break;
                }
                case 17: {
                    magic = 211;
                    break;
                }
                case 18: {
                    magic = 124;
                    break;
                }
                case 19: {
                    magic = 185;
                    break;
                }
                case 20: {
                    magic = 194;
                    break;
                }
                case 21: {
                    magic = 197;
                    break;
                }
                case 22: {
                    magic = 96;
                    break;
                }
                case 23: {
                    magic = 254;
                    break;
                }
                case 24: {
                    magic = 186;
                    break;
                }
                case 25: {
                    magic = 65;
                    break;
                }
                case 26: {
                    magic = 218;
                    break;
                }
                case 27: {
                    magic = 97;
                    break;
                }
                case 28: {
                    magic = 151;
                    break;
                }
                case 29: {
                    magic = 57;
                    break;
                }
                case 30: {
                    magic = 27;
                    break;
                }
                case 31: {
                    magic = 41;
                    break;
                }
                case 32: {
                    magic = 103;
                    break;
                }
                case 33: {
                    magic = 43;
                    break;
                }
                case 34: {
                    magic = 93;
                    break;
                }
                case 35: {
                    magic = 175;
                    break;
                }
                case 36: {
                    magic = 127;
                    break;
                }
                case 37: {
                    magic = 12;
                    break;
                }
                case 38: {
                    magic = 98;
                    break;
                }
                case 39: {
                    magic = 230;
                    break;
                }
                case 40: {
                    magic = 74;
                    break;
                }
                case 41: {
                    magic = 202;
                    break;
                }
                case 42: {
                    magic = 224;
                    break;
                }
                case 43: {
                    magic = 167;
                    break;
                }
                case 44: {
                    magic = 62;
                    break;
                }
                case 45: {
                    magic = 53;
                    break;
                }
                case 46: {
                    magic = 121;
                    break;
                }
                case 47: {
                    magic = 183;
                    break;
                }
                case 48: {
                    magic = 177;
                    break;
                }
                case 49: {
                    magic = 238;
                    break;
                }
                case 50: {
                    magic = 178;
                    break;
                }
                case 51: {
                    magic = 14;
                    break;
                }
                case 52: {
                    magic = 50;
                    break;
                }
                case 53: {
                    magic = 236;
                    break;
                }
                case 54: {
                    magic = 112;
                    break;
                }
                case 55: {
                    magic = 107;
                    break;
                }
                case 56: {
                    magic = 226;
                    break;
                }
                case 57: {
                    magic = 206;
                    break;
                }
                case 58: {
                    magic = 150;
                    break;
                }
                case 59: {
                    magic = 123;
                    break;
                }
                case 60: {
                    magic = 26;
                    break;
                }
                case 61: {
                    magic = 132;
                    break;
                }
                case 62: {
                    magic = 188;
                    break;
                }
                case 63: {
                    magic = 10;
                    break;
                }
                case 64: {
                    magic = 140;
                    break;
                }
                case 65: {
                    magic = 84;
                    break;
                }
                case 66: {
                    magic = 147;
                    break;
                }
                case 67: {
                    magic = 63;
                    break;
                }
                case 68: {
                    magic = 4;
                    break;
                }
                case 69: {
                    magic = 90;
                    break;
                }
                case 70: {
                    magic = 3;
                    break;
                }
                case 71: {
                    magic = 216;
                    break;
                }
                case 72: {
                    magic = 192;
                    break;
                }
                case 73: {
                    magic = 19;
                    break;
                }
                case 74: {
                    magic = 231;
                    break;
                }
                case 75: {
                    magic = 77;
                    break;
                }
                case 76: {
                    magic = 130;
                    break;
                }
                case 77: {
                    magic = 125;
                    break;
                }
                case 78: {
                    magic = 101;
                    break;
                }
                case 79: {
                    magic = 30;
                    break;
                }
                case 80: {
                    magic = 69;
                    break;
                }
                case 81: {
                    magic = 44;
                    break;
                }
                case 82: {
                    magic = 13;
                    break;
                }
                case 83: {
                    magic = 32;
                    break;
                }
                case 84: {
                    magic = 235;
                    break;
                }
                case 85: {
                    magic = 87;
                    break;
                }
                case 86: {
                    magic = 94;
                    break;
                }
                case 87: {
                    magic = 195;
                    break;
                }
                case 88: {
                    magic = 6;
                    break;
                }
                case 89: {
                    magic = 85;
                    break;
                }
                case 90: {
                    magic = 229;
                    break;
                }
                case 91: {
                    magic = 99;
                    break;
                }
                case 92: {
                    magic = 242;
                    break;
                }
                case 93: {
                    magic = 37;
                    break;
                }
                case 94: {
                    magic = 232;
                    break;
                }
                case 95: {
                    magic = 182;
                    break;
                }
                case 96: {
                    magic = 144;
                    break;
                }
                case 97: {
                    magic = 212;
                    break;
                }
                case 98: {
                    magic = 161;
                    break;
                }
                case 99: {
                    magic = 102;
                    break;
                }
                case 100: {
                    magic = 173;
                    break;
                }
                case 101: {
                    magic = 0;
                    break;
                }
                case 102: {
                    magic = 120;
                    break;
                }
                case 103: {
                    magic = 190;
                    break;
                }
                case 104: {
                    magic = 2;
                    break;
                }
                case 105: {
                    magic = 189;
                    break;
                }
                case 106: {
                    magic = 240;
                    break;
                }
                case 107: {
                    magic = 156;
                    break;
                }
                case 108: {
                    magic = 217;
                    break;
                }
                case 109: {
                    magic = 214;
                    break;
                }
                case 110: {
                    magic = 42;
                    break;
                }
                case 111: {
                    magic = 128;
                    break;
                }
                case 112: {
                    magic = 131;
                    break;
                }
                case 113: {
                    magic = 179;
                    break;
                }
                case 114: {
                    magic = 81;
                    break;
                }
                case 115: {
                    magic = 176;
                    break;
                }
                case 116: {
                    magic = 237;
                    break;
                }
                case 117: {
                    magic = 215;
                    break;
                }
                case 118: {
                    magic = 225;
                    break;
                }
                case 119: {
                    magic = 111;
                    break;
                }
                case 120: {
                    magic = 241;
                    break;
                }
                case 121: {
                    magic = 104;
                    break;
                }
                case 122: {
                    magic = 109;
                    break;
                }
                case 123: {
                    magic = 245;
                    break;
                }
                case 124: {
                    magic = 163;
                    break;
                }
                case 125: {
                    magic = 100;
                    break;
                }
                case 126: {
                    magic = 159;
                    break;
                }
                case 127: {
                    magic = 191;
                    break;
                }
                case 128: {
                    magic = 25;
                    break;
                }
                case 129: {
                    magic = 47;
                    break;
                }
                case 130: {
                    magic = 66;
                    break;
                }
                case 131: {
                    magic = 165;
                    break;
                }
                case 132: {
                    magic = 251;
                    break;
                }
                case 133: {
                    magic = 239;
                    break;
                }
                case 134: {
                    magic = 54;
                    break;
                }
                case 135: {
                    magic = 64;
                    break;
                }
                case 136: {
                    magic = 141;
                    break;
                }
                case 137: {
                    magic = 223;
                    break;
                }
                case 138: {
                    magic = 16;
                    break;
                }
                case 139: {
                    magic = 207;
                    break;
                }
                case 140: {
                    magic = 68;
                    break;
                }
                case 141: {
                    magic = 208;
                    break;
                }
                case 142: {
                    magic = 82;
                    break;
                }
                case 143: {
                    magic = 105;
                    break;
                }
                case 144: {
                    magic = 71;
                    break;
                }
                case 145: {
                    magic = 204;
                    break;
                }
                case 146: {
                    magic = 89;
                    break;
                }
                case 147: {
                    magic = 244;
                    break;
                }
                case 148: {
                    magic = 210;
                    break;
                }
                case 149: {
                    magic = 250;
                    break;
                }
                case 150: {
                    magic = 160;
                    break;
                }
                case 151: {
                    magic = 253;
                    break;
                }
                case 152: {
                    magic = 139;
                    break;
                }
                case 153: {
                    magic = 28;
                    break;
                }
                case 154: {
                    magic = 252;
                    break;
                }
                case 155: {
                    magic = 106;
                    break;
                }
                case 156: {
                    magic = 169;
                    break;
                }
                case 157: {
                    magic = 91;
                    break;
                }
                case 158: {
                    magic = 168;
                    break;
                }
                case 159: {
                    magic = 67;
                    break;
                }
                case 160: {
                    magic = 187;
                    break;
                }
                case 161: {
                    magic = 36;
                    break;
                }
                case 162: {
                    magic = 138;
                    break;
                }
                case 163: {
                    magic = 137;
                    break;
                }
                case 164: {
                    magic = 196;
                    break;
                }
                case 165: {
                    magic = 152;
                    break;
                }
                case 166: {
                    magic = 8;
                    break;
                }
                case 167: {
                    magic = 162;
                    break;
                }
                case 168: {
                    magic = 228;
                    break;
                }
                case 169: {
                    magic = 21;
                    break;
                }
                case 170: {
                    magic = 193;
                    break;
                }
                case 171: {
                    magic = 172;
                    break;
                }
                case 172: {
                    magic = 148;
                    break;
                }
                case 173: {
                    magic = 40;
                    break;
                }
                case 174: {
                    magic = 158;
                    break;
                }
                case 175: {
                    magic = 22;
                    break;
                }
                case 176: {
                    magic = 15;
                    break;
                }
                case 177: {
                    magic = 78;
                    break;
                }
                case 178: {
                    magic = 51;
                    break;
                }
                case 179: {
                    magic = 135;
                    break;
                }
                case 180: {
                    magic = 114;
                    break;
                }
                case 181: {
                    magic = 5;
                    break;
                }
                case 182: {
                    magic = 7;
                    break;
                }
                case 183: {
                    magic = 92;
                    break;
                }
                case 184: {
                    magic = 248;
                    break;
                }
                case 185: {
                    magic = 203;
                    break;
                }
                case 186: {
                    magic = 86;
                    break;
                }
                case 187: {
                    magic = 184;
                    break;
                }
                case 188: {
                    magic = 11;
                    break;
                }
                case 189: {
                    magic = 134;
                    break;
                }
                case 190: {
                    magic = 116;
                    break;
                }
                case 191: {
                    magic = 61;
                    break;
                }
                case 192: {
                    magic = 209;
                    break;
                }
                case 193: {
                    magic = 246;
                    break;
                }
                case 194: {
                    magic = 119;
                    break;
                }
                case 195: {
                    magic = 170;
                    break;
                }
                case 196: {
                    magic = 117;
                    break;
                }
                case 197: {
                    magic = 18;
                    break;
                }
                case 198: {
                    magic = 142;
                    break;
                }
                case 199: {
                    magic = 118;
                    break;
                }
                case 200: {
                    magic = 75;
                    break;
                }
                case 201: {
                    magic = 70;
                    break;
                }
                case 202: {
                    magic = 59;
                    break;
                }
                case 203: {
                    magic = 136;
                    break;
                }
                case 204: {
                    magic = 146;
                    break;
                }
                case 205: {
                    magic = 154;
                    break;
                }
                case 206: {
                    magic = 115;
                    break;
                }
                case 207: {
                    magic = 157;
                    break;
                }
                case 208: {
                    magic = 233;
                    break;
                }
                case 209: {
                    magic = 155;
                    break;
                }
                case 210: {
                    magic = 33;
                    break;
                }
                case 211: {
                    magic = 46;
                    break;
                }
                case 212: {
                    magic = 73;
                    break;
                }
                case 213: {
                    magic = 198;
                    break;
                }
                case 214: {
                    magic = 39;
                    break;
                }
                case 215: {
                    magic = 35;
                    break;
                }
                case 216: {
                    magic = 83;
                    break;
                }
                case 217: {
                    magic = 220;
                    break;
                }
                case 218: {
                    magic = 17;
                    break;
                }
                case 219: {
                    magic = 243;
                    break;
                }
                case 220: {
                    magic = 219;
                    break;
                }
                case 221: {
                    magic = 227;
                    break;
                }
                case 222: {
                    magic = 113;
                    break;
                }
                case 223: {
                    magic = 52;
                    break;
                }
                case 224: {
                    magic = 122;
                    break;
                }
                case 225: {
                    magic = 72;
                    break;
                }
                case 226: {
                    magic = 24;
                    break;
                }
                case 227: {
                    magic = 45;
                    break;
                }
                case 228: {
                    magic = 95;
                    break;
                }
                case 229: {
                    magic = 31;
                    break;
                }
                case 230: {
                    magic = 133;
                    break;
                }
                case 231: {
                    magic = 108;
                    break;
                }
                case 232: {
                    magic = 29;
                    break;
                }
                case 233: {
                    magic = 88;
                    break;
                }
                case 234: {
                    magic = 58;
                    break;
                }
                case 235: {
                    magic = 180;
                    break;
                }
                case 236: {
                    magic = 249;
                    break;
                }
                case 237: {
                    magic = 48;
                    break;
                }
                case 238: {
                    magic = 1;
                    break;
                }
                case 239: {
                    magic = 9;
                    break;
                }
                case 240: {
                    magic = 201;
                    break;
                }
                case 241: {
                    magic = 20;
                    break;
                }
                case 242: {
                    magic = 213;
                    break;
                }
                case 243: {
                    magic = 171;
                    break;
                }
                case 244: {
                    magic = 79;
                    break;
                }
                case 245: {
                    magic = 76;
                    break;
                }
                case 246: {
                    magic = 60;
                    break;
                }
                case 247: {
                    magic = 222;
                    break;
                }
                case 248: {
                    magic = 149;
                    break;
                }
                case 249: {
                    magic = 199;
                    break;
                }
                case 250: {
                    magic = 110;
                    break;
                }
                case 251: {
                    magic = 145;
                    break;
                }
                case 252: {
                    magic = 56;
                    break;
                }
                case 253: {
                    magic = 23;
                    break;
                }
                case 254: {
                    magic = 34;
                    break;
                }
                case 255: {
                    magic = 143;
                    break;
                }
            }
            int lowKey = (key & 0xFF) - magic;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((key & 0xFFFF) >>> 8) - magic;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int n = 0; n < charArray.length; ++n) {
                if (n % 2 == 0) {
                    charArray[n] ^= (char)lowKey;
                    lowKey = ((charArray[n] ^ (lowKey >>> 3 | lowKey << 5)) & 0xFF);
                }
                else {
                    charArray[n] ^= (char)highKey;
                    highKey = (((highKey << 5 | highKey >>> 3) ^ charArray[n]) & 0xFF);
                }
            }
            RSAPSS_SS.decodedStrings[index] = new String(charArray).intern();
        }
        return RSAPSS_SS.decodedStrings[index];
    }
    
    // Unpacks the string table; every chunk is preceded by its length.
    static {
        String[] table = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = 397;
        int chunkLength = '\u0007';
        int pos = -1;
        boolean lastPart = false;
        while (true) {
            int start = pos + 1;
            char[] chunk = packed.substring(start, start + chunkLength).toCharArray();
            for (int n = 0; n < chunk.length; n++) {
                int mask;
                switch (n % 7) {
                    case 0: {
                        mask = 18;
                        break;
                    }
                    case 1: {
                        mask = 13;
                        break;
                    }
                    case 2: {
                        mask = 51;
                        break;
                    }
                    case 3: {
                        mask = 17;
                        break;
                    }
                    case 4: {
                        mask = 28;
                        break;
                    }
                    case 5: {
                        mask = 66;
                        break;
                    }
                    default: {
                        mask = 63;
                        break;
                    }
                }
                chunk[n] = (char) (chunk[n] ^ mask);
            }
            table[count++] = new String(chunk).intern();
            pos = start + chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = 82;
            chunkLength = '\'';
            pos = -1;
        }
        stringTable = table;
        decodedStrings = new String[18];
        label = decode(6101, 25357);
        supportedMechanisms = new long[]{PKCS11Constants.CKM_SHA1_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA224_RSA_PKCS_PSS,
                PKCS11Constants.CKM_SHA256_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA384_RSA_PKCS_PSS, PKCS11Constants.CKM_SHA512_RSA_PKCS_PSS};
    }

    public RSAPSS_SS(PSSParameterSpec paramSpec, int modulusBits, long[] allowedMechanisms) throws SmartCardException {
		this.modulusBits = modulusBits;
		this.paramSpec = paramSpec;
		this.allowedMechanisms = allowedMechanisms;
		initFromSpec();
	}

	
	private static CK_RSA_PKCS_PSS_PARAMS createParams(String digestSchemeName, int saltLen) throws SmartCardException{

		try {
			final Constructor<?> initializer = CK_RSA_PKCS_PSS_PARAMS.class.getConstructors()[0];


			 if(initializer.getParameterTypes().length == 0) {
			 	CK_RSA_PKCS_PSS_PARAMS params = (CK_RSA_PKCS_PSS_PARAMS) initializer.newInstance();
			 	long digestId = ConstantsUtil.convertHashAlgToPKCS11Constant(digestSchemeName);
			 	long mgf = ConstantsUtil.getMGFAlgorithm(digestId);
                 CK_RSA_PKCS_PSS_PARAMS.class.getField(decode(6097, -2280)).set(params, digestId);
                 CK_RSA_PKCS_PSS_PARAMS.class.getField(decode(6100, -11327)).set(params, mgf);
                 CK_RSA_PKCS_PSS_PARAMS.class.getField(decode(6107, 25733)).set(params, saltLen);

                 return params;
			 }
			
            else if(initializer.getParameterTypes().length == 4)
                return (CK_RSA_PKCS_PSS_PARAMS) initializer.newInstance(digestSchemeName, decode(6111, 18223), digestSchemeName, saltLen);
            else throw new SmartCardException(decode(6102, 30425));

        }catch (IllegalAccessException ex) {
            throw new SmartCardException(decode(6105, 32224), ex);

        }catch (InvocationTargetException ex) {
            throw new SmartCardException(decode(6081, 29074), ex);

        }catch (InstantiationException ex) {
            throw new SmartCardException(decode(6081, 29074), ex);

        }catch (NoSuchFieldException ex) {
            throw new SmartCardException(decode(6081, 29074), ex);
        }
    }

    private CK_RSA_PKCS_PSS_PARAMS createParamsFromSpec(PSSParameterSpec spec) throws SmartCardException {
		return createParams(spec.getDigestAlgorithm(), spec.getSaltLength());
	}
	

	private void initFromSpec() throws SmartCardException {
		this.digestAlgorithm = this.paramSpec.getDigestAlgorithm();
		if (this.digestAlgorithm == null)
            this.digestAlgorithm = Algorithms.DIGEST_SHA1;
        this.mgfAlgorithm = this.paramSpec.getMGFAlgorithm();
        if ((this.mgfAlgorithm == null) || (this.mgfAlgorithm.equalsIgnoreCase(decode(6108, 26389)))) {
            this.mgfAlgorithm = decode(6108, 26389);
            AlgorithmParameterSpec mgfParams = this.paramSpec.getMGFParameters();
            if (mgfParams == null) {
                this.mgfDigestAlgorithm = Algorithms.DIGEST_SHA1;
            }
            else if (mgfParams instanceof MGF1ParameterSpec) {
                this.mgfDigestAlgorithm = ((MGF1ParameterSpec)mgfParams).getDigestAlgorithm();
            }
            else {
                throw new SmartCardException(decode(6103, -19970));
            }
            this.saltLength = this.paramSpec.getSaltLength();
            this.trailerField = this.paramSpec.getTrailerField();
            return;
        }
        throw new SmartCardException(decode(6104, 7528));
    }
	

	
	private boolean isSupported(long mechId) {
		if( SmartOp._in(mechId, supportedMechanisms) ) {
			return true;
		}
		return false;		
	}



    private byte[] pssEncode(byte[] message) throws SmartCardException {
        byte[] maskedDB, em, DB;
        int emBits = this.modulusBits - 1;
        String algName = this.digestAlgorithm;
        int hashLenInByte = Algorithms.getLengthofDigestAlg(algName);
        int hashLen = hashLenInByte * 8;
        if (emBits < hashLen + this.saltLength * 8 + 9)
            throw new IllegalArgumentException(decode(6109, -21320));
        int emLen = (emBits + 7) / 8;
        byte[] h, salt;
        if (emLen < this.saltLength + hashLenInByte + 2)
            throw new SmartCardException(decode(6096, 23141));
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance(algName);
        } catch (NoSuchAlgorithmException ex) {
            throw new SmartCardException(decode(6098, -30772), ex);
        }
        // 4. mHash = Hash(M);
        byte[] mHash = mDigest.digest(message);
        // 5. generate salt
        SecureRandom random = new SecureRandom();
        salt = new byte[this.saltLength];
        random.nextBytes(salt);
        // 6. M' = (0x)00 00 00 00 00 00 00 00 || mHash || salt;
        byte[] m1 = new byte[8 + hashLenInByte + this.saltLength];
        System.arraycopy(mHash, 0, m1, 8, hashLenInByte);
        System.arraycopy(salt, 0, m1, 8 + hashLenInByte, this.saltLength);
        mDigest.reset();
        // 7. H = Hash(M'), generate hash
        h = mDigest.digest(m1);
        // 8. PS, padding, is omitted.
        // 9. DB = PS || 01 || salt
        // DB = XOR(DB, MGF(H, emLen - hLen - 1));
        // PS should be written, but from "int dbLength = emLen - hashLenInByte - 1;" definition, automatically
        //uses PS here.
        int dbLength = emLen - hashLenInByte - 1;
        DB = new byte[dbLength];
        DB[dbLength - this.saltLength - 1] = 1;
        System.arraycopy(salt, 0, DB, dbLength - this.saltLength, this.saltLength);
        // step 10, mask database with MGF1(h) using MGF1 function.
        mDigest.reset();
        try {
            MessageDigest mgfDigest;
            if (!digestAlgorithm.equals(mgfDigestAlgorithm))
                mgfDigest = MessageDigest.getInstance(mgfDigestAlgorithm);
            else
                mgfDigest = mDigest;
            maskedDB = new MGF1(mgfDigest).generateMask(h, DB.length);
            for (int i = 0; i < DB.length; i++)
                maskedDB[i] = (byte) (DB[i] ^ maskedDB[i]);
        } catch (Exception ex) {
            throw new SmartCardException(decode(6106, -18185), ex);
        }
        // 11. Set the leftmost 8 * emLen - emBits bits of the leftmost octet
        // in maskedDB to zero.
        maskedDB[0] &= 0xFF >>> (emLen * 8) - emBits;
        // 12. EM = maskedDB || H || (0x)BC
        em = new byte[emLen];
        System.arraycopy(maskedDB, 0, em, 0, maskedDB.length);
        System.arraycopy(h, 0, em, maskedDB.length, h.length);
        em[emLen - 1] = (byte) 0xBC;
        return em;
    }

    public static CK_MECHANISM getDefaultMechanismForPSS(DigestAlg digestAlg)
            throws SmartCardException {

        CK_MECHANISM mechanism = new CK_MECHANISM(0);

        if (digestAlg.equals(DigestAlg.SHA1))
            mechanism.mechanism = PKCS11Constants.CKM_SHA1_RSA_PKCS_PSS;

        else if (digestAlg.equals(DigestAlg.SHA224))
            mechanism.mechanism = PKCS11Constants.CKM_SHA224_RSA_PKCS_PSS;

        else if (digestAlg.equals(DigestAlg.SHA256))
            mechanism.mechanism = PKCS11Constants.CKM_SHA256_RSA_PKCS_PSS;

        else if (digestAlg.equals(DigestAlg.SHA384))
            mechanism.mechanism = PKCS11Constants.CKM_SHA384_RSA_PKCS_PSS;

        else if (digestAlg.equals(DigestAlg.SHA512))
            mechanism.mechanism = PKCS11Constants.CKM_SHA512_RSA_PKCS_PSS;
        
        else {
            throw new SmartCardException(decode(6099, -10978) + digestAlg);
        }

        mechanism.pParameter = RSAPSS_SS.createParams(digestAlg.getName(), digestAlg.getDigestLength());

        return mechanism;
    }

	@Override
	public CK_MECHANISM getMechanism() throws SmartCardException {
		CK_MECHANISM mechanism = new CK_MECHANISM(0);

		String digestAlgorithm = this.paramSpec.getDigestAlgorithm();
		CK_MECHANISM dftMech = getDefaultMechanismForPSS(DigestAlg.fromName(digestAlgorithm));
		
        // add mechanism with a smartcard specified digest id.
        if (SmartOp._in(dftMech.mechanism, this.allowedMechanisms)) {
            mechanism.mechanism = dftMech.mechanism;
            mechanism.pParameter = createParamsFromSpec(paramSpec);
            return mechanism;
        }

		if(SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_PSS, this.allowedMechanisms)) { 
			mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_PSS;
			mechanism.pParameter = createParamsFromSpec(paramSpec); 
			return mechanism;
		}
		else if(SmartOp._in(PKCS11Constants.CKM_RSA_X_509, this.allowedMechanisms)) { 
			mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;		
			return mechanism; 
		}
		
		throw new SmartCardException(decode(6110, -32615));
	}

	@Override
	public byte[] getSignatureInput(byte[] message) throws SmartCardException,
			PKCS11Exception {
		CK_MECHANISM mechanism = getMechanism();

		if(isSupported(mechanism.mechanism))
			return message;
		if(mechanism.mechanism == PKCS11Constants.CKM_RSA_PKCS_PSS) {
			try {
				return  MessageDigest.getInstance(paramSpec.getDigestAlgorithm()).digest(message); 
			} catch (NoSuchAlgorithmException e) {
				throw new SmartCardException(e);
                
			} }
		if(mechanism.mechanism == PKCS11Constants.CKM_RSA_X_509) {
			return pssEncode(message); 
		}
		throw new SmartCardException(decode(6080, 29693));

	}

	@Override
	public void init(boolean initialized) {
		this.initialized = initialized;
	}

}
