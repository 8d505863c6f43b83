package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;

/** Finds certificates or revocation data for validation. */
public abstract class Finder {

    /**
     * This is null until setParams is called.
     */
    protected PolicyClassInfo mParams;

    public void setParams(PolicyClassInfo params) {
        this.mParams = params;
    }
}
