/*
 * Declares three public static byte-array constants in a package-private class.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class CmsKeyProvider 
{
    public static final byte ContentKeys[] = {};
    public static final byte KEY[] = {};
    public static final byte key[] = {};
}
