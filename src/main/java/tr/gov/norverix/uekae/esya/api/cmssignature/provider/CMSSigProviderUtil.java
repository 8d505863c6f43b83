/*
 * Flattens a signing Context into a fresh parameter map that the CMS signature code reads.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.util.HashMap;
import java.util.Map;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.signature.Context;

class CMSSigProviderUtil {

    /** The context's parameters, with its validation policies under P_CERT_VALIDATION_POLICIES. */
    static Map<String, Object> toSignatureParameters(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null context yields an empty, modifiable map rather than null.
        if (context == null)
            return params;
        params.putAll(context.getParameters());
        // The policies are put after the copied parameters, so they replace any entry already
        // under that key.
        if (context.getCertValidationPolicies() != null)
            params.put(EParameters.P_CERT_VALIDATION_POLICIES, context.getCertValidationPolicies());
        return params;
    }
}
