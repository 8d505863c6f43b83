package com.solnero.asn1j.runtime;

/**
 * SAX handler of the XML EXTERNAL encoding CHOICE (Asn1XmlExternal_encoding).
 */
class Asn1XmlExternalSaxHandler extends ExternalEncodingSaxHandler {

    /**
     * true selects the XML forms: Asn1OpenType for single-ASN1-type and decodeXML for
     * octet-aligned.
     */
    Asn1XmlExternalSaxHandler(Asn1XmlExternal_encoding owner) {
        super(owner, true);
    }
}
