package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * Runtime key holder: the keys are licence keys and are left empty.
 */
class PassportAsnKey
{
    public static final byte key[] = {};
}
