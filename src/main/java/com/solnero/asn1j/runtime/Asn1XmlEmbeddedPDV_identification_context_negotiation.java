package com.solnero.asn1j.runtime;

/**
 * The context-negotiation alternative of the XML EMBEDDED PDV identification: the same
 * SEQUENCE { presentation-context-id INTEGER, transfer-syntax OBJECT IDENTIFIER } as that of
 * CHARACTER STRING.
 */
public class Asn1XmlEmbeddedPDV_identification_context_negotiation
    extends Asn1XmlCHARACTER_STRING_identification_context_negotiation {
    private static final long serialVersionUID = 1L;

    public Asn1XmlEmbeddedPDV_identification_context_negotiation() {
        // Adds nothing: EMBEDDED PDV gets its own class for the same SEQUENCE.
        super();
    }
}
