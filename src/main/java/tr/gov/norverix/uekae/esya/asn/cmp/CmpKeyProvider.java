package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class CmpKeyProvider
{
    /**
     * Same form as CmpKeys.DepoKeys: an empty byte array.
     */
    public static final byte DepoKeys[] = {};
}
