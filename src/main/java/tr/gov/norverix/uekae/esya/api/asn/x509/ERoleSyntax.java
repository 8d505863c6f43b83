package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * This class provides functionalities to check ETSI approved role names. To
 * obtain approved role names see: ETSI standard ts_101 862.
 * 
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {
    public ERoleSyntax(RoleSyntax anElement) {
        super(anElement);
    }

    public ERoleSyntax(byte[] encodedValue) throws ESYAException {
        super(encodedValue, new RoleSyntax());
    }

    /**
     * Checks if the role is registered
     * 
     * @param roleID
     *        {@link Asn1ObjectIdentifier}
     * @return true if roleID is a registered role name else false
     */
    public boolean isRegisteredRole(Asn1ObjectIdentifier roleID) {
        if ((mObject.roleName == null)) {
            return false;
        }
        EGeneralName eGN = new EGeneralName(mObject.roleName);
        if (eGN.getRegisteredID() != null) {
            return eGN.getRegisteredID().equals(roleID);
        }
        return false;
    }
}
