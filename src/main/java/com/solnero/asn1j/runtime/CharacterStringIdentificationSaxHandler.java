package com.solnero.asn1j.runtime;

/**
 * SAX handler of the identification CHOICE of CHARACTER STRING, for its XER form
 * (Asn1XerCHARACTER_STRING_identification) and its XML form
 * (Asn1XmlCHARACTER_STRING_identification); its subclass serves that of EMBEDDED PDV.
 */
class CharacterStringIdentificationSaxHandler extends Asn1XerSeqSaxHandler {

    private final Asn1Choice owner;
    private final boolean xml;

    CharacterStringIdentificationSaxHandler(Asn1XerCHARACTER_STRING_identification owner) {
        this(owner, false);
    }

    CharacterStringIdentificationSaxHandler(Asn1XmlCHARACTER_STRING_identification owner) {
        this(owner, true);
    }

    CharacterStringIdentificationSaxHandler(Asn1Choice owner, boolean xml) {
        // Names are in CHOICE order: a component id is its index here, and its CHOICE element
        // index is id + 1.
        super(new String[] { "syntaxes", "syntax", "presentation-context-id", "context-negotiation",
            "transfer-syntax", "fixed" }, null);
        this.owner = owner;
        this.xml = xml;
    }

    @Override
    void clear() {
        // Index 0 with null leaves no alternative chosen, which missing() then reports.
        owner.setElement(0, null);
    }

    /** The SEQUENCE alternatives syntaxes (id 0) and context-negotiation (id 3) have handlers. */
    @Override
    Asn1XerSaxHandler startComponent(int id) throws Asn1Exception {
        // The owner's class picks the XER or XML classes of the SEQUENCE alternatives; the xml
        // flag is not consulted here.
        if (owner instanceof Asn1XerCHARACTER_STRING_identification) {
            Asn1XerCHARACTER_STRING_identification xer = (Asn1XerCHARACTER_STRING_identification) owner;
            if (id == 0) {
                Asn1XerCHARACTER_STRING_identification_syntaxes s =
                    new Asn1XerCHARACTER_STRING_identification_syntaxes();
                xer.set_syntaxes(s);
                return s.getSaxHandler();
            }
            if (id == 3) {
                Asn1XerCHARACTER_STRING_identification_context_negotiation c =
                    new Asn1XerCHARACTER_STRING_identification_context_negotiation();
                xer.set_context_negotiation(c);
                return c.getSaxHandler();
            }
        }
        else {
            Asn1XmlCHARACTER_STRING_identification x = (Asn1XmlCHARACTER_STRING_identification) owner;
            if (id == 0) {
                Asn1XmlCHARACTER_STRING_identification_syntaxes s =
                    new Asn1XmlCHARACTER_STRING_identification_syntaxes();
                x.set_syntaxes(s);
                return s.getSaxHandler();
            }
            if (id == 3) {
                Asn1XmlCHARACTER_STRING_identification_context_negotiation c =
                    new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
                x.set_context_negotiation(c);
                return c.getSaxHandler();
            }
        }
        // null: the remaining alternatives are plain text, decoded in endComponent.
        return null;
    }

    /** The other alternatives: syntax and transfer-syntax OIDs, presentation-context-id, fixed. */
    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        Asn1Type element;
        // syntax (1) and transfer-syntax (4) are OIDs; presentation-context-id (2) is an INTEGER.
        if (id == 1 || id == 4)
            element = new Asn1ObjectIdentifier();
        else if (id == 2)
            element = new Asn1Integer();
        else if (id == 5)
            element = Asn1Null.NULL_VALUE;
        else
            return;
        // fixed (id 5) is NULL, so it has no content to decode and the shared NULL_VALUE is
        // stored.
        if (id != 5) {
            if (xml)
                element.decodeXML(content, null);
            else
                element.decodeXER(content, null);
        }
        // CHOICE alternatives count from 1, so component id 0 is choice 1.
        owner.setElement(id + 1, element);
    }

    @Override
    String missing() {
        // Choice 0 means no alternative was read, so the CHOICE's own element name is reported.
        return owner.getChoiceID() == 0 ? owner.getElemName() : null;
    }
}
