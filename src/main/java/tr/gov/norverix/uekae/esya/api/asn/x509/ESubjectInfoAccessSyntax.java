package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

/**
 * This class is used to represent certificates, SubjectInfoAccessSyntax
 * extension.
 * 
 * 
 */
public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax anElement) {
        super(anElement);
    }

    /**
     * Creates SubjectInfoAccessSyntax object from the given access methods and
     * uris.
     * 
     * @param accessMethods
     *        array of access method OIDs
     * @param uris
     *        array of uri locations
     * @throws ESYAException
     *         elements of the parameters should match
     */
    public ESubjectInfoAccessSyntax(int[][] accessMethods, String[] uris) throws ESYAException {
        super(new SubjectInfoAccessSyntax());
        if (accessMethods.length != uris.length) {
            throw new ESYAException(errorMessage);
        }
        final AccessDescription[] ad = new AccessDescription[accessMethods.length];
        for (int i = 0; i < ad.length; i++) {
            final GeneralName gn = new GeneralName();
            gn.set_uniformResourceIdentifier(new Asn1IA5String(uris[i]));
            ad[i] = new AccessDescription(accessMethods[i], gn);
        }
        mObject = new SubjectInfoAccessSyntax(ad);
    }

    @Override
    public EExtension toExtension(boolean critical) throws ESYAException {
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess, critical, this);
    }

    // Constants
    private static final String errorMessage;
    static {
        // Decodes the obfuscated error message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++)
            chars[i] = (char) (88 ^ ((((i % 7)) == 0) ? 3 : ((((i % 7)) == 1) ? 1 : ((((i % 7)) == 2) ? 57 : ((
                    (((i % 7)) == 3) ? 70 : ((((i % 7)) == 4) ? 29 : ((((i % 7)) == 5) ? 51 : 120))))))) ^ chars[i]);
        errorMessage = new String(chars).intern();
    }
}
