/*
 * Wraps a time-stamp token held as a CMS ContentInfo. It lazily decodes the SignedData inside it
 * and the TSTInfo carried in that SignedData's encapsulated content. Each result is cached in a
 * field once decoding succeeds. getTSACertificate and getTSTInfo both go through getSignedData.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECmsValues;
import tr.gov.norverix.uekae.esya.api.asn.cms.EEncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class ETimeStampToken extends BaseASNWrapper<ContentInfo> {

    private ESignedData signedData;
    private ETSTInfo tstInfo;
    
    public ETimeStampToken(byte[] timeStamp) throws ESYAException {
        super(timeStamp, new ContentInfo());
    }

    public ETimeStampToken(ContentInfo timeStamp){
        super(timeStamp);
    }

    /**
     * Decodes the content only when the content type equals the signed-data OID. Any other type
     * returns null and leaves the cache empty, so every later call checks the type again.
     */
    public ESignedData getSignedData() throws ESYAException{
        if (signedData==null) {
            if (mObject.contentType.equals(ECmsValues.OID_SIGNEDDATA)){
                signedData = new ESignedData(mObject.content.value);
            }
            else return null;
        }
        return signedData;
    }

    /**
     * Returns the first entry of the SignedData certificate list, so the order of that list
     * decides which certificate comes back.
     */
    public ECertificate getTSACertificate() throws ESYAException{
        List<ECertificate> certs = getSignedData().getCertificates();
        return certs.get(0);
    }

    public ETSTInfo getTSTInfo() throws ESYAException{
        // The TSTInfo is decoded and cached only when the encapsulated content type is the TSTInfo
        // OID. Any other content type gives null on every call.
        if (tstInfo==null) {
            EEncapsulatedContentInfo eci = getSignedData().getEncapsulatedContentInfo();
            if (eci.getContentType().equals(EPKIXTSPValues.OID_ct_TSTInfo))
                tstInfo = new ETSTInfo(eci.getContent());
            else
                return null;
        }

        return tstInfo;
    }
}
