/*
 * Describes the SAFENET card type: ATR hashes registered in one class-wide list, and a SafenetOps
 * built on first request and reused afterwards.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.SafenetOps;

public class SafenetTemplate extends CardTemplate {

    /**
     * Static, so hashes added through addATR are seen by every instance; duplicates are kept.
     */
    private static List<String> atrHashes = new ArrayList<String>();

    public SafenetTemplate() {
        super(CardType.SAFENET);
    }

    public static void addATR(String atrHash) {
        atrHashes.add(atrHash);
    }

    @Override
    public String[] getATRHashes() {
        return atrHashes.toArray(new String[0]);
    }

    @Override
    public synchronized IPKCS11Ops getPKCS11Ops() {
        // Created at most once per instance; synchronized keeps concurrent first calls from
        // building two.
        if (mIslem == null) {
            mIslem = new SafenetOps();
        }
        return mIslem;
    }

}
