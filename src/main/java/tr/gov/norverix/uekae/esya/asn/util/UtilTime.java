package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Time;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Conversions between x509 Time and java.util time values.
 */
public class UtilTime
{
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Time for the given moment by RFC 3280/5280 (4.1.2.5): UTCTime through 2049, GeneralizedTime
     * from 2050, both in UTC with seconds.
     */
    public static Time calendarToTimeFor3280(Calendar aCalendar)
    {
        if (aCalendar == null)
            return null;
        // Copying into a UTC calendar puts the year test and the encoded fields in UTC, whatever
        // the input's zone.
        Calendar utc = Calendar.getInstance(UTC);
        utc.setTimeInMillis(aCalendar.getTimeInMillis());
        // Milliseconds are dropped so that both encodings carry whole seconds only.
        utc.set(Calendar.MILLISECOND, 0);
        Time time = new Time();
        // RFC 5280 puts 2050 and later in GeneralizedTime; UTCTime's two-digit year covers years
        // up to 2049.
        if (utc.get(Calendar.YEAR) < 2050) {
            Asn1UTCTime t = new Asn1UTCTime(true);
            t.setTime(utc);
            time.set_utcTime(t);
        }
        else {
            Asn1GeneralizedTime t = new Asn1GeneralizedTime(true);
            t.setTime(utc);
            time.set_generalTime(t);
        }
        return time;
    }

    /**
     * The moment of the given Time, or null when it holds no value.
     */
    public static Calendar timeToCalendar(Time aTime)
    {
        // Null when aTime is null or holds no Asn1Time element.
        if (aTime == null || !(aTime.getElement() instanceof Asn1Time))
            return null;
        return ((Asn1Time) aTime.getElement()).getTime();
    }

    public static Date timeToDate(Time aTime)
    {
        Calendar cal = timeToCalendar(aTime);
        return cal == null ? null : cal.getTime();
    }
}
