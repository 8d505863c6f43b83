/*
 * Adds OCSP response match fields to the inherited digest fields. The responder can be named in
 * either of the two OCSP responder ID forms, by key or by name. The getters and setters store
 * values as given, without checks.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

/** What an OCSP response must match: digest, responder id, production time (null fields match anything). */
public class OCSPSearchCriteria extends SearchCriteria {

    /**
     * The array is stored and returned as the same reference, so changes made to it by a caller
     * show up here.
     */
    private byte[] responderIDByKey;
    private String responderIDByName;
    private Date producedAt;

    public byte[] getOCSPResponderIDByKey() {
        return responderIDByKey;
    }

    public void setOCSPResponderIDByKey(byte[] key) {
        this.responderIDByKey = key;
    }

    public String getOCSPResponderIDByName() {
        return responderIDByName;
    }

    public void setOCSPResponderIDByName(String name) {
        this.responderIDByName = name;
    }

    public Date getProducedAt() {
        return producedAt;
    }

    public void setProducedAt(Date producedAt) {
        this.producedAt = producedAt;
    }
}
