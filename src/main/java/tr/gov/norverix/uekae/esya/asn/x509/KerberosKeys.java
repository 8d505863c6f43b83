/*
 * Package-private holder for one byte array constant, declared empty.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class KerberosKeys 
{
    public static final byte key[] = {};
}
