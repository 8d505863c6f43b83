/*
 * Tags compare by value: equals matches class, form and number, and hashCode combines the same
 * three fields, so equal tags hash alike. The class and form constants are identifier-octet bit
 * values, so they can be OR'd together, and toString renders the bracketed tag notation.
 */
package com.solnero.asn1j.runtime;

import java.io.Serializable;

/**
 * An ASN.1 tag: class, form (primitive/constructed) and number, as in X.690 8.1.2.
 * Used as a value and as an out-parameter filled by the decode buffer.
 */
public class Asn1Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    // tag classes (bits 8-7 of the identifier octet)
    public static final short UNIV = 0;
    public static final short APPL = 64;
    public static final short CTXT = 128;
    public static final short PRIV = 192;

    // forms (bit 6 of the identifier octet)
    public static final short PRIM = 0;
    /**
     * PRM has the same value as PRIM, 0, so either constant matches primitive tags.
     */
    public static final short PRM = 0;
    public static final short CONS = 32;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short tagClass, short form, int idCode) {
        mClass = tagClass;
        mForm = form;
        mIDCode = idCode;
    }

    public boolean equals(short tagClass, short form, int idCode) {
        return mClass == tagClass && mForm == form && mIDCode == idCode;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1Tag)) return false;
        Asn1Tag t = (Asn1Tag) obj;
        return equals(t.mClass, t.mForm, t.mIDCode);
    }

    public int hashCode() {
        // Class and form occupy separate bits (64/128/192 versus 32), so OR keeps both; e.g. CTXT,
        // CONS, 5 gives (128|32)*31+5 = 4965.
        return (mClass | mForm) * 31 + mIDCode;
    }

    public boolean isEOC() {
        return equals(UNIV, PRIM, 0);
    }

    public boolean isConstructed() {
        return mForm == CONS;
    }

    public String toString() {
        String cls;
        // Context-specific tags fall to the default and get no class word; e.g. CTXT, CONS, 3
        // prints "[3] constructed".
        switch (mClass) {
            case UNIV: cls = "UNIVERSAL "; break;
            case APPL: cls = "APPLICATION "; break;
            case PRIV: cls = "PRIVATE "; break;
            default: cls = ""; break;
        }
        return "[" + cls + mIDCode + "]" + (mForm == CONS ? " constructed" : "");
    }
}
