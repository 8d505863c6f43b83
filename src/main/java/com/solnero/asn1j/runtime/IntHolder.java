package com.solnero.asn1j.runtime;

/**
 * Mutable holder for an int, used as an out-parameter (element lengths returned by tag matching).
 */
public class IntHolder {
    /**
     * Written by the callee and read by the caller after the call.
     */
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
