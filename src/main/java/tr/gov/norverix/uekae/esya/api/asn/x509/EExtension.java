package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * Wrapper for an X.509 Extension: identifier, criticality and the DER value.
 */
public class EExtension extends BaseASNWrapper<Extension> {

    public EExtension(Extension aExtension) {
        super(aExtension);
    }

    /**
     * Builds the extension with the DER encoding of the given value.
     */
    public EExtension(Asn1ObjectIdentifier aOid, boolean aCritical, BaseASNWrapper aValue) throws ESYAException {
        // The value is stored as its encoding, so the extension holds DER bytes rather than the
        // wrapper itself.
        super(new Extension());
        mObject.extnID = aOid;
        // Criticality is always set explicitly, even when false.
        mObject.critical = new Asn1Boolean(aCritical);
        mObject.extnValue = new Asn1OctetString(aValue.getEncoded());
    }

    public Asn1ObjectIdentifier getIdentifier() {
        return mObject.extnID;
    }

    public boolean isCritical() {
        // An absent critical field counts as false, matching the DEFAULT FALSE of the Extension
        // syntax.
        return mObject.critical != null && mObject.critical.value;
    }

    /**
     * @return DER encoding of the extension value
     */
    public byte[] getValueAsOctets() {
        // These are the contents of extnValue, ready to be decoded as the extension's own type.
        return mObject.extnValue.value;
    }

    /** Flag read by EGeneralSubtree.intersect: non-zero, every pair of subtrees is compared. */
    public static int getControlFlag() {
        return 1;
    }

    /** Flag read by EGeneralSubtree.unite: zero, every pair of subtrees is compared. */
    public static int getBranchFlag() {
        return 0;
    }
}
