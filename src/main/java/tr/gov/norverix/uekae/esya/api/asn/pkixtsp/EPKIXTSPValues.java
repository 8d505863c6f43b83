package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Time-stamp identifiers (RFC 3161).
 */
public class EPKIXTSPValues {

    /** id-ct-TSTInfo */
    public static final Asn1ObjectIdentifier OID_ct_TSTInfo = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 1, 4});
}
