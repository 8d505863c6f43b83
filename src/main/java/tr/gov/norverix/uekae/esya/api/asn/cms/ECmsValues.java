/*
 * Shared constants for the two CMS content types: id-data for plain content and id-signedData for
 * SignedData.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * CMS content type identifiers (RFC 5652 section 4, 5.1).
 */
public class ECmsValues {

    public static final Asn1ObjectIdentifier OID_DATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1});
    public static final Asn1ObjectIdentifier OID_SIGNEDDATA = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 2});
}
