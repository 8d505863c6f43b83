/*
 * Package-private holder for two byte array constants, both declared empty.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class KeyHolder 
{
    public static final byte _key[] = {};
    public static final byte key[] = {};
}
