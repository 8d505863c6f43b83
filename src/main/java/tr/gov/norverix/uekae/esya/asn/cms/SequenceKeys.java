/*
 * Holds the shared byte array passed to setKey by the classes' static initializers.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

class SequenceKeys 
{
    public static final byte DepoKeys[] = {};
}
