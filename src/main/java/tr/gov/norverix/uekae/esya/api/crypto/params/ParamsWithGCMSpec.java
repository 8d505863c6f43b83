/*
 * Carries GCM settings on top of an IV: an optional stream of additional authenticated data and an
 * authentication tag, which can be given at construction or set later. The IV goes to the parent
 * and is read back through getIV. getEncoded is overridden to always throw, so unlike ParamsWithIV
 * these params never yield a byte encoding.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class ParamsWithGCMSpec extends ParamsWithIV {
    private static final String errorMessage;
    protected byte[] mTag;
    private InputStream aad;

    public ParamsWithGCMSpec(byte[] iv, InputStream aad, byte[] tag) {
        super(iv);
        this.aad = aad;
        this.mTag = tag;
    }

    public ParamsWithGCMSpec(byte[] iv, InputStream aad) {
        super(iv);
        this.aad = aad;
    }

    /**
     * Leaves both the AAD stream and the tag null.
     */
    public ParamsWithGCMSpec(byte[] iv) {
        this(iv, (InputStream)null);
    }

    public InputStream getAAD() {
        return this.aad;
    }

    public byte[] getEncoded() {
        throw new ESYARuntimeException(errorMessage);
    }

    public byte[] getTag() {
        return this.mTag;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getTag.
     */
    public void setTag(byte[] tag) {
        this.mTag = tag;
    }

    // Decodes the XOR-obfuscated error message.
    static {
        char[] chars = "".toCharArray();

        // Each char is XORed with one of seven keys chosen by its index modulo 7, so the key
        // pattern repeats every seven chars.
        for(int index = 0; chars.length > index; ++index) {
            char current = chars[index];
            byte key;
            switch(index % 7) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 4;
                    break;
                case 4:
                    key = 112;
                    break;
                case 5:
                    key = 67;
                    break;
                default:
                    key = 115;
            }

            chars[index] = (char)(current ^ key);
        }

        errorMessage = (new String(chars)).intern();
    }
}
