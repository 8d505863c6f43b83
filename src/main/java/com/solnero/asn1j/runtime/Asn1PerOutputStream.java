package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Streaming PER encoder: values are encoded into encodeBuffer, and flushBuffer moves the
 * finished octets to the output stream.
 */
public class Asn1PerOutputStream {

    public final Asn1PerEncodeBuffer encodeBuffer;

    protected final OutputStream mOutputStream;

    /**
     * @param os      the stream the octets go to
     * @param aligned true for the ALIGNED variant of PER, false for UNALIGNED
     */
    public Asn1PerOutputStream(OutputStream os, boolean aligned) {
        mOutputStream = os;
        encodeBuffer = new Asn1PerEncodeBuffer(aligned);
    }

    public Asn1Context getContext() {
        return encodeBuffer.getContext();
    }

    /**
     * Writes the complete octets of encodeBuffer to the stream. The bits of an unfinished octet
     * stay in the buffer, unless pad is true: then it is padded with zero bits and written too.
     */
    public void flushBuffer(boolean pad) throws IOException {
        // takeOctets removes what it returns, so no octet is written twice. Partial bits stay for
        // the next value.
        mOutputStream.write(encodeBuffer.takeOctets(pad));
    }

    public void encodeOpenType(byte[] value, int valueOffset, int numOctets)
        throws Asn1Exception, IOException {
        encodeBuffer.encodeOpenType(value, valueOffset, numOctets);
        // Only whole octets go out. In the UNALIGNED variant the open type can end mid-octet, and
        // those bits wait.
        flushBuffer(false);
    }

    /** Pads the last octet, writes it and flushes the stream. */
    public void flush() throws IOException {
        // Padding here means the next value starts on a fresh octet in the stream.
        flushBuffer(true);
        mOutputStream.flush();
    }

    public void close() throws IOException {
        // Flushing first writes the last partial octet, padded.
        flush();
        mOutputStream.close();
    }
}
