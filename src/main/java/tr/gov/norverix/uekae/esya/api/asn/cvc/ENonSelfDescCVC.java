/*
 * Holds the parts of a CVC with no self-describing tags: a signature, Car bytes and an optional
 * public-key remainder, each stored as an octet string. The two-argument constructor leaves the
 * remainder unset, and getPuKRemainder then returns null. getCar and getSignature throw a
 * NullPointerException if their field was never set.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVC;

public class ENonSelfDescCVC extends BaseASNWrapper<NonSelfDescCVC> {


    public ENonSelfDescCVC(NonSelfDescCVC cvc) {
        super(cvc);
    }

    public ENonSelfDescCVC(byte[] cvc) throws ESYAException {
        super(cvc, new NonSelfDescCVC());
    }
    
    /**
     * The remainder stays null here, so getPuKRemainder returns null for objects built this way.
     */
    public ENonSelfDescCVC(byte[] signature,byte[] car){
    	super(new NonSelfDescCVC());
    	setSignature(signature);
    	setCar(car);
    }
    public ENonSelfDescCVC(byte[] signature,byte[] puKRemainder,byte[] car){
    	super(new NonSelfDescCVC());
    	setSignature(signature);
    	setPuKRemainder(puKRemainder);
    	setCar(car);
    }

    public byte[] getCar() {
        return getObject().car.value;
    }

    public byte[] getPuKRemainder() {
    	if (getObject().puKRemainder!=null)
    		return getObject().puKRemainder.value;
    	else
    		return null;
    }

    public byte[] getSignature() {
        return getObject().signature.value;
    }

    public void setCar(byte[] car) {

        // Each setter replaces the field with a new octet string around the given array, dropping
        // any earlier value.
        getObject().car = new Asn1OctetString(car);
    }

    public void setPuKRemainder(byte[] puKRemainder) {
        getObject().puKRemainder = new Asn1OctetString(puKRemainder);
    }
    
    public void setSignature(byte[] signature) {
        getObject().signature = new Asn1OctetString(signature); 
    }  
}
