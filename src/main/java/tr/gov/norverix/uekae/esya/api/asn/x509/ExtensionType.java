package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * An extension value that can be put into an X.509 Extension.
 */
public interface ExtensionType {

    /**
     * The caller chooses criticality; the implementation supplies the identifier and the encoded
     * value.
     */
    EExtension toExtension(boolean critical) throws ESYAException;
}
