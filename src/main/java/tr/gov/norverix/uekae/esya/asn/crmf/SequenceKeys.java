package tr.gov.norverix.uekae.esya.asn.crmf;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class SequenceKeys
{
    /**
     * Package-private; CertId and OptionalValidity pass it to setKey when loaded.
     */
    public static final byte DepoKeys[] = {};
}
