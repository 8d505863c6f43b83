/*
 * Wraps an ASN.1 QCStatement, a statement identifier with optional open-typed info, for building
 * qualified-certificate statements. Instances come from an existing object, from an identifier
 * plus info, or from DER bytes handed to the base wrapper with an empty QCStatement to fill. The
 * static factories build the ETSI compliance statement and the limit-value statement; the latter
 * DER-encodes a MonetaryValue into the open-type info. An encoding failure is rethrown as
 * ESYAException with a message built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.asn.pqixqualified;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement;
import tr.gov.norverix.uekae.esya.asn.etsiqc.Iso4217CurrencyCode;
import tr.gov.norverix.uekae.esya.asn.etsiqc.MonetaryValue;
import tr.gov.norverix.uekae.esya.asn.etsiqc._etsiqcValues;

public class EQCStatement extends BaseASNWrapper<QCStatement> {

    public EQCStatement(QCStatement aValue) {
        super(aValue);
    }

    public EQCStatement(int[] stmtId, Asn1OpenType stmtInfo) {
        super(new QCStatement(stmtId, stmtInfo));
    }

    public EQCStatement(byte[] aEncoded)
            throws ESYAException {
        super(aEncoded, new QCStatement());
    }

    // /////////////////////////////////////////////////////
    // static convenience methods
    // /////////////////////////////////////////////////////

    public static EQCStatement createEtsiQCStatement() {
        // The compliance statement carries only its identifier, with no statement info.
        return new EQCStatement(new QCStatement(_etsiqcValues.id_etsi_qcs_QcCompliance));
    }

    public static EQCStatement createEtsiQCLimitValueStatement(String currencyCode, long monetaryValue)
            throws ESYAException {
        Iso4217CurrencyCode currCode = new Iso4217CurrencyCode();
        currCode.set_alphabetic(new Asn1PrintableString(currencyCode));

        // move trailing decimal zeros into the exponent
        long exp = 0;
        // Zero is skipped because 0 % 10 is 0 and the loop would never end. Example: 15000 leaves
        // the loop as amount 15 with exponent 3, while 1234 stays as it is with exponent 0.
        if (monetaryValue != 0) {
            while ((monetaryValue % 10) == 0) {
                exp++;
                monetaryValue /= 10;
            }
        }
        MonetaryValue limit = new MonetaryValue(currCode, monetaryValue, exp);

        Asn1DerEncodeBuffer buff = new Asn1DerEncodeBuffer();
        try {
            limit.encode(buff);
        } catch (Asn1Exception ex) {
            throw new ESYAException(encodeErrorMessage, ex);
        }

        // The DER bytes become the statement info, so the statement holds the encoded
        // MonetaryValue rather than the object itself.
        Asn1OpenType stmtInfo = new Asn1OpenType(buff.getMsgCopy());

        return new EQCStatement(new QCStatement(_etsiqcValues.id_etsi_qcs_QcLimitValue, stmtInfo));
    }

    // /////////////////////////////////////////////////////
    // error message
    // /////////////////////////////////////////////////////
    private static final String encodeErrorMessage;

    // decoded once at class load
    static {
        // Each character is XORed with 0x5c and with a key picked by its index modulo seven, and
        // the result is interned.
        char[] cs = ""
                .toCharArray();
        int length = cs.length;
        int i = 0;
        if (length <= 1 || length > i) {
            do {
                char c = cs[i];
                int keyIndex = i % 7;
                cs[i] = (char) (0x5c ^ (keyIndex != 0
                        ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 15 : 126 : 115 : 127 : 60 : 56 : 41) ^ c);
            } while (length > ++i);
        }
        encodeErrorMessage = new String(cs).intern();
    }
}
