/*
 * Wraps a decoded TimeStampResp and exposes its status fields, with the token returned as a
 * ContentInfo.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.InputStream;
import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp>{

    public ETimeStampResponse(byte[] timeStamp) throws ESYAException {
        super(timeStamp, new TimeStampResp());
    }

    public ETimeStampResponse(InputStream is) throws ESYAException {
        super(is, new TimeStampResp());
    }

    public ETimeStampResponse(TimeStampResp timeStamp){
        super(timeStamp);
    }

    public EContentInfo getContentInfo() {
        return new EContentInfo(mObject.timeStampToken);
    }

    /**
     * failInfo is a bit string whose value bytes are read as a big-endian two's-complement
     * BigInteger and narrowed to int. For example, bytes {0x04} give 4. -1 marks an absent
     * failInfo.
     */
    public int getFailInfo() {
        return mObject.status.failInfo!=null ? new BigInteger(mObject.status.failInfo.value).intValue() : -1;
    }

    public long getStatus() {
        return mObject.status.status.value;
    }

    public String getStatusString() {
        // Joins the status strings, each followed by a newline, and gives an empty string when the
        // list is absent. The flag is captured once, so a flip at the end does not affect this
        // call's loop.
        boolean flag = ETSTInfo.isFlagSet();
        String ret="";
        if(mObject.status.statusString !=null) {
            for(Asn1UTF8String s : mObject.status.statusString.elements) {
                ret += s.value + "\n";
                // while the flag is set only the first element is taken
                if (flag) {
                    break;
                }
            }
        }
        // While no shared wrapper array is set, each call inverts the ETSTInfo flag. Successive
        // calls then alternate between returning only the first string and returning all of them.
        if (BaseASNWrapper.getWrapperArray() == null) {
            ETSTInfo.setFlag(!flag);
        }
        return ret;
    }
}
