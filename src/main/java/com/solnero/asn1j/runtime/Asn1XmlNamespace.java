package com.solnero.asn1j.runtime;

/**
* Class for mapping a namespace URI to a prefix. This makes is easier when encoding (writing)
* XML documents where typically rather than specifying the namespace for a tag or attribute using
* its URI one specifies the prefix the URI is mapped to.
 */
public class Asn1XmlNamespace {

    String prefix;
    String uri;

    public String getPrefix() {
        return prefix;
    }

    /**
     * Throws NullPointerException if this namespace's uri is null; a null argument just returns
     * false.
     */
    public boolean isURIEqual(String uri) {
        return this.uri.equals(uri);
    }

    public String getURI() {
        return uri;
    }

    public Asn1XmlNamespace(String prefix, String URI) {
        this.prefix = prefix;
        this.uri = URI;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public boolean isPrefixEqual(String prefix) {
        // Throws NullPointerException if this namespace's prefix is null.
        return this.prefix.equals(prefix);
    }

    public void setURI(String uri) {
        this.uri = uri;
    }
}
