package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class CmpKeys
{
    /**
     * Passed to setKey by CertResponse, InfoTypeAndValue and PKIBody when each class loads.
     */
    public static final byte DepoKeys[] = {};
}
