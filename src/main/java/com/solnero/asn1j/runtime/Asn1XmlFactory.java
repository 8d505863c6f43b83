package com.solnero.asn1j.runtime;

/**
 * The licence checker as the XML codecs hold it.
 */
public class Asn1XmlFactory extends LicenseChecker {

    protected Asn1XmlFactory() {
    }

    public static Asn1XmlFactory getInstance() {
        // Each call makes a new checker; none is cached or shared.
        return new Asn1XmlFactory();
    }

    public static Asn1XmlFactory create() {
        return getInstance();
    }
}
