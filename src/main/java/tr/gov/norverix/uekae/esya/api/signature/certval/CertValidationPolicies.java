package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/** Validation policies by certificate type; the DEFAULT one (or one registered under null) serves the rest. */
public class CertValidationPolicies {

    public enum CertificateType {
        DEFAULT,
        QUALIFIED
    }

    private final Map<String, ValidationPolicy> policies = new HashMap<String, ValidationPolicy>();

    /** Registers a policy for a certificate type name; null means DEFAULT. */
    public void register(String certificateType, ValidationPolicy policy) {
        // A null type is stored under "DEFAULT", so register(null, p) and register("DEFAULT", p)
        // replace each other.
        policies.put(certificateType == null ? CertificateType.DEFAULT.name() : certificateType, policy);
    }

    /**
     * A qualified certificate gets the QUALIFIED policy if one is registered, otherwise DEFAULT. A
     * null certificate gets DEFAULT. Null comes back when none fits.
     */
    public ValidationPolicy getPolicyFor(ECertificate cert) {
        if (cert != null && cert.isQualifiedCertificate()) {
            ValidationPolicy p = policies.get(CertificateType.QUALIFIED.name());
            if (p != null)
                return p;
        }
        return policies.get(CertificateType.DEFAULT.name());
    }
}
