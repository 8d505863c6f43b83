package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.CardErrorCodes;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A card reached with APDUs through a terminal handler: the session is opened by the card's ATR,
 * the certificates are read from EFs 2F10, 2F11, ... of the PKCS-15 DF, the PIN is verified and
 * the card signs with the key that belongs to a certificate.
 */
public class APDUSmartCard {

    private static final byte PIN_ID = 0x01;
    /**
     * Key references run from 0x81 for KEY_COUNT keys, up to 0x8A. The certificate in EF 2F10+n
     * pairs with key 0x81+n.
     */
    private static final byte FIRST_KEY_ID = (byte) 0x81;
    private static final int KEY_COUNT = 10;
    private static final byte[] DF_NAME = "PKCS-15".getBytes(StandardCharsets.US_ASCII);

    protected final TerminalHandler terminalHandler;
    protected boolean disableSecureMessaging;
    protected ICommandTransmitter transmitter;
    protected AbstractAkisCommands commands;
    // certificate (serial and issuer) -> reference of its private key
    private final Map<String, Byte> keyIds = new HashMap<>();

    public APDUSmartCard(TerminalHandler terminalHandler) {
        this.terminalHandler = terminalHandler;
    }

    /** With true, commands go in clear; otherwise the session sets up secure messaging. */
    public void setDisableSecureMessaging(boolean disableSecureMessaging) {
        this.disableSecureMessaging = disableSecureMessaging;
    }

    public CardTerminal[] getTerminalList() throws CardException {
        return terminalHandler.getCardTerminals();
    }

    /** Picks the command set by the card's ATR and selects the MF and the PKCS-15 DF. */
    public void openSession(CardTerminal terminal) throws CardException, AkisException {
        transmitter = terminalHandler.getTransmitter(terminal);
        commands = CIFFactory.getAkisCIFInstance(transmitter);
        // Key references found earlier belong to the previous card, so they are dropped before
        // selecting.
        keyIds.clear();
        // The MF and then the PKCS-15 DF must be selected before secure messaging starts, because
        // later EF reads are made under the active DF.
        commands.selectMF();
        commands.selectDFByName(DF_NAME);
        if (!disableSecureMessaging)
            commands.activateSecureMsging();
    }

    /**
     * The DER certificates whose key usage allows signing (digitalSignature or nonRepudiation).
     * EFs are read from 2F10 upwards until three in a row are missing.
     */
    public List<byte[]> getSignatureCertificates() throws AkisException {
        List<byte[]> ret = new ArrayList<>();
        keyIds.clear();
        int misses = 0;
        // Only a missing file counts toward the three misses. Any successful read resets the
        // count, and any other card status is thrown.
        for (int n = 0; misses < 3; n++) {
            byte[] der;
            try {
                der = commands.readFileBySelectingUnderActiveDF(new byte[]{0x2F, (byte) (0x10 + n)});
                misses = 0;
            } catch (AkisSWException e) {
                if (e.getErrorCode() != CardErrorCodes.DOSYA_YOK_HATASI)
                    throw e;
                misses++;
                continue;
            }
            // Empty content is skipped without counting as a miss.
            if (der == null)
                continue;
            X509Certificate x509 = toX509(der);
            boolean[] keyUsage = x509.getKeyUsage();
            // Bits 0 and 1 are digitalSignature and nonRepudiation. A certificate without a key
            // usage extension is left out. For example, EF 2F12 (n = 2) maps to key 0x83.
            if (keyUsage != null && (keyUsage[0] || keyUsage[1])) {
                ret.add(der);
                keyIds.put(id(x509), (byte) (FIRST_KEY_ID + n));
            }
        }
        return ret;
    }

    /** Verifies the user PIN; a wrong PIN fails with the card's status 63Cx (x = tries left). */
    public void login(String pin) throws AkisException {
        commands.verify(PIN_ID, pin.getBytes(StandardCharsets.US_ASCII), false);
    }

    /**
     * A signer that has the card sign with the key of the certificate.
     * @param signatureAlgorithm e.g. "RSA-with-SHA256" or "ECDSA-with-SHA384"
     */
    public BaseSigner getSigner(X509Certificate certificate, String signatureAlgorithm) throws AkisException {
        // Certificates are read on first use so that the key map is filled.
        if (keyIds.isEmpty())
            getSignatureCertificates();
        Byte keyId = keyIds.get(id(certificate));
        if (keyId == null)
            throw new AkisCIFException("The certificate is not on the card");
        return new CardSigner(certificate, signatureAlgorithm, keyId);
    }

    /**
     * The hex serial plus the issuer DN identifies a certificate across reads.
     */
    private static String id(X509Certificate certificate) {
        return certificate.getSerialNumber().toString(16) + "/" + certificate.getIssuerX500Principal().getName();
    }

