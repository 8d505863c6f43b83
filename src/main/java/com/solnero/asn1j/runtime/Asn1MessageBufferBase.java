package com.solnero.asn1j.runtime;

/**
 * Base of the message buffers that carry an encode/decode context.
 */
public abstract class Asn1MessageBufferBase {
    /**
     * Each buffer gets its own context, created along with it.
     */
    protected Asn1Context mContext = new Asn1Context();

    protected Asn1MessageBufferBase() {
    }

    public Asn1Context getContext() {
        return mContext;
    }
}
