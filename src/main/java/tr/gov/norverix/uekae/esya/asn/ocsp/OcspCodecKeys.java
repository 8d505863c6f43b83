/*
 * Holds byte-array constants; the codec classes here pass DepoKeys to setKey in their static
 * initializers.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

class OcspCodecKeys 
{
    public static final byte DepoKeys[] = {};
    public static final byte keyBytes[] = {};
}
