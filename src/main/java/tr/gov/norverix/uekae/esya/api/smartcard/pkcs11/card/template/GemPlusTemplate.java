/*
 * Supplies the GemPlus card type to the PKCS#11 layer. A static block builds a shared list of ATR
 * hashes, which addATR can extend and getATRHashes reports. getPKCS11Ops lazily creates one
 * GemPlusOps for each template. The RSA key template methods take the superclass attribute lists
 * and append card-specific attributes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate{

    /**
     * Shared by every instance of the class. It is filled once when the class loads, and addATR
     * appends to it afterwards.
     */
    private static List<String> atrHashes;

    // Decodes the embedded ATR hash strings and fills the list
    static {
        String[] decoded = new String[3];
        // The length of the first piece comes from this character's code. Each later length is
        // read from the character that directly precedes its piece.
        char chunkLength = '"';
        int position = -1;
        int index = 0;
        // Each pass of this loop slices one piece, decodes it character by character, stores it in
        // decoded[index] and then moves position past the piece.
        outer: while (true) {
            int start = position + 1;
            char[] chars = ""
                    .substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int charIndex = 0;
            int decoding;
            if (length <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int counter = charIndex;
                    while (true) {
                        char current = chars[charIndex];
                        // The XOR key is chosen by the character's index modulo 7, so a run of
                        // seven keys repeats along the piece. For example, index 8 gives mod 1 and
                        // keeps the default key 5.
                        int mod = counter % 7;
                        int key = 5;
                        if (mod != 0) {
                            if (mod != 1) {
                                key = mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 103 : 59 : 56 : 36 : 90;
                            }
                        } else {
                            key = 115;
                        }
                        chars[charIndex] = (char) (current ^ key);
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    charIndex = counter;
                    decoding = 0;
                    continue;
                }
                // Once every character has been transformed, the piece is interned and stored in
                // order.
                if (length <= charIndex) {
                    String value = new String(chars).intern();
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    position = start + chunkLength;
                    // Pieces continue until position reaches 102, which ends the encoded data.
                    if (position < 102) {
                        chunkLength = ""
                                .charAt(position);
                        index = nextIndex;
                        break;
                    }
                    // The list is ordered as the third piece, then the first, then the second.
                    atrHashes = new ArrayList<String>();
                    atrHashes.add(decoded[2]);
                    atrHashes.add(decoded[0]);
                    atrHashes.add(decoded[1]);
                    break outer;
                }
                decoding = 1;
            }
        }
    }

    public GemPlusTemplate(){
        super(CardType.GEMPLUS);
    }

    public static void addATR(String atr) {
        atrHashes.add(atr);
    }

    @Override
    public String[] getATRHashes(){
        // A fresh array is returned, so callers cannot change the shared list through it.
        return atrHashes.toArray(new String[0]);
    }

    @Override
    public synchronized IPKCS11Ops getPKCS11Ops() {
        // Because the method is synchronized, concurrent first calls share a single GemPlusOps
        // instead of each creating one.
        if(mIslem == null){
            mIslem = new GemPlusOps();
         }
        return mIslem;
    }


    /**
     * Gemplus için özel private key attributelerini set eder.
     * @param label CKA_LABEL
     * @param isToken CKA_TOKEN
     * @param isPrivate CKA_PRIVATE
     * @return attribute listesi
     */
    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String label, boolean isToken, boolean isPrivate) {

        // The base attributes come first and the card-specific ones are appended, so the returned
        // list must accept additions.
        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(label, isToken, isPrivate);

        //GEMPlus için özel attribute
        // CKA_UNWRAP
        template.add(new CK_ATTRIBUTE(263L, true));

        // CKA_SENSITIVE
        template.add(new CK_ATTRIBUTE(259L, true));


        // CKA_SIGN_RECOVER
        template.add(new CK_ATTRIBUTE(265L, isToken));




        // Unwrap and sensitive are always true, while sign-recover follows isToken, so a session
        // key (isToken false) gets false.
        return template;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String label, int keySize, BigInteger pubExp, boolean isToken, boolean isPrivate) {
        // Wrap is always set true, while verify-recover mirrors isToken in the same way as
        // sign-recover on the private key.
        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(label, keySize, pubExp, isToken, isPrivate);

        // CKA_WRAP
        template.add(new CK_ATTRIBUTE(262L, true));

        // CKA_VERIFY_RECOVER
        template.add(new CK_ATTRIBUTE(267L, isToken));

        return template;
    }

}