    private static X509Certificate toX509(byte[] der) throws AkisCIFException {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException e) {
            throw new AkisCIFException(e.getMessage(), e);
        }
    }

    /** Card statuses that say the key reference does not fit: try the next key. */
    private static boolean isKeyError(AkisSWException e) {
        long sw = e.getErrorCode();
        return sw == CardErrorCodes.BASVURULAN_VERI_YOK || sw == CardErrorCodes.KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI
                || sw == CardErrorCodes.KULLANIM_KOSULLARI_SAGLANMIYOR || sw == CardErrorCodes.ANAHTAR_HATALI
                || sw == CardErrorCodes.ANAHTAR_YOK || sw == CardErrorCodes.ISTENILEN_ANAHTAR_YUKLU_DEGIL;
    }

    private class CardSigner implements BaseSigner {

        private final X509Certificate certificate;
        private final String algorithm;
        private final byte keyId;
        private final boolean ec;
        private final String digest;            // JCA digest name
        private final Algorithm hash;
        private final ASN1ObjectIdentifier digestOid;

        CardSigner(X509Certificate certificate, String algorithm, byte keyId) throws AkisCIFException {
            this.certificate = certificate;
            this.algorithm = algorithm;
            this.keyId = keyId;
            // Dashes and underscores are removed and letters are raised to upper case, so
            // "RSA-with-SHA256" becomes "RSAWITHSHA256". Any name without ECDSA is treated as RSA.
            String a = algorithm.toUpperCase(Locale.ROOT).replace("-", "").replace("_", "");
            ec = a.contains("ECDSA");
            if (a.contains("SHA512")) {
                digest = "SHA-512"; hash = Algorithm.SHA_512; digestOid = NISTObjectIdentifiers.id_sha512;
            } else if (a.contains("SHA384")) {
                digest = "SHA-384"; hash = Algorithm.SHA_384; digestOid = NISTObjectIdentifiers.id_sha384;
            } else if (a.contains("SHA256")) {
                digest = "SHA-256"; hash = Algorithm.SHA_256; digestOid = NISTObjectIdentifiers.id_sha256;
            } else if (a.contains("SHA1")) {
                digest = "SHA-1"; hash = Algorithm.SHA_1; digestOid = OIWObjectIdentifiers.idSHA1;
            } else {
                throw new AkisCIFException("Unsupported signature algorithm: " + algorithm);
            }
        }

        @Override
        public String getSignatureAlgorithmStr() {
            return algorithm;
        }

        @Override
        public AlgorithmParameterSpec getAlgorithmParameterSpec() {
            return null;
        }

        /**
         * Hashes the data; RSA keys sign its DigestInfo (PKCS #1 v1.5), EC keys the hash (the
         * card's r||s is returned DER encoded). The certificate's key reference is tried first,
         * then the others; a signature counts only when it verifies with the certificate.
         */
        @Override
        public byte[] sign(byte[] data) throws ESYAException {
            try {
                byte[] h = MessageDigest.getInstance(digest).digest(data);
                byte[] input = ec ? h : new DigestInfo(new AlgorithmIdentifier(digestOid, DERNull.INSTANCE), h).getEncoded();
                // i = -1 tries the recorded key first, then 0x81 to 0x8A, skipping the recorded
                // one. Statuses accepted by isKeyError move on to the next key; other statuses are
                // thrown.
                for (int i = -1; i < KEY_COUNT; i++) {
                    byte ref = i < 0 ? keyId : (byte) (FIRST_KEY_ID + i);
                    if (i >= 0 && ref == keyId)
                        continue;
                    byte[] sig;
                    try {
                        sig = commands.sign(ec ? Algorithm.ECC : Algorithm.PKCS_1_5, hash, ref, input);
                    } catch (AkisSWException e) {
                        if (!isKeyError(e))
                            throw e;
                        continue;
                    }
                    if (ec)
                        sig = toDer(sig);
                    // The card may sign with a key that is not the certificate's. Only a signature
                    // that verifies is accepted, and its reference is remembered.
                    if (verifies(data, sig)) {
                        keyIds.put(id(certificate), ref);
                        return sig;
                    }
                }
                throw new ESYAException("No key on the card matches the certificate");
            } catch (AkisException | GeneralSecurityException | IOException e) {
                throw new ESYAException(e);
            }
        }

        private boolean verifies(byte[] data, byte[] sig) throws GeneralSecurityException {
            // Builds the JCA name, for example "SHA256withECDSA". A malformed signature counts as
            // no match.
            Signature verifier = Signature.getInstance(digest.replace("-", "") + "with" + (ec ? "ECDSA" : "RSA"));
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(data);
            try {
                return verifier.verify(sig);
            } catch (java.security.SignatureException e) {
                return false;
            }
        }

        private byte[] toDer(byte[] rs) throws IOException {
            // Splits the card's r||s into halves; for example, 64 bytes give a 32-byte r and a
            // 32-byte s. Both are read as unsigned.
            int half = rs.length / 2;
            BigInteger r = new BigInteger(1, Arrays.copyOfRange(rs, 0, half));
            BigInteger s = new BigInteger(1, Arrays.copyOfRange(rs, half, rs.length));
            return new DERSequence(new ASN1Encodable[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded();
        }
    }
}
