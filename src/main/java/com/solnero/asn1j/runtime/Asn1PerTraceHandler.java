package com.solnero.asn1j.runtime;

/**
 * Records the bit fields a PER encode buffer writes through its traced methods (those taking a
 * field name). Recording is on while mBitFieldList is set.
 */
public class Asn1PerTraceHandler {

    protected Asn1PerBitFieldList mBitFieldList;

    public Asn1PerTraceHandler(Asn1PerEncodeBuffer buffer) {
        // Registering alone records nothing until mBitFieldList is set.
        buffer.setTraceHandler(this);
    }

    /**
     * numBits includes any alignment padding the traced call wrote.
     */
    void newBitField(String name, long bitOffset, long numBits) {
        if (mBitFieldList != null)
            mBitFieldList.add(name, bitOffset, numBits);
    }

    Asn1PerBitFieldList getBitFieldList() {
        return mBitFieldList;
    }
}
