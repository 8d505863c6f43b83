/*
 * Wraps a PuKRemainder whose value is raw bytes, set directly or decoded from a full encoding.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.PuKRemainder;

public class EPuKRemainder extends BaseASNWrapper<PuKRemainder> {
    public EPuKRemainder() {
        super(new PuKRemainder());
    }

    public EPuKRemainder(byte[] puKRemainder) throws ESYAException {
        super(puKRemainder, new PuKRemainder());
    }


    /**
     * Stores the array as given, with no check.
     */
    public void setPuKRemainder(byte[] puKRemainder) {
        getObject().value = puKRemainder;
    }
}
