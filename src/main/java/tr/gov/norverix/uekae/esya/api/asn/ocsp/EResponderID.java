package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Wrapper for ResponderID (RFC 6960): type 1 byName, type 2 byKey.
 */
public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aID) {
        super(aID);
    }

    public int getType() {
        // The choice id is compared with ResponderID._BYNAME and _BYKEY. For a set choice, exactly
        // one of the two getters returns non-null.
        return mObject.getChoiceID();
    }

    /**
     * @return SHA-1 hash of the responder key, or null when named by name
     */
    public byte[] getResponderIdByKey() {
        // The cast is sound only because the type check above selects the byKey alternative.
        return getType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.getElement()).value : null;
    }

    /**
     * @return responder name, or null when named by key
     */
    public EName getResponderIdByName() {
        return getType() == ResponderID._BYNAME ? new EName((Name) mObject.getElement()) : null;
    }
}
