package com.solnero.asn1j.runtime;

/**
 * Base of every ASN.1 encode/decode error. Unchecked: generated code throws and passes these on
 * from methods that declare none.
 */
public class Asn1Exception extends RuntimeException {
    private static final long serialVersionUID = 1L;

    // Control flags read by other runtime classes; false is normal operation.
    public static boolean altControlFlow = false;
    public static boolean errorFlag = false;
    public static boolean failFlag = false;
    public static boolean flag = false;
    public static boolean flowFlag = false;
    public static boolean once = false;
    public static boolean stopLoops = false;
    public static boolean strict = false;
    public static boolean z = false;

    public Asn1Exception() {
        super();
    }

    public Asn1Exception(String message) {
        super(message);
    }

    public Asn1Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /** Message suffix giving the decode position, used by the decode-buffer forms of subclasses. */
    static String at(Asn1BerDecodeBuffer buffer) {
        // A null buffer gives an empty suffix. E.g. a buffer at byte count 12 gives " (offset
        // 12)".
        return buffer == null ? "" : " (offset " + buffer.getByteCount() + ")";
    }
}
