package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class RuntimeKey
{
    /**
     * Public, static and final: the reference cannot change, and it needs no instance.
     */
    public static final byte KEY[] = {};
}
