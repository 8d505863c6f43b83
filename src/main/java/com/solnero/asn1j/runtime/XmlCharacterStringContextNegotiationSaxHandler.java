package com.solnero.asn1j.runtime;

/**
 * SAX handler of Asn1XmlCHARACTER_STRING_identification_context_negotiation (XML form).
 */
class XmlCharacterStringContextNegotiationSaxHandler extends ContextNegotiationSaxHandler {

    XmlCharacterStringContextNegotiationSaxHandler(Asn1XmlCHARACTER_STRING_identification_context_negotiation owner) {
        // The first callback stores the decoded pair on owner, and the second drops owner's cached
        // handler. true selects the XML form.
        super((id, ts) -> { owner.presentation_context_id = id; owner.transfer_syntax = ts; },
              () -> Asn1XmlCHARACTER_STRING_identification_context_negotiation.setSaxHandler(owner, null), true);
    }
}
