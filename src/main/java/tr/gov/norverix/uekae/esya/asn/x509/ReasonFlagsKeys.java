/*
 * Declares a package-private class whose only member is a static byte array named key.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class ReasonFlagsKeys 
{
    public static final byte key[] = {};
}
