/*
 * Supplies the byte array this package's classes give setKey on loading.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
}
