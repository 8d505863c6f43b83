package com.solnero.asn1j.runtime;

/**
 * SAX handler of the XER EMBEDDED PDV (Asn1XerEmbeddedPDV): identification,
 * data-value-descriptor (optional), data-value.
 */
class EmbeddedPdvSaxHandler extends Asn1XerSeqSaxHandler {

    private final Asn1XerEmbeddedPDV owner;

    EmbeddedPdvSaxHandler(Asn1XerEmbeddedPDV owner) {
        // Only data-value-descriptor is optional.
        super(new String[] { "identification", "data-value-descriptor", "data-value" },
              new boolean[] { false, true, false });
        this.owner = owner;
    }

    @Override
    void clear() {
        owner.identification = null;
        owner.data_value_descriptor = null;
        owner.data_value = null;
    }

    @Override
    Asn1XerSaxHandler startComponent(int id) {
        // Only identification is a nested CHOICE with its own handler; the others are text.
        if (id != 0)
            return null;
        owner.identification = new Asn1XerEmbeddedPDV_identification();
        return owner.identification.getSaxHandler();
    }

    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        if (id == 1) {
            owner.data_value_descriptor = new Asn1ObjectDescriptor();
            owner.data_value_descriptor.decodeXER(content, null);
        }
        else if (id == 2) {
            owner.data_value = new Asn1OctetString();
            owner.data_value.decodeXER(content, null, false);
        }
    }

    @Override
    String missing() {
        // data-value-descriptor is optional and so is never reported missing.
        if (owner.identification == null)
            return name(0);
        return owner.data_value == null ? name(2) : null;
    }

    @Override
    void release() {
        // Detaches this handler from the owner once parsing of the element ends.
        Asn1XerEmbeddedPDV.attachSaxHandler(owner, null);
    }
}
