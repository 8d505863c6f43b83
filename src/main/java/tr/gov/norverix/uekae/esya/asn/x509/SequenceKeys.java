/*
 * Package-private holder of byte arrays; several types in this package pass DepoKeys to setKey
 * when they load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
    public static final byte key[] = {};
}
