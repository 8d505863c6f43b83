/*
 * Builds the DER value of a signing-time attribute from a Calendar, with the time cut down to
 * whole seconds.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.cms.Time;

import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** signing-time (RFC 5652 11.3): UTCTime for 1950-2049, else GeneralizedTime; UTC, whole seconds. */
public class SigningTimeAttr extends BaseAttribute {

    public SigningTimeAttr(Calendar time) throws NullParameterException, ESYAException {
        super(AttributeOIDs.OID_SIGNING_TIME);
        if (time == null)
            throw new NullParameterException();
        // floorMod drops the milliseconds toward the earlier second even before 1970: 1234 ms
        // gives 1000, and -1500 gives -2000, where a plain remainder would give -1000.
        long millis = time.getTimeInMillis();
        try {
            // Time picks UTCTime or GeneralizedTime from the year of the date, and the result
            // becomes the attribute value.
            value = new Time(new Date(millis - Math.floorMod(millis, 1000L))).getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new ESYAException(e);
        }
    }
}
