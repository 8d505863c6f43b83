package tr.gov.norverix.uekae.esya.asn.cvc;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class SequenceKeys
{
    /**
     * Package-private. Classes in other packages read their own package's key array, not this one.
     */
    public static final byte DepoKeys[] = {};
}
