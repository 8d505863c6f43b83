/*
 * Reads the message imprint, serial number and generation time of a time-stamp token's TSTInfo,
 * from a decoded structure or from DER bytes, and also holds one process-wide boolean flag.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * Wrapper for TSTInfo (RFC 3161 2.4.2), the content of a time-stamp token.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    /**
     * Static, so setFlag changes the value seen through every instance and by every caller in the
     * JVM; it is false until setFlag is first called.
     */
    private static boolean flag;

    public ETSTInfo(TSTInfo aInfo) {
        super(aInfo);
    }

    public ETSTInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new TSTInfo());
    }

    public byte[] getHashedMessage() {
        return mObject.messageImprint.hashedMessage.value;
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.messageImprint.hashAlgorithm);
    }

    public BigInteger getSerialNumber() {
        // BigInteger because a time-stamp serial can be larger than a long.
        return mObject.serialNumber.value;
    }

    public Calendar getTime() {
        return mObject.genTime.getTime();
    }

    /** Flag read by EMessageImprint and ETimeStampResponse: false, all status strings are read. */
    public static boolean isFlagSet() {
        return flag;
    }

    public static void setFlag(boolean aFlag) {
        flag = aFlag;
    }
}
