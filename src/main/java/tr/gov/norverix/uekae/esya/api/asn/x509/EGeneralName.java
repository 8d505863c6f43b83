package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Wrapper for the GeneralName CHOICE. getType() gives the choice number (RFC 5280 order from 1:
 * 2 rfc822Name, 3 dNSName, 5 directoryName, 7 uniformResourceIdentifier, 9 registeredID). Each
 * getter returns null when the name is of another type.
 */
public class EGeneralName extends BaseASNWrapper<GeneralName> {

    public EGeneralName(GeneralName aGeneralName) {
        super(aGeneralName);
    }

    public int getType() {
        return mObject.getChoiceID();
    }

    public EName getDirectoryName() {
        // A new EName wrapper is made on each call.
        return getType() == GeneralName._DIRECTORYNAME ? new EName((Name) mObject.getElement()) : null;
    }

    public String getRfc822Name() {
        return ia5(GeneralName._RFC822NAME);
    }

    public String getDNSName() {
        return ia5(GeneralName._DNSNAME);
    }

    public String getUniformResourceIdentifier() {
        return ia5(GeneralName._UNIFORMRESOURCEIDENTIFIER);
    }

    public Asn1ObjectIdentifier getRegisteredID() {
        return getType() == GeneralName._REGISTEREDID ? (Asn1ObjectIdentifier) mObject.getElement() : null;
    }

    private String ia5(int aType) {
        // For the three IA5String choices the element is cast to Asn1IA5String; any other type
        // gives null before the cast.
        return getType() == aType ? ((Asn1IA5String) mObject.getElement()).value : null;
    }
}
