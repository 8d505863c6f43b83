package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the encode buffers: a growable byte array and a write index. How the index is used
 * (forward, or back to front for BER) is up to the subclass.
 */
public abstract class Asn1EncodeBuffer extends Asn1MessageBufferBase {
    public static final int DEFAULT_SIZE = 1024;

    protected byte[] mData;
    protected int mByteIndex;

    protected Asn1EncodeBuffer() {
        this(DEFAULT_SIZE);
    }

    protected Asn1EncodeBuffer(int initSize) {
        // A size of zero or less falls back to DEFAULT_SIZE, so checkSize never has a zero length
        // to double.
        mData = new byte[initSize > 0 ? initSize : DEFAULT_SIZE];
        mByteIndex = 0;
    }

    /** Makes room for nbytes more octets after mByteIndex. */
    protected void checkSize(int nbytes) {
        if (mByteIndex + nbytes > mData.length) {
            // Doubling keeps growth cheap over many writes, and one large request still gets all
            // it needs. E.g. length 1024, index 1000, nbytes 100 gives a new size of 2048.
            int size = Math.max(mData.length * 2, mByteIndex + nbytes);
            byte[] data = new byte[size];
            // Only the first mByteIndex octets are carried over into the new array.
            System.arraycopy(mData, 0, data, 0, mByteIndex);
            mData = data;
        }
    }

    public abstract void copy(byte value);

    public abstract void copy(byte[] value);

    public abstract byte[] getMsgCopy();

    public abstract int getMsgLength();

    public abstract void reset();

    public abstract InputStream getInputStream();

    public abstract void write(OutputStream out) throws IOException;

    /** Prints the encoded message in hex to standard output. */
    public void hexDump() {
        byte[] msg = getMsgCopy();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            sb.append(String.format("%02x", msg[i] & 0xFF));
            // A line ends after every 16th octet and after the last one, so the output always ends
            // with a newline when the message is not empty.
            sb.append((i % 16 == 15 || i == msg.length - 1) ? '\n' : ' ');
        }
        System.out.print(sb);
    }
}
