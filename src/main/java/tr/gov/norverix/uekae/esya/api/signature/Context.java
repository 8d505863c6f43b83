/*
 * Carries the settings that signature operations read: one replaceable CertValidationPolicies and
 * a map of named parameters.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.HashMap;
import java.util.Map;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/** Settings shared by signature operations: validation policies and parameters. */
public class Context {

    private CertValidationPolicies certValidationPolicies;
    /**
     * The map is final, so its identity never changes, but its contents can.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public CertValidationPolicies getCertValidationPolicies() {
        return certValidationPolicies;
    }

    public void setCertValidationPolicies(CertValidationPolicies policies) {
        this.certValidationPolicies = policies;
    }

    /**
     * Returns the live map, not a copy, so callers add and remove parameters in place; a HashMap
     * is not synchronized.
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }
}
