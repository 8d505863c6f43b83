package com.solnero.asn1j.runtime;

/**
 * Run-time licence check of the XML, JSON and REAL codecs. A check passes only against a
 * licence key, and this runtime is built without one: every check is refused.
 */
public class LicenseChecker {

    protected LicenseChecker() {
    }

    public static LicenseChecker getInstance() {
        return new LicenseChecker();
    }

    /**
     * Checks the licence for one codec feature.
     *
     * @param feature the feature being used (0 JSON, 1 REAL, 4 XML bit strings)
     * @exception Asn1Exception always: no licence key is present
     */
    public void lcheck(int feature) {
        // Throws for every feature number, so each codec path that calls this fails.
        throw new Asn1Exception("ASN.1 runtime licence check failed (feature " + feature
            + "): no licence key");
    }
}
