/*
 * Decodes the XML form of CHARACTER STRING into the owner's three fields, where each id is a
 * position in the name array. Id 0 goes to the identification's own SAX handler, ids 1 and 2 are
 * built from element text, and missing reports any required field still null once the group ends.
 */
package com.solnero.asn1j.runtime;

/**
 * SAX handler of the XML CHARACTER STRING (Asn1XmlCHARACTER_STRING): identification,
 * data-value-descriptor (optional), string-value.
 */
class Asn1XmlCharacterStringSaxHandler extends Asn1XerSeqSaxHandler {

    private final Asn1XmlCHARACTER_STRING owner;

    Asn1XmlCharacterStringSaxHandler(Asn1XmlCHARACTER_STRING owner) {
        super(new String[] { "identification", "data-value-descriptor", "string-value" },
              new boolean[] { false, true, false });
        this.owner = owner;
    }

    @Override
    void clear() {
        // Runs from init, so a reused handler never keeps components from an earlier parse.
        owner.identification = null;
        owner.data_value_descriptor = null;
        owner.string_value = null;
    }

    @Override
    Asn1XerSaxHandler startComponent(int id) {
        if (id != 0)
            return null;
        owner.identification = new Asn1XmlCHARACTER_STRING_identification();
        return owner.identification.getSaxHandler();
    }

    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        if (id == 1) {
            owner.data_value_descriptor = new Asn1ObjectDescriptor();
            owner.data_value_descriptor.decodeXML(content, null);
        }
        else if (id == 2) {
            owner.string_value = new Asn1OctetString();
            owner.string_value.decodeXML(content, null);
        }
    }

    @Override
    String missing() {
        // data-value-descriptor is optional, so only identification and string-value are checked.
        if (owner.identification == null)
            return name(0);
        return owner.string_value == null ? name(2) : null;
    }
}
