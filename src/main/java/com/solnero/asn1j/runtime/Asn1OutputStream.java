/*
 * Provides the base for streaming encoders. It is an OutputStream that hands every write, flush
 * and close to the wrapped stream, and it carries its own Asn1Context, separate from the buffers'
 * contexts.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the streaming encoders: writes octets forward to an underlying stream.
 */
public abstract class Asn1OutputStream extends OutputStream {
    protected OutputStream mOutputStream;
    protected Asn1Context mContext = new Asn1Context();

    protected Asn1OutputStream(OutputStream os) {
        mOutputStream = os;
    }

    public Asn1Context getContext() {
        return mContext;
    }

    @Override
    public void write(int b) throws IOException {
        mOutputStream.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // The single-array write goes through the three-argument form of the wrapped stream and
        // covers the whole array.
        mOutputStream.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int offset, int len) throws IOException {
        mOutputStream.write(b, offset, len);
    }

    @Override
    public void flush() throws IOException {
        mOutputStream.flush();
    }

    @Override
    public void close() throws IOException {
        // Closing this stream also closes the wrapped one.
        mOutputStream.close();
    }
}
