/*
 * Describes the TKART card type: ATR hashes kept in a list shared by all instances, and a TKartOps
 * created lazily as the PKCS#11 operations object.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.TKartOps;

public class TKartTemplate extends CardTemplate {
    private static List<String> atr_hashes = new ArrayList<String>();

    public TKartTemplate() {
        super(CardType.TKART);
    }

    public static void addATR(String atrHash) {
        atr_hashes.add(atrHash);
    }

    @Override
    public String[] getATRHashes() {
        // Returns an array copy, so callers changing it do not alter the registered list.
        return atr_hashes.toArray(new String[0]);
    }

    @Override
    public synchronized IPKCS11Ops getPKCS11Ops() {
        // Lazy creation under the instance lock yields a single TKartOps per template.
        if (mIslem == null) {
            mIslem = new TKartOps();
        }

        return mIslem;
    }
}
