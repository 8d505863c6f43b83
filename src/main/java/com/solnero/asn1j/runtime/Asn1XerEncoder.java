package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * XER encoder interface used by the XER encode methods of the types.
 */
public interface Asn1XerEncoder extends Asn1XmlXerEncoder {

    /**
     * XER tags take no namespace prefix, unlike the Asn1XmlEncoder calls that pass one.
     */
    public void encodeStartElement(String elemName) throws IOException, Asn1Exception;

    public void encodeEndElement(String elemName) throws IOException, Asn1Exception;
}
