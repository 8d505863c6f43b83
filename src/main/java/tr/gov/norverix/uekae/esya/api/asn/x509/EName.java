package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import java.net.URI;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Wrapper for the X.501 Name (a sequence of relative distinguished names).
 */
public class EName extends BaseASNWrapper<Name> {

    /** id-at-commonName */
    public static final int[] OID_COMMON_NAME = {2, 5, 4, 3};
    /** id-at-serialNumber */
    public static final int[] OID_SERIAL_NUMBER = {2, 5, 4, 5};

    public EName(Name aName) {
        super(aName);
    }

    public EName(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Name());
    }

    public RelativeDistinguishedName[] getRDNs() {
        RDNSequence rdns = (RDNSequence) mObject.getElement();
        // A missing RDN sequence gives an empty array, so callers can loop without a null check.
        return (rdns == null || rdns.elements == null) ? new RelativeDistinguishedName[0] : rdns.elements;
    }

    /**
     * @return the first value of the attribute as text, "" when the name has no such attribute
     */
    public String getAttribute(int[] aType) {
        for (RelativeDistinguishedName rdn : getRDNs()) {
            // RDNs are scanned in order and only the first occurrence of the attribute is read.
            for (AttributeTypeAndValue atv : rdn.elements) {
                if (Arrays.equals(atv.type.value, aType)) {
                    String text = UtilName.valueText(atv.value.value);
                    // Unreadable and absent values both come back as "", so callers cannot tell
                    // them apart.
                    return text == null ? "" : text;
                }
            }
        }
        return "";
    }

    public String getCommonNameAttribute() {
        return getAttribute(OID_COMMON_NAME);
    }

    public String getSerialNumberAttribute() {
        return getAttribute(OID_SERIAL_NUMBER);
    }

    public String stringValue() {
        return UtilName.name2String(mObject);
    }

    /**
     * @return true when this name lies in the subtree of aBase, i.e. the RDNs of aBase start this
     *         name
     */
    public boolean isSubNameOf(EName aBase) {
        RelativeDistinguishedName[] mine = getRDNs();
        RelativeDistinguishedName[] base = aBase.getRDNs();
        // A base with more RDNs than this name can never contain it.
        if (base.length > mine.length)
            return false;
        for (int i = 0; i < base.length; i++) {
            // RDNs are compared by DER encoding, position by position. Example: base C=TR,O=X
            // contains C=TR,O=X,CN=Y but not O=X,C=TR. An empty base contains every name.
            if (!Arrays.equals(encode(mine[i]), encode(base[i])))
                return false;
        }
        return true;
    }

    public boolean isSubNameOf(Name aBase) {
        return isSubNameOf(new EName(aBase));
    }

    /**
     * DNS name check: aName equals aBase or ends with "." + aBase.
     */
    public static boolean isSubNameOf(String aName, String aBase) {
        return isSubNameOf(aName, aBase, ".");
    }

    /**
     * aName lies within aBase when they are equal, when aBase starts with "." and aName ends with
     * it, or when aName ends with aSeparator + aBase (e.g. "@" for mail boxes under a host).
     * Case is ignored.
     */
    public static boolean isSubNameOf(String aName, String aBase, String aSeparator) {
        if (aName == null || aBase == null)
            return false;
        String name = aName.toLowerCase();
        String base = aBase.toLowerCase();
        if (name.equals(base))
            return true;
        return name.endsWith(base.startsWith(".") ? base : aSeparator + base);
    }

    /**
     * URI check (RFC 5280 4.2.1.10): the host of aURI equals aBase, or ends with aBase when aBase
     * starts with ".".
     */
    public static boolean isSubURINameOf(String aURI, String aBase) {
        if (aURI == null || aBase == null)
            return false;
        String host;
        try {
            // Unparseable URIs and those without a host, such as mailto or relative forms, count
            // as outside every base.
            host = new URI(aURI).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null)
            return false;
        host = host.toLowerCase();
        String base = aBase.toLowerCase();
        return base.startsWith(".") ? host.endsWith(base) : host.equals(base);
    }

    private static byte[] encode(RelativeDistinguishedName aRdn) {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        aRdn.encode(buf, true);
        return buf.getMsgCopy();
    }
}
