/*
 * Wraps a GeneralNames sequence, giving indexed access to its names as EGeneralName wrappers and a
 * lookup for one directory name.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Wrapper for GeneralNames (SEQUENCE OF GeneralName).
 */
public class EGeneralNames extends BaseASNWrapper<GeneralNames> {

    public EGeneralNames(GeneralNames aNames) {
        super(aNames);
    }

    public int getElementCount() {
        // A missing element array counts as empty, so loops bounded by getElementCount run zero
        // times.
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EGeneralName getElement(int aIndex) {
        // No bounds check: an index outside 0 to getElementCount()-1 throws.
        return new EGeneralName(mObject.elements[aIndex]);
    }

    /**
     * @return true when one of the names is the given directory name
     */
    public boolean hasIssuer(EName aName) {
        for (int i = 0; i < getElementCount(); i++) {
            GeneralName gn = mObject.elements[i];
            // The choice is tested first, so only directoryName entries reach the comparison;
            // names of any other type are skipped.
            if (gn.getChoiceID() == GeneralName._DIRECTORYNAME && aName.equals(new EGeneralName(gn).getDirectoryName()))
                return true;
        }
        return false;
    }
}
