/*
 * Holds a time as its ASN.1 text and converts between that text and a Calendar: getTime parses the
 * value, and format builds the DER text that setTime stores. Subclasses supply only the year width
 * and a test for DER form, so one parser serves two- and four-digit years. encode relies on both.
 * When DER is wanted and the text is not already DER, it swaps in format(getTime()) for the length
 * of the superclass encode and then restores the caller's text, so encoding never changes the
 * stored value.
 */
package com.solnero.asn1j.runtime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base of UTCTime and GeneralizedTime: the value is the time's text. getTime() reads it as a
 * Calendar; for DER (a DER buffer, or derRules) the value is written in the form of X.690 11.7 /
 * 11.8: UTC with a Z, seconds always present, no trailing fraction zeros.
 */
public abstract class Asn1Time extends Asn18BitCharString {
    private static final long serialVersionUID = 1L;

    /**
     * When true, encode writes the DER form even into a BER buffer; otherwise only a DER buffer
     * (isBER false) forces it.
     */
    protected boolean derRules;

    protected Asn1Time(short tagId, boolean derRules) {
        super(tagId);
        this.derRules = derRules;
    }

    protected Asn1Time(String value, short tagId, boolean derRules) {
        super(value, tagId);
        this.derRules = derRules;
    }

    /** Number of digits of the year in the text form. */
    protected abstract int yearDigits();

    /** True when value already is in DER form. */
    protected abstract boolean isDerForm(String text);

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // isDerForm spares a reparse when the text is already canonical; a null value goes
        // straight to the superclass encode.
        if ((derRules || !buffer.isBER()) && value != null && !isDerForm(value)) {
            String text = value;
            value = format(getTime());
            try {
                return encode(buffer, explicit, getTag());
            } finally {
                // Restored in finally so that a failed encode also leaves the caller's text as it
                // was.
                value = text;
            }
        }
        return encode(buffer, explicit, getTag());
    }

    /** Sets the value to the DER text of the given time. */
    public void setTime(Calendar time) {
        value = format(time);
    }

    /** The time in the value. */
    public Calendar getTime() {
        String s = value;
        if (s == null) throw new Asn1ValueParseException("No time value");
        try {
            int yd = yearDigits();
            int p = 0;
            int year = Integer.parseInt(s.substring(p, p += yd));
            // Two-digit years pivot at 50: 49 becomes 2049 and 50 becomes 1950.
            if (yd == 2) year += year < 50 ? 2000 : 1900;
            int month = num(s, p); p += 2;
            int day = num(s, p); p += 2;
            int hour = num(s, p); p += 2;
            int minute = 0, second = 0, millis = 0;
            // Minutes and seconds are optional; a missing field stays 0 and parsing goes on at the
            // same position.
            if (p < s.length() && Character.isDigit(s.charAt(p))) { minute = num(s, p); p += 2; }
            if (p < s.length() && Character.isDigit(s.charAt(p))) { second = num(s, p); p += 2; }
            if (p < s.length() && (s.charAt(p) == '.' || s.charAt(p) == ',')) {
                int q = ++p;
                while (p < s.length() && Character.isDigit(s.charAt(p))) p++;
                if (p == q) throw new Asn1ValueParseException("Invalid time " + s);
                // The fraction scales by the last unit present. With four year digits, text
                // YYYYMMDDHH.5 has q = 11 = yd + 7, so half an hour gives 1800000 ms; q = yd + 9
                // means a fraction of a minute, otherwise it is a fraction of a second.
                millis = (int) Math.round(Double.parseDouble("0." + s.substring(q, p)) * (q == yd + 7 ? 3600000 : q == yd + 9 ? 60000 : 1000));
            }
            TimeZone zone;
            if (p == s.length()) {
                // No suffix means local time, taken here as the JVM default zone.
                zone = TimeZone.getDefault();
            } else if (s.charAt(p) == 'Z' && p + 1 == s.length()) {
                zone = TimeZone.getTimeZone("UTC");
            } else if ((s.charAt(p) == '+' || s.charAt(p) == '-') && (s.length() == p + 5 || s.length() == p + 3)) {
                int offHours = num(s, p + 1);
                int offMinutes = s.length() == p + 5 ? num(s, p + 3) : 0;
                // Builds a custom GMT zone id; a bare +hh gets minutes 00.
                zone = TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", s.charAt(p), offHours, offMinutes));
            } else {
                throw new Asn1ValueParseException("Invalid time " + s);
            }
            // Second may be 60 for a leap second; day is checked only against 31, not against the
            // month's length.
            if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 23 || minute > 59 || second > 60) {
                throw new Asn1ValueParseException("Invalid time " + s);
            }
            Calendar c = Calendar.getInstance(zone);
            // clear zeroes every field, milliseconds included, before set, so no part of the
            // current time leaks in.
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            c.add(Calendar.MILLISECOND, millis);
            return c;
        } catch (RuntimeException e) {
            // Parse errors already raised pass through; other runtime failures, such as a short
            // string or a non-numeric year, become one parse exception naming the text.
            if (e instanceof Asn1Exception) throw e;
            throw new Asn1ValueParseException("Invalid time " + s);
        }
    }

    /**
     * Reads exactly two digits at p, throwing a parse exception instead of an index error when
     * fewer are left.
     */
    private static int num(String s, int p) {
        if (p + 2 > s.length() || !Character.isDigit(s.charAt(p)) || !Character.isDigit(s.charAt(p + 1))) {
            throw new Asn1ValueParseException("Invalid time " + s);
        }
        return Integer.parseInt(s.substring(p, p + 2));
    }

    /** DER text of a time: in UTC, seconds present, Z. */
    protected String format(Calendar time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Going through the instant re-expresses the time in UTC, whatever zone the argument had.
        c.setTimeInMillis(time.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        String text = yearDigits() == 2
                ? String.format("%02d", year % 100)
                : String.format("%04d", year);
        text += String.format("%02d%02d%02d%02d%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        int millis = c.get(Calendar.MILLISECOND);
        // Only four-digit years get a fraction, with trailing zeros dropped, so 120 ms gives .12
        // and 0 ms gives none.
        if (millis != 0 && yearDigits() == 4) {
            String frac = String.format("%03d", millis);
            while (frac.endsWith("0")) frac = frac.substring(0, frac.length() - 1);
            text += "." + frac;
        }
        return text + "Z";
    }
}
