package tr.gov.norverix.uekae.esya.api.asn.esya;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Identifiers of the vendor's own CMP extensions. Their values are not given anywhere in the code
 * base; they are left blank (no component), as the blanked identifiers of the other value classes
 * are.
 */
public class EESYAOID {

    /**
     * Shared static instances are seen by every user, so they must not be changed in place.
     */
    public static final Asn1ObjectIdentifier oid_cmpYeniSertifikaDurumu = new Asn1ObjectIdentifier(new int[]{});
    public static final Asn1ObjectIdentifier oid_cmpTekIstekHatadaTumIstekGeriAl = new Asn1ObjectIdentifier(new int[]{});
}
