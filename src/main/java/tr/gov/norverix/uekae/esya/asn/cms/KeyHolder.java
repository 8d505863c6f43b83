/*
 * Declares one package-visible class that holds a single public static byte array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class KeyHolder 
{
    public static final byte key[] = {};
}
