/*
 * Wraps the Version integer; the long constructor builds a new Version, and getVersion returns the
 * stored number, such as 2 for v3.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Wrapper for Version (INTEGER: v1(0), v2(1), v3(2)).
 */
public class EVersion extends BaseASNWrapper<Version> {

    public EVersion(Version aVersion) {
        super(aVersion);
    }

    public EVersion(long aVersion) {
        super(new Version(aVersion));
    }

    public long getVersion() {
        return mObject.value;
    }
}
