package com.solnero.asn1j.runtime;

/**
 * Decode buffer for DER data. DER is a subset of BER, so the BER reader decodes it as is.
 */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {

    public Asn1DerDecodeBuffer(byte[] data) {
        // The data is handed to the BER reader as given.
        super(data);
    }
}
