/*
 * Names the three signature formats: CAdES, XAdES and PAdES.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum SignatureFormat {
    CAdES,
    XAdES,
    PAdES
}
