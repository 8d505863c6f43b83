package tr.gov.norverix.uekae.esya.api.signature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;

/**
 * Contains information of a timestamp. The raw information can be retrieved using
 * {@link #getTSTInfo()} method. The <code>SignedData</code> object containing the timestamp can also
 * be retrieved using {@link #getSignedData()} method.
 *
 */
public interface TimestampInfo {

    /**
     * Returns the timestamp token info of this timestamp.
     *
     * @return timestamp token info of this timestamp
     */
    ETSTInfo getTSTInfo();

    /**
     * Returns the type of this timestamp.
     *
     * @return timestamp type
     */
    TimestampType getType();

    /**
     * Returns the signedData object of this timestamp.
     *
     * @return signedData object of the timestamp.
     */
    ESignedData getSignedData();
}
