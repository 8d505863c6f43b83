package com.solnero.asn1j.runtime;

/**
 * SAX handler of the XML EMBEDDED PDV identification CHOICE
 * (Asn1XmlEmbeddedPDV_identification): the CHARACTER STRING identification with the EMBEDDED PDV
 * types for its SEQUENCE alternatives.
 */
class EmbeddedPdvIdentificationSaxHandler extends CharacterStringIdentificationSaxHandler {

    private final Asn1XmlEmbeddedPDV_identification owner;

    EmbeddedPdvIdentificationSaxHandler(Asn1XmlEmbeddedPDV_identification owner) {
        super(owner, true);
        this.owner = owner;
    }

    /**
     * Replaces the parent's version, whose casts fit only the CHARACTER STRING owners.
     */
    @Override
    Asn1XerSaxHandler startComponent(int id) {
        if (id == 0) {
            Asn1XmlEmbeddedPDV_identification_syntaxes s = new Asn1XmlEmbeddedPDV_identification_syntaxes();
            owner.set_syntaxes(s);
            return s.getSaxHandler();
        }
        if (id == 3) {
            Asn1XmlEmbeddedPDV_identification_context_negotiation c =
                new Asn1XmlEmbeddedPDV_identification_context_negotiation();
            owner.set_context_negotiation(c);
            return c.getSaxHandler();
        }
        // The text alternatives are decoded by the inherited endComponent.
        return null;
    }
}
