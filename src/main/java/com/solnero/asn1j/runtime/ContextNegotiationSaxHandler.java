package com.solnero.asn1j.runtime;

import java.util.function.BiConsumer;

/**
 * SAX handler of a context-negotiation SEQUENCE: presentation-context-id, then transfer-syntax.
 * This one serves Asn1XerEmbeddedPDV_identification_context_negotiation; its subclasses serve
 * the CHARACTER STRING twins.
 */
class ContextNegotiationSaxHandler extends Asn1XerSeqSaxHandler {

    /** stores both components in the owner */
    private final BiConsumer<Asn1Integer, Asn1ObjectIdentifier> store;
    private final Runnable release;
    private final boolean xml;
    private Asn1Integer contextId;
    private Asn1ObjectIdentifier transferSyntax;

    ContextNegotiationSaxHandler(Asn1XerEmbeddedPDV_identification_context_negotiation owner) {
        // The owner's fields are written through store and its handler is detached through
        // release, so subclasses reuse this for other owner types.
        this((id, ts) -> { owner.presentation_context_id = id; owner.transfer_syntax = ts; },
             () -> Asn1XerEmbeddedPDV_identification_context_negotiation.setSaxHandler(owner, null), false);
    }

    /**
     * @param xml true for the XML form (decodeXML), false for XER (decodeXER)
     */
    ContextNegotiationSaxHandler(BiConsumer<Asn1Integer, Asn1ObjectIdentifier> store, Runnable release,
                                 boolean xml) {
        super(new String[] { "presentation-context-id", "transfer-syntax" }, new boolean[] { false, false });
        this.store = store;
        this.release = release;
        this.xml = xml;
    }

    @Override
    void clear() {
        contextId = null;
        transferSyntax = null;
        // The owner is cleared too, so a reused handler starts from an empty SEQUENCE.
        store.accept(null, null);
    }

    @Override
    void endComponent(int id, String content) throws Asn1Exception {
        if (id == 0) {
            contextId = new Asn1Integer();
            if (xml)
                contextId.decodeXML(content, null);
            else
                contextId.decodeXER(content, null);
        }
        else {
            transferSyntax = new Asn1ObjectIdentifier();
            if (xml)
                transferSyntax.decodeXML(content, null);
            else
                transferSyntax.decodeXER(content, null);
        }
        // Both values are pushed after each component, so the owner always mirrors the partial
        // state; null means not yet read.
        store.accept(contextId, transferSyntax);
    }

    @Override
    String missing() {
        // Both components are mandatory; the first absent one is reported by name.
        if (contextId == null)
            return name(0);
        return transferSyntax == null ? name(1) : null;
    }

    @Override
    void release() {
        release.run();
    }
}
