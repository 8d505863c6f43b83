/*
 * Checks the asn1j QCStatement class against DER made by BouncyCastle. One statement carries no
 * info and one carries a MonetaryValue limit. Each must decode to the expected OID arcs and info,
 * then re-encode to the same bytes. The helpers run the DER round trip, and a wrong outer tag or a
 * truncated encoding must make decoding throw.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.Iso4217CurrencyCode;
import org.bouncycastle.asn1.x509.qualified.MonetaryValue;
import org.junit.Test;

/**
 * QCStatement is read by ECertificate.isQualifiedCertificate for every certificate the plug-in
 * lists; statements are made here with BouncyCastle.
 */
public class QCStatementTest {

    private static QCStatement decode(byte[] der) throws Exception {
        QCStatement statement = new QCStatement();
        statement.decode(new Asn1DerDecodeBuffer(der));
        return statement;
    }

    private static byte[] encode(QCStatement statement) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        statement.encode(buffer);
        return buffer.getMsgCopy();
    }

    @Test
    public void decodesEncodesBackAndRejectsBadInput() throws Exception {
        byte[] compliance = new org.bouncycastle.asn1.x509.qualified.QCStatement(
                ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance).getEncoded();
        MonetaryValue limit = new MonetaryValue(new Iso4217CurrencyCode("EUR"), 1000, 0);
        byte[] limitStatement = new org.bouncycastle.asn1.x509.qualified.QCStatement(
                ETSIQCObjectIdentifiers.id_etsi_qcs_LimiteValue, limit).getEncoded();

        QCStatement a = decode(compliance);
        // These are the arcs of id_etsi_qcs_QcCompliance. The statement has no info, so
        // statementInfo stays null after decoding.
        assertArrayEquals(new int[] {0, 4, 0, 1862, 1, 1}, a.statementId.value);
        assertNull(a.statementInfo);
        assertArrayEquals(compliance, encode(a));

        QCStatement b = decode(limitStatement);
        assertArrayEquals(new int[] {0, 4, 0, 1862, 1, 2}, b.statementId.value);
        // statementInfo holds the info as its raw encoded bytes, so it is compared with the
        // MonetaryValue's own DER.
        assertArrayEquals(limit.getEncoded(), b.statementInfo.value);
        assertArrayEquals(limitStatement, encode(b));

        byte[] set = compliance.clone();
        // The outer SEQUENCE tag 0x30 is replaced by the SET tag 0x31, which a SEQUENCE type must
        // reject.
        set[0] = 0x31;
        try {
            decode(set);
            fail("SET tag accepted");
        } catch (Asn1Exception expected) {
        }
        try {
            // Dropping the last byte leaves the length header claiming one byte more than is
            // present; either exception type passes.
            decode(java.util.Arrays.copyOf(limitStatement, limitStatement.length - 1));
            fail("truncated input accepted");
        } catch (Asn1Exception | java.io.IOException expected) {
        }
    }
}
