package com.solnero.asn1j.runtime;

/**
 * Base of the character strings whose characters may take more than one octet in their own
 * repertoire (T61String, GraphicString, GeneralString); BER carries their octets as they are.
 */
public abstract class Asn1VarWidthCharString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    /**
     * The constructors are protected, so only the concrete string types create instances.
     */
    protected Asn1VarWidthCharString(short tagId) {
        super(tagId);
    }

    protected Asn1VarWidthCharString(String value, short tagId) {
        super(value, tagId);
    }
}
