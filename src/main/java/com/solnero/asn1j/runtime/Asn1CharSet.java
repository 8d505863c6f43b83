package com.solnero.asn1j.runtime;

/**
 * A character set (permitted alphabet) for the PER encoding of character strings: the number of
 * characters gives the bits per character (X.691 27.5.2).
 */
public abstract class Asn1CharSet {
    protected int nchars;
    protected int nbits;

    protected Asn1CharSet(int nchars) {
        this.nchars = nchars;
        // nbits is the smallest n with 2^n >= nchars. Example: 10 characters take 4 bits, and 1
        // character takes 0.
        int n = 0;
        while ((1 << n) < nchars) n++;
        nbits = n;
    }

    /** Bits per character: unaligned as computed, aligned rounded up to a power of two. */
    public int getNumBitsPerChar(boolean aligned) {
        if (!aligned) return nbits;
        // Example: 3 bits become 4, 5 become 8. 0 bits become 1 when aligned.
        int n = 1;
        while (n < nbits) n <<= 1;
        return n;
    }

    public int getNumChars() {
        return nchars;
    }

    public abstract int getCharAtIndex(int index) throws Asn1ConsVioException;

    public abstract int getCharIndex(int charValue) throws Asn1ConsVioException;

    public abstract int getMaxValue();

    public abstract boolean validate(String str);
}
