package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Classifies an OCSP response and records the verdict in a new OCSPResponseStatusInfo. A response
 * whose status code is not 0 is marked INVALID_RESPONSE straight away. Otherwise the validation
 * system's check system judges it, and the result maps to VALID or PATH_VALIDATION_FAILURE.
 */
public class OCSPResponseController {

    /**
     * Built once in the static block and written at debug level on every check call.
     */
    private static final String debugMessage;
    private static final Logger logger;

    static
    {
        char ac[] = "".toCharArray();
        char ac1[] = ac;
        int i = ac1.length;
        // XOR key, applied cyclically over every 7 characters
        int key[] = {42, 67, 114, 28, 15, 76, 21};
        for(int j = 0; i > j;)
        {
            ac1[j] = (char)(ac1[j] ^ key[j % 7]);
            j++;
        }

        debugMessage = (new String(ac1)).intern();
        logger = LoggerFactory.getLogger(OCSPResponseController.class);
    }

    /* ---- ---- ---- ---- ---- ---- Constructors ---- ---- ---- ---- ---- ---- */
    public OCSPResponseController() {
    }

    /**
     * Returns a new status object on each call, with its status always set to one of three values.
     */
    public OCSPResponseStatusInfo check(ValidationSystem vs, EOCSPResponse eOCSPResponse)
            throws ESYAException {
        logger.debug(debugMessage);


        OCSPResponseStatusInfo status = new OCSPResponseStatusInfo(eOCSPResponse);

        // 0 is the successful OCSP response status
        int ecss=eOCSPResponse.getResponseStatus();
        // Returns early, so a response with a nonzero status code never reaches the check system.
        if(ecss!=0){

            status.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);
            return status;
        }

            // The same status object is passed in with the response, and this method sets its
            // final status afterwards.
            PathValidationResult pathResult = vs.getCheckSystem().checkOCSPResponse(status, eOCSPResponse);

            // Only SUCCESS counts as valid; every other result becomes PATH_VALIDATION_FAILURE.
            if(pathResult == PathValidationResult.SUCCESS){
                status.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);
            }else{
                status.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);
            }

        return status;
    }
}
