package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * Wrapper for ReasonFlags (BIT STRING of revocation reasons).
 */
public class EReasonFlags extends BaseASNWrapper<ReasonFlags> {

    public EReasonFlags(ReasonFlags aFlags) {
        // Adds no accessors; the reason bits are read from the wrapped object.
        super(aFlags);
    }
}
