package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class PolicyOidKeys
{
    /**
     * Passed to setKey in the static blocks of the signature-policy types shown here.
     */
    public static final byte DepoKeys[] = {};
    /**
     * Public, static and final: the reference cannot change, and it needs no instance.
     */
    public static final byte key[] = {};
}
