/*
 * Wraps a DistributionPointName value so that it carries the common ASN.1 wrapper behaviour of
 * BaseASNWrapper.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;

/**
 * Wrapper for DistributionPointName (fullName or nameRelativeToCRLIssuer).
 */
public class EDistributionPointName extends BaseASNWrapper<DistributionPointName> {

    public EDistributionPointName(DistributionPointName aName) {
        super(aName);
    }
}
