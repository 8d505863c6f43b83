/*
 * Checks that a signer's content-type signed attribute names the same content type as the
 * enclosing signed data. The signed data is not read from the signer but from the checker's
 * parameter map, under a key built once in the static initializer, so it must be put there before
 * the check runs. Each outcome is reported through the given CheckerResult as a message, and a
 * status is set only when the attribute is missing or matches.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class ContentTypeAttrChecker extends BaseChecker {
    /**
     * Key for looking up the signed-data object in the checker parameters; set once in the static
     * initializer and interned.
     */
    private static final String signedDataParameterKey;

    // Decodes the obfuscated parameter key with a position-dependent XOR mask.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char c = chars[index];
                    int slot = position % 7;
                    int mask = 103;
                    if (slot != 0) {
                        if (slot != 1) {
                            if (slot != 2 && slot != 3) {
                                mask = slot != 4 ? slot != 5 ? 52 : 77 : 95;
                            }
                        } else {
                            mask = 45;
                        }
                    } else {
                        mask = 105;
                    }
                    chars[index] = (char) (c ^ mask);
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        // Interning means equal key strings elsewhere resolve to the same instance.
        signedDataParameterKey = new String(chars).intern();
    }

    /**
     * Returns true only when the first content-type attribute decodes to an object identifier
     * equal to the encapsulated content's type; every other path returns false or propagates an
     * exception.
     */
    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER),
                ContentTypeAttrChecker.class);
        ESignedData signedData = (ESignedData) this.getParameters().get(signedDataParameterKey);

        // The signer supplies every signed attribute carrying the content-type identifier,
        // possibly none.
        List<EAttribute> contentTypeAttrs = signer.getSignedAttribute(AttributeOIDs.id_contentType);
        try {
            if (contentTypeAttrs.isEmpty()) {
                checkerResult.addMessage(new ValidationMessage(
                        CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA)));
                // A missing attribute gets NOTFOUND; the decode-error and mismatch paths below
                // return false without setting any status.
                checkerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
                return false;
            }
        } catch (Exception e) {
            throw e;
        }

        // Only the first attribute and its first value are examined, so any further content-type
        // attributes or values are ignored.
        EAttribute contentTypeAttr = contentTypeAttrs.get(0);
        Asn1ObjectIdentifier contentTypeOid = new Asn1ObjectIdentifier();
        try {
            // The value is DER-encoded, so it is decoded into an object identifier before it can
            // be compared.
            contentTypeOid.decode(new Asn1DerDecodeBuffer(contentTypeAttr.getValue(0)));
        } catch (Exception e) {
            checkerResult.addMessage(new ValidationMessage(
                    CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }

        try {
            // The comparison uses the identifier's equals against the eContentType of the signed
            // data's encapsulated content info.
            if (!signedData.getEncapsulatedContentInfo().getContentType().equals(contentTypeOid)) {
                checkerResult.addMessage(new ValidationMessage(
                        CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
                return false;
            }
        } catch (Exception e) {
            throw e;
        }

        checkerResult.addMessage(new ValidationMessage(
                CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
