/*
 * Wraps a basic OCSP response into a complete OCSPResponse, so code that expects the full
 * structure can take one built from a basic response.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class CMSSignatureUtil {

    /** id-pkix-ocsp-basic */
    private static final String OCSP_BASIC = "1.3.6.1.5.5.7.48.1.1";

    /** A successful OCSPResponse (RFC 6960) carrying the basic response. */
    public static EOCSPResponse convertBasicOCSPRespToOCSPResp(EBasicOCSPResponse basicResponse) {
        try {
            // Status is set to successful, and the basic response's encoding is put in an OCTET
            // STRING tagged with the basic response type.
            OCSPResponse response = new OCSPResponse(new OCSPResponseStatus(OCSPResponseStatus.SUCCESSFUL),
                    new ResponseBytes(new ASN1ObjectIdentifier(OCSP_BASIC), new DEROctetString(basicResponse.getEncoded())));
            // The DER of the whole response is parsed back into an EOCSPResponse.
            return new EOCSPResponse(response.getEncoded(ASN1Encoding.DER));
        } catch (Exception e) {
            // Encoding failures come out as a runtime exception, so callers need not declare one.
            throw new ESYARuntimeException(e);
        }
    }
}
