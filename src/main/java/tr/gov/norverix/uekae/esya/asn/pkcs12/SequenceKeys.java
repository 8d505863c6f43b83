/*
 * Supplies the byte array that SafeBag_bagAttributes hands to setKey when its class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
}
