/*
 * Holds one package-private byte array constant, KEY, for classes of this package.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

class Asn1RuntimeKey 
{
    public static final byte KEY[] = {};
}
