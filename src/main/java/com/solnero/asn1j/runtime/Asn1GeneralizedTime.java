package com.solnero.asn1j.runtime;

/**
 * ASN.1 GeneralizedTime (universal tag 24): YYYYMMDDHH[MM[SS[.f...]]][Z|+hhmm|-hhmm].
 * The flag of the constructors asks for the DER form on every encoding.
 */
public class Asn1GeneralizedTime extends Asn1Time {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 24);

    public Asn1GeneralizedTime() {
        super((short) 24, false);
    }

    public Asn1GeneralizedTime(boolean derRules) {
        super((short) 24, derRules);
    }

    public Asn1GeneralizedTime(String value) {
        super(value, (short) 24, false);
    }

    public Asn1GeneralizedTime(String value, boolean derRules) {
        super(value, (short) 24, derRules);
    }

    @Override
    protected int yearDigits() {
        return 4;
    }

    @Override
    protected boolean isDerForm(String text) {
        // DER form: fourteen digits up to the seconds, an optional fraction with no trailing zero,
        // and Z. E.g. a fraction of .5Z matches, but .50Z and a +hhmm offset do not.
        return text.matches("\\d{14}(\\.\\d*[1-9])?Z");
    }
}
