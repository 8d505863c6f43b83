/*
 * Holds the byte array that this package's types pass to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
}
