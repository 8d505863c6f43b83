/*
 * Gives indexed access to a SET OF Attribute and wraps each element in EAttribute when it is
 * requested.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs10;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;

/**
 * Wrapper for PKCS #10 / PKCS #8 Attributes (SET OF Attribute).
 */
public class EAttributes extends BaseASNWrapper<Attributes> {

    public EAttributes(Attributes aAttributes) {
        super(aAttributes);
    }

    /**
     * Zero when there is no elements array, so count-based loops over getAttribute stay in range.
     */
    public int getAttributeCount() {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EAttribute getAttribute(int aIndex) {
        return new EAttribute(mObject.elements[aIndex]);
    }
}
