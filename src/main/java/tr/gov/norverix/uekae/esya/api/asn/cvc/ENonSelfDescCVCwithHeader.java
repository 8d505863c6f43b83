/*
 * Joins an ENonSelfDescCVC with an EHeaderList in one wrapped object. The CVC is held as the inner
 * object itself, and the header as an octet string of the list's bytes. The getters wrap those
 * stored parts again in fresh wrapper objects on each call.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;

public class ENonSelfDescCVCwithHeader extends BaseASNWrapper<NonSelfDescCVCwithHeader> {

    public ENonSelfDescCVCwithHeader(ENonSelfDescCVC cvc, EHeaderList header) {
        super(new NonSelfDescCVCwithHeader());
        setCVC(cvc);
        setHeaderList(header);
    }
    
    public ENonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader ccvc) {
        super(ccvc);
    }

    public ENonSelfDescCVCwithHeader(byte[] cvc) throws ESYAException {
        super(cvc, new NonSelfDescCVCwithHeader());
    }

    public EHeaderList getHeaderList() throws ESYAException {
        // Builds a new EHeaderList around the stored header bytes on each call.
        return EHeaderList.fromValue(getObject().header.value);
    }

    public ENonSelfDescCVC getNonSelfDescCVC() {
        // The new wrapper shares the stored inner object, so changes made through it show up here.
        return new ENonSelfDescCVC(getObject().cvc);
    }

    public void setCVC(ENonSelfDescCVC cvc) {
        // Keeps a reference to cvc's inner object rather than a copy, so later changes to that
        // object are seen here.
        getObject().cvc = cvc.getObject();
    }   
    public void setHeaderList(EHeaderList hdrList) {
        // Takes the array hdrList holds right now; giving hdrList a new array later does not
        // change the header stored here.
        getObject().header = new Asn1OctetString(hdrList.getObject().value);
    }   

}
