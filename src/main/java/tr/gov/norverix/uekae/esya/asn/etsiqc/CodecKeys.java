/*
 * Holds the key bytes that this package's ASN.1 types hand to setKey when their classes load.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

class CodecKeys 
{
    public static final byte keyBytes[] = {};
}
