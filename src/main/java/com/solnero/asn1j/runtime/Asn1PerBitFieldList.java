package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit fields recorded while tracing a PER encoding: name, first bit and bit count.
 */
public class Asn1PerBitFieldList {

    static final class Field {
        final String name;
        final long bitOffset;
        final long numBits;

        Field(String name, long bitOffset, long numBits) {
            this.name = name;
            this.bitOffset = bitOffset;
            this.numBits = numBits;
        }
    }

    private final List<Field> fields = new ArrayList<Field>();

    void add(String name, long bitOffset, long numBits) {
        fields.add(new Field(name, bitOffset, numBits));
    }

    List<Field> getFields() {
        // Returns the live list, not a copy, so later add or reset calls show through.
        return fields;
    }

    public void reset() {
        fields.clear();
    }
}
