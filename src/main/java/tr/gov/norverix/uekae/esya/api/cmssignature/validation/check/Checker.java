/*
 * Declares a check on one signer that returns whether it passed and writes its details into the
 * given result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/** A check on one signer. */
public interface Checker {

    boolean check(Signer signer, CheckerResult result);

    void setParameters(Map<String, Object> parameters);
}
