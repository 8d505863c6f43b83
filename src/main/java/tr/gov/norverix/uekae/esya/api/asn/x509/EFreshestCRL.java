/*
 * Wraps an X.509 freshest-CRL extension value, built from given objects or from URI strings, and
 * wraps it as an extension through toExtension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.FreshestCRL;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class EFreshestCRL extends BaseASNWrapper<FreshestCRL> implements ExtensionType {

    public EFreshestCRL(FreshestCRL cdp) {
        super(cdp);
    }

    public EFreshestCRL(String[] uris) throws ESYAException {
        super(new FreshestCRL());

        // Every URI goes into the full name of a single distribution point, so three URIs yield
        // one point whose full name holds three URI entries.
        DistributionPoint[] dp = new DistributionPoint[1];

        GeneralName[] gns = new GeneralName[uris.length];
        for (int i = 0; i <uris.length ; i++) {
            gns[i] = new GeneralName();
            gns[i].set_uniformResourceIdentifier(new Asn1IA5String(uris[i]));
        }
        GeneralNames n = new GeneralNames(gns);

        DistributionPointName dpn = new DistributionPointName();
        dpn.set_fullName(n);

        dp[0] = new DistributionPoint();
        dp[0].distributionPoint = dpn;

        // Replaces the empty placeholder handed to the superclass constructor.
        mObject = new FreshestCRL(dp);
    }

    @Override
    public EExtension toExtension(boolean critical) throws ESYAException {
        // The flag is passed through unchanged, and this wrapper itself becomes the extension
        // value.
        return new EExtension(EExtensions.oid_ce_freshestCRL, critical, this);
    }
}
