package com.solnero.asn1j.runtime;

/**
 * SAX handler of the EXTERNAL encoding CHOICE: single-ASN1-type (its content is kept as the open
 * type value), octet-aligned, arbitrary. This one serves Asn1XerExternal_encoding; its subclass
 * the XML form.
 */
class ExternalEncodingSaxHandler extends Asn1XerSeqSaxHandler {

    private final Asn1Choice owner;
    private final boolean xml;

    ExternalEncodingSaxHandler(Asn1XerExternal_encoding owner) {
        this(owner, false);
    }

    ExternalEncodingSaxHandler(Asn1Choice owner, boolean xml) {
        // Element names are listed in id order 0, 1, 2, and endComponent maps each id to its
        // choice alternative.
        super(new String[] { "single-ASN1-type", "octet-aligned", "arbitrary" }, null);
        this.owner = owner;
        this.xml = xml;
    }

    @Override
    void clear() {
        // Choice index 0 means no alternative is set, and missing() relies on this.
        owner.setElement(0, null);
    }

    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        Asn1Type element;
        if (id == 0) {
            // single-ASN1-type content is not parsed here; its text is kept as UTF-8 bytes.
            byte[] text = content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            element = xml ? new Asn1OpenType(text) : new Asn1XerOpenType(text);
        }
        else if (id == 1) {
            Asn1OctetString octets = new Asn1OctetString();
            if (xml)
                octets.decodeXML(content, null);
            else
                octets.decodeXER(content, null, false);
            element = octets;
        }
        else {
            // arbitrary always uses decodeXML, whatever the xml flag is.
            Asn1BitString bits = new Asn1BitString();
            bits.decodeXML(content, null);
            element = bits;
        }
        // Ids are 0-based and choice indexes 1-based, so id 0 (single-ASN1-type) becomes
        // alternative 1.
        owner.setElement(id + 1, element);
    }

    @Override
    String missing() {
        // No alternative was decoded, so the choice element itself is reported as missing.
        return owner.getChoiceID() == 0 ? owner.getElemName() : null;
    }
}
