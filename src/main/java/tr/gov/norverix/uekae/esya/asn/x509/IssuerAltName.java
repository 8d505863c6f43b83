/*
 * Gives GeneralNames a separate type with the same element array, encoding and equality, adding no
 * behavior of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;



/**
 * IssuerAltName ::= GeneralNames (RFC 5280)
 */
public class IssuerAltName extends GeneralNames {
    private static final long serialVersionUID = 55L;

    public IssuerAltName() {
        super();
    }

    public IssuerAltName(int _n) {
        super(_n);
    }

    public IssuerAltName(GeneralName[] _elements) {
        super(_elements);
    }

}
