package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * The ASN.1 REAL type held as a Java double.
 */
public class Asn1Real extends Asn1Type {
    private static final long serialVersionUID = 1L;

    /**
     * Equal to UNIV, PRIM, 9.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 9);

    public double value;

    public Asn1Real() {
    }

    public Asn1Real(double value) {
        this.value = value;
    }

    /**
     * The canonical lexical form of an xsd:double (XML Schema Part 2, 3.2.5.2): one non-zero
     * digit before the decimal point, at least one after it, no trailing zeros, exponent "E"
     * with no "+" or leading zeros; for example 1.2345E2 or -1.0E-3. Zero is "0.0E0".
     */
    public static String normalizedRealValueToString(double d) {
        // Also true for -0.0, which is written as "0.0E0" too.
        if (d == 0)
            return "0.0E0";
        // Only finite values are accepted: for NaN or an infinity the BigDecimal constructor
        // throws NumberFormatException. Double.toString gives the shortest decimal form.
        BigDecimal bd = new BigDecimal(Double.toString(Math.abs(d))).stripTrailingZeros();
        String digits = bd.unscaledValue().toString();
        // 123.45 gives unscaled 12345 with scale 2, so exp is 5 - 1 - 2 = 2 and the text is
        // 1.2345E2.
        int exp = digits.length() - 1 - bd.scale();
        return (d < 0 ? "-" : "") + digits.charAt(0) + "."
            + (digits.length() > 1 ? digits.substring(1) : "0") + "E" + exp;
    }

    public boolean equals(double d) {
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, consistent with
        // hashCode.
        return Double.compare(value, d) == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1Real && equals(((Asn1Real) o).value);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

    /** Reads an XML REAL value: a decimal or exponent number, INF, -INF or NaN. */
    @Override
    public void decodeXML(String text, String fieldName) throws Asn1Exception {
        String s = text.trim();
        // The XML names of the special values are checked first; Double.parseDouble does not
        // accept "INF".
        if (s.equals("INF"))
            value = Double.POSITIVE_INFINITY;
        else if (s.equals("-INF"))
            value = Double.NEGATIVE_INFINITY;
        else if (s.equals("NaN"))
            value = Double.NaN;
        else {
            try {
                value = Double.parseDouble(s);
            }
            catch (NumberFormatException e) {
                throw new Asn1ValueParseException("invalid REAL value '" + s + "'");
            }
        }
    }

    @Override
    public void encode(Asn1XmlEncoder enc, String elemName, String nsPrefix)
        throws IOException, Asn1Exception {
        if (elemName == null)
            elemName = "REAL";
        enc.encodeStartElement(elemName, nsPrefix, true);
        Asn1XmlUtil.encodeDouble(enc, value);
        enc.encodeEndElement(elemName, nsPrefix);
    }

    public void encodeAttribute(Asn1XmlEncoder enc, String attrName)
        throws Asn1Exception, IOException {
        // A null attribute name writes nothing.
        if (attrName == null)
            return;
        enc.copy(" " + attrName + "=\"");
        Asn1XmlUtil.encodeDouble(enc, value);
        enc.copy("\"");
    }

    @Override
    public void print(java.io.PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " = " + value);
    }
}
