package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

/**
 * Wrapper for {@link SubjectAltName} object.
 * 
 * 
 */
public class ESubjectAltName extends EGeneralNames {

    // Constructors
    public ESubjectAltName(GeneralNames names) {
        super(names);
    }

    public ESubjectAltName(SubjectAltName names) {
        super(names);
    }

    /**
     * Returns the names one per line. Directory names are converted with
     * {@link UtilName#name2String}, other names with their own toString.
     * 
     * @return string representation of the names.
     */
    @Override
    public String toString() {
        String str = "";

        int i = 0;
        while (i < mObject.elements.length) {

            final GeneralName gn = mObject.elements[i];

            if (gn.getElement() instanceof Name) {
                str += UtilName.name2String((Name) gn.getElement()) + "\n";
            }
            else {
                str += gn.getElement().toString() + "\n";
            }
            i++;
        }

        return str;
    }

}
