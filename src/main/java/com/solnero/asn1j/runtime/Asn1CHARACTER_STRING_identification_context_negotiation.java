package com.solnero.asn1j.runtime;

/**
 * The context-negotiation alternative of the CHARACTER STRING identification (BER/PER form):
 * SEQUENCE { presentation-context-id INTEGER, transfer-syntax OBJECT IDENTIFIER }, encoded as
 * its XER twin encodes it.
 */
public class Asn1CHARACTER_STRING_identification_context_negotiation
    extends Asn1XerCHARACTER_STRING_identification_context_negotiation {
    private static final long serialVersionUID = 1L;

    /**
     * Adds no fields or methods; all encoding comes from the XER class.
     */
    public Asn1CHARACTER_STRING_identification_context_negotiation() {
        super();
    }
}
