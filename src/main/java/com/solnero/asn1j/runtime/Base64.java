package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 4648 section 4) for the runtime's text forms.
 */
public class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] data) {
        // Standard alphabet with padding and no line breaks, so the text is pure ASCII.
        return new String(java.util.Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
    }

    /** Decodes Base64 text; white space is ignored. */
    public static byte[] decode(String text) {
        try {
            // The MIME decoder skips characters outside the Base64 alphabet, so line breaks and
            // indentation in XML text pass through.
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            // Malformed input is reported as a value parse error rather than the JDK exception.
            throw new Asn1ValueParseException("Invalid Base64 data: " + e.getMessage());
        }
    }
}
