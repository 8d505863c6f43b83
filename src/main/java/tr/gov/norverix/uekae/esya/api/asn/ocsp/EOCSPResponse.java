package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

/**
 * Wrapper for OCSPResponse (RFC 6960 4.2.1).
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

    public EOCSPResponse(OCSPResponse aResponse) {
        super(aResponse);
    }

    public EOCSPResponse(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new OCSPResponse());
    }

    /**
     * @return responseStatus; 0 is successful
     */
    public int getResponseStatus() {
        // Under RFC 6960, a non-successful status comes without responseBytes, so
        // getBasicOCSPResponse then returns null.
        return mObject.responseStatus.value;
    }

    /**
     * @return the basic response of responseBytes, or null when there is none or it cannot be
     *         decoded
     */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        // Response types other than id-pkix-ocsp-basic are treated like absent responseBytes.
        if (mObject.responseBytes == null
            || !Arrays.equals(mObject.responseBytes.responseType.value, _ocspValues.id_pkix_ocsp_basic))
            return null;
        try {
            return new EBasicOCSPResponse(mObject.responseBytes.response.value);
        } catch (ESYAException e) {
            // A decode failure also becomes null, so callers cannot tell malformed bytes from a
            // missing basic response.
            return null;
        }
    }
}
