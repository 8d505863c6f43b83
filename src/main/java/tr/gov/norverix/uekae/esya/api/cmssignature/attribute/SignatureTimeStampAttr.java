/*
 * Reads the generation time out of a timestamp token stored as an attribute value, by unwrapping
 * it layer by layer with BouncyCastle.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Calendar;
import java.util.TimeZone;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.tsp.TSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** signature-time-stamp (RFC 5126 5.11.4). */
public class SignatureTimeStampAttr {

    /** The generation time of the timestamp token in the attribute. */
    public static Calendar toTime(EAttribute attribute) throws ESYAException {
        try {
            // The first attribute value is taken as the token's ContentInfo, whose content must be
            // a SignedData.
            ContentInfo token = ContentInfo.getInstance(attribute.getValue(0));
            SignedData sd = SignedData.getInstance(token.getContent());
            // The encapsulated content is an OCTET STRING holding the DER TSTInfo, so its octets
            // are parsed a second time to reach genTime.
            TSTInfo info = TSTInfo.getInstance(ASN1OctetString.getInstance(sd.getEncapContentInfo().getContent()).getOctets());
            // The zone only sets how calendar fields read back; the instant itself is the token's
            // genTime.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(info.getGenTime().getDate());
            return cal;
        } catch (Exception e) {
            // Any failure along the chain, such as a missing value or a wrong structure, surfaces
            // as this one checked exception.
            throw new ESYAException("timestamp cannot be read", e);
        }
    }
}
