package com.solnero.asn1j.runtime;

/**
 * SAX handler of Asn1XmlCHARACTER_STRING_identification_syntaxes: abstract, then transfer.
 */
class SyntaxesSaxHandler extends Asn1XerSeqSaxHandler {

    private final Asn1XmlCHARACTER_STRING_identification_syntaxes owner;

    SyntaxesSaxHandler(Asn1XmlCHARACTER_STRING_identification_syntaxes owner) {
        super(new String[] { "abstract", "transfer" }, new boolean[] { false, false });
        this.owner = owner;
    }

    @Override
    void clear() {
        owner.abstract_ = null;
        owner.transfer = null;
    }

    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
        // Both components are OIDs, so one decoder serves either id.
        oid.decodeXML(content, null);
        if (id == 0)
            owner.abstract_ = oid;
        else
            owner.transfer = oid;
    }

    @Override
    String missing() {
        // Both components are mandatory; the first absent one is reported by name.
        if (owner.abstract_ == null)
            return name(0);
        return owner.transfer == null ? name(1) : null;
    }

    @Override
    void release() {
        Asn1XmlCHARACTER_STRING_identification_syntaxes.setSaxHandler(owner, null);
    }
}
