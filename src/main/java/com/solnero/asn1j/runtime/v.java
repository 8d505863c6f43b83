package com.solnero.asn1j.runtime;

/**
 * SAX handler of Asn1XerCHARACTER_STRING_identification_context_negotiation.
 */
class v extends ContextNegotiationSaxHandler {

    v(Asn1XerCHARACTER_STRING_identification_context_negotiation owner) {
        // false: both components are decoded with decodeXER.
        super((id, ts) -> { owner.presentation_context_id = id; owner.transfer_syntax = ts; },
              () -> Asn1XerCHARACTER_STRING_identification_context_negotiation.setSaxHandler(owner, null), false);
    }
}
