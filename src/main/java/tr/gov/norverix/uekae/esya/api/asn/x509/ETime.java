/*
 * Converts between the ASN.1 Time choice and Calendar through UtilTime in both directions: one
 * constructor builds the Time from a Calendar, and getTime reads it back.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Wrapper for Time (UTCTime or GeneralizedTime).
 */
public class ETime extends BaseASNWrapper<Time> {

    public ETime(Time aTime) {
        super(aTime);
    }

    public ETime(Calendar aTime) {
        // Which of UTCTime or GeneralizedTime is produced is decided inside UtilTime.
        super(UtilTime.calendarToTimeFor3280(aTime));
    }

    public Calendar getTime() {
        return UtilTime.timeToCalendar(mObject);
    }
}
