/*
 * Package-private holder of one public static byte array named key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class cmsclass 
{
    public static final byte key[] = {};
}
