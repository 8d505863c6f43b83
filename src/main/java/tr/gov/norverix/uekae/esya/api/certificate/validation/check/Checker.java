package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;

/** A check within certificate validation. */
public abstract class Checker {

    public static boolean debugToggle;
    public static boolean flowToggle;

    /**
     * The default has a null role and the concrete checker's class name, so mCheckParams is never
     * null.
     */
    protected PolicyClassInfo mCheckParams = new PolicyClassInfo(null, getClass().getName());

    /** The parameters the validation policy gives this checker. */
    public void setCheckParams(PolicyClassInfo params) {
        // A null argument keeps the current parameters.
        if (params != null)
            mCheckParams = params;
    }

    public abstract String getCheckText();
}
