package com.solnero.asn1j.runtime;

/**
 * SAX handler of Asn1XerCHARACTER_STRING_identification_context_negotiation.
 */
class CharacterStringContextNegotiationSaxHandler extends ContextNegotiationSaxHandler {

    CharacterStringContextNegotiationSaxHandler(Asn1XerCHARACTER_STRING_identification_context_negotiation owner) {
        // The first callback stores the decoded pair on owner, and the second drops owner's cached
        // handler. false here, true in the XML variant.
        super((id, ts) -> { owner.presentation_context_id = id; owner.transfer_syntax = ts; },
              () -> Asn1XerCHARACTER_STRING_identification_context_negotiation.setSaxHandler(owner, null), false);
    }
}
