/*
 * Supplies the byte array that Accuracy, MessageImprint, TSTInfo_version and TimeStampResp hand to
 * setKey when they load.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

class RuntimeKey 
{
    public static final byte KEY[] = {};
}
