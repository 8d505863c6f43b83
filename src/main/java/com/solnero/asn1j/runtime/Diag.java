package com.solnero.asn1j.runtime;

/**
 * Diagnostic output of the runtime. Messages are printed to standard error only when the system
 * property "asn1j.diag" is "true".
 */
public class Diag {
    private static final Diag INSTANCE = new Diag();

    /**
     * Read once when the class loads; changing the property later has no effect.
     */
    private final boolean enabled = Boolean.getBoolean("asn1j.diag");

    private Diag() {
    }

    public static Diag instance() {
        return INSTANCE;
    }

    public void println(String msg) {
        if (enabled)
            System.err.println(msg);
    }
}
