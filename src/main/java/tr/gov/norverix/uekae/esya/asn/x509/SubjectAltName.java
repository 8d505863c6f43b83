/*
 * Gives the subject alternative name its own type over GeneralNames; each constructor only
 * forwards to the matching superclass constructor and adds no behaviour.
 */
package tr.gov.norverix.uekae.esya.asn.x509;



/**
 * SubjectAltName ::= GeneralNames (RFC 5280)
 */
public class SubjectAltName extends GeneralNames {
    private static final long serialVersionUID = 55L;

    public SubjectAltName() {
        super();
    }

    public SubjectAltName(int _n) {
        super(_n);
    }

    public SubjectAltName(GeneralName[] _elements) {
        super(_elements);
    }

}
