/*
 * Reads the responder identity and the production time from the response data of a basic OCSP
 * response; the byte constructor decodes the DER that EOCSPResponse takes out of responseBytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

/**
 * Wrapper for BasicOCSPResponse (RFC 6960 4.2.1).
 */
public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(BasicOCSPResponse aResponse) {
        super(aResponse);
    }

    public EBasicOCSPResponse(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new BasicOCSPResponse());
    }

    public EResponderID getResponderID() {
        return new EResponderID(mObject.tbsResponseData.responderID);
    }

    public Calendar getProducedAt() {
        return mObject.tbsResponseData.producedAt.getTime();
    }
}
