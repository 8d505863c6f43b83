/*
 * Holds one package-private byte array constant, DepoKeys, for classes of this package.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
}
