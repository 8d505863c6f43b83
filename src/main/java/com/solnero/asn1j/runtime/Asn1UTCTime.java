package com.solnero.asn1j.runtime;

/**
 * ASN.1 UTCTime (universal tag 23): YYMMDDHHMM[SS](Z|+hhmm|-hhmm); years 50-99 are 19xx,
 * 00-49 are 20xx (RFC 5280 4.1.2.5.1). The flag of the constructors asks for the DER form on
 * every encoding.
 */
public class Asn1UTCTime extends Asn1Time {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 23);

    public Asn1UTCTime() {
        super((short) 23, false);
    }

    public Asn1UTCTime(boolean derRules) {
        super((short) 23, derRules);
    }

    public Asn1UTCTime(String value) {
        super(value, (short) 23, false);
    }

    public Asn1UTCTime(String value, boolean derRules) {
        super(value, (short) 23, derRules);
    }

    @Override
    protected int yearDigits() {
        // Two-digit year, so the century comes from the 50/00 split in the class comment.
        return 2;
    }

    @Override
    protected boolean isDerForm(String text) {
        // Only the 12 digits with seconds and a trailing Z, such as 991231235959Z, count as DER.
        // Forms without seconds or with an offset do not.
        return text.matches("\\d{12}Z");
    }
}
