package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 *  Contains XER utility functions.
 */
public class Asn1XmlUtil {
/**
 *  Returns the string adjusted so that all XML reserved characters are escaped.
 */
    public static String getXMLString(String str) {
        StringBuffer out = new StringBuffer(2 * str.length());
        char ch;
        for (int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            if (ch == '&') {
                out.append("");
            }
            else if (ch == '<') {
                out.append("");
            }
            else if (ch == '>') {
                out.append("");
            }
            else if (ch == '\'')  {
                out.append("&apos;");
            }
            else if (ch == '"')  {
                out.append("&quot;");
            }
            else if (ch == '\n')  {
                out.append("&#10;");
            }
            else if (ch == '\r')  {
                out.append("&#13;");
            }
            else if (ch == '\t')  {
                out.append("&#9;");
            }
            else {
                out.append(ch);
            }
        }
        return out.toString();
    }
/**
 * (Internal) checks for the characters that separate list tokens.
 * @param ch character to check
 * @return true, if it is a tab, line feed, carriage return or space
 */
    private static boolean isListSpace(char ch) {
        return ch == '\t' || ch == '\n' || ch == '\r' || ch == ' ';
    }
/**
 * (Internal) splits a string into whitespace-separated tokens.
 * @param s String to split
 * @param result Array to put the tokens
 * @return Array with tokens
 */
    private static String[] splitTokens(String s, String[] result) { 
        final int len = s.length(); 
        int nTok = 0; 
        for (int i = 0; i < len; i++) { 
            if (isListSpace(s.charAt(i))) 
                continue; 
            int start = i; 
            while (++i < len && !isListSpace(s.charAt(i))); 
            if(result != null)
                result[nTok] = s.substring(start, i); 
            nTok++; 
        } 
        if (result == null)
            return splitTokens(s, new String[nTok]); 
        return result; 
    } 
/**
 *  (Internal) Encodes REAL as if it is XSD:DOUBLE.
 * @param ctrl encode buffer
 * @param d value to be encoded
 * @throws IOException
 * @throws Asn1Exception
 */
    public static void encodeDouble(Asn1XmlEncoder ctrl, double d) throws IOException, Asn1Exception {
        if (isMinusZero(d))
            ctrl.copy("-0");
        else if (d == Double.NEGATIVE_INFINITY)
            ctrl.copy("");
        else if (d == Double.POSITIVE_INFINITY)
            ctrl.copy("");
        else if (d != d)
            ctrl.copy("");
        else if (d == 0.0)
            ctrl.copy("0");
        else
            ctrl.copy(Asn1Real.normalizedRealValueToString(d));
    }
/**
 *  (Internal) Encodes REAL as if it is XSD:DOUBLE.
 * @param ctrl encode buffer
 * @param d value to be encoded
 * @param elemName tag's local name
 * @param nsPrefix tag's namespace prefix
 * @throws IOException
 * @throws Asn1Exception
 */
    public static void encodeDouble(Asn1XmlEncoder ctrl, double d, String elemName, String nsPrefix)
    throws IOException, Asn1Exception {
        ctrl.encodeStartElement(elemName, nsPrefix, true);
        encodeDouble(ctrl, d);
        ctrl.encodeEndElement(elemName, nsPrefix);
    }
/**
 *  For XSD lists, splits an XML element into a list of tokens
 * @param s XML element 
 * @return List of tokens
 */
    public static String[] tokenizeXsdList(String s) {
        return splitTokens(s, null); 
    }
/**
 *  isMinusZero checks for -0.
 * @param d value to check
 * @return true, if value is -0
 */
    public static boolean isMinusZero(double d)
    {
        if(Math.abs(d) != 0) return false;
        long l = Double.doubleToLongBits(d);
        return l == 0x8000000000000000L;
    }
/**
 *  isNaN checks for NaN.
 * @param d value to check
 * @return true, if it is NaN
 */
    public static boolean isNaN(double d)
    {
        long l = Double.doubleToLongBits(d);
        return (l == 0x7ff8000000000000L);
    }
}
