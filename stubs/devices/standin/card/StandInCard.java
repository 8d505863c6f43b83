/*
 * STAND-IN DEVICE (test class path only): the smart card that both the USB reader stand-in and the
 * BLE reader stand-in hold. It is an ISO 7816-4 card with T=0 behaviour: it makes its own RSA-2048
 * keys and X.509 certificates when it starts, keeps the certificates in EFs 2F10 (signing, key 81)
 * and 2F11 (encryption, key 82) under DF 5015 "PKCS-15" below MF 3F00, and answers SELECT,
 * READ BINARY, GET RESPONSE, VERIFY (PIN ref 01/81, 3 tries, 63Cx), MSE SET DST and PSO COMPUTE
 * DIGITAL SIGNATURE (real RSA PKCS #1 v1.5 signatures with its key). Commands with a data field
 * that produce data answer 61xx; the data is then fetched with GET RESPONSE.
 */
package standin.card;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class StandInCard {

    public static final byte[] ATR = {0x3B, 0x09, 0x41, 0x4B, 0x49, 0x53, 0x12, 0x22, (byte) 0x80, 0x00, 0x00};
    public static final String HOLDER_SERIAL = "12345678950";
    public static final String ISSUER_SERIAL = "0001";

    private static final int MAX_TRIES = 3;
    private static final int MF = 0x3F00, DF = 0x5015;
    private static final byte[] DF_NAME = "PKCS-15".getBytes(StandardCharsets.US_ASCII);
    private static final byte SIGNING_KEY = (byte) 0x81, DECRYPTION_KEY = (byte) 0x82;

    private final byte[] pin;
    private final Map<Integer, byte[]> efs = new LinkedHashMap<>();   // EFs under the DF
    private final List<X509Certificate> certificates = new ArrayList<>();
    private final KeyPair signingKey;

    // power-on state
    private int tries = MAX_TRIES;
    private boolean verified;
    private int currentDf = -1;
    private int currentEf = -1;
    private byte dstKey;
    private byte[] pending = new byte[0];

    public StandInCard(String pin) {
        this.pin = pin.getBytes(StandardCharsets.US_ASCII);
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair ca = gen.generateKeyPair();
            signingKey = gen.generateKeyPair();
            KeyPair decryptionKey = gen.generateKeyPair();
            addCertificate(0x2F10, ca, signingKey, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
            addCertificate(0x2F11, ca, decryptionKey, KeyUsage.keyEncipherment);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void addCertificate(int fid, KeyPair ca, KeyPair subject, int keyUsage) throws Exception {
        X500Name issuer = new X500Name("C=TR, SERIALNUMBER=" + ISSUER_SERIAL + ", CN=Stand-in Qualified CA");
        X500Name holder = new X500Name("C=TR, SERIALNUMBER=" + HOLDER_SERIAL + ", CN=STAND-IN CARD HOLDER");
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuer, new BigInteger(63, new SecureRandom()),
                new Date(now - 86_400_000L), new Date(now + 2 * 365 * 86_400_000L), holder, subject.getPublic());
        b.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        b.addExtension(Extension.qCStatements, false,
                new DERSequence(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance)));
        X509Certificate cert = new JcaX509CertificateConverter()
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
        certificates.add(cert);
        efs.put(fid, cert.getEncoded());
    }

    public byte[] getAtr() {
        return ATR.clone();
    }

    public List<X509Certificate> getCertificates() {
        return new ArrayList<>(certificates);
    }

    /** Public key of the signing key (key 81, certificate in EF 2F10). */
    public PublicKey getPublicKey() {
        return signingKey.getPublic();
    }

    /** Power cycle: drops the PIN state, the selections, the security environment and pending data. */
    public synchronized void reset() {
        verified = false;
        currentDf = -1;
        currentEf = -1;
        dstKey = 0;
        pending = new byte[0];
    }

    /** Processes one command APDU; the response holds the data and SW1 SW2. */
    public synchronized byte[] transmit(byte[] apdu) {
        if (apdu.length < 4)
            return sw(0x6700);
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        int lc = 0, le = -1;
        if (apdu.length == 5) {
            le = apdu[4] & 0xFF;
        } else if (apdu.length > 5) {
            lc = apdu[4] & 0xFF;
            // An Lc byte of 00 is refused with 6700, so extended-length APDUs, which ISO 7816-4
            // marks that way, are not supported.
            if (lc == 0 || apdu.length < 5 + lc || apdu.length > 6 + lc)
                return sw(0x6700);
            if (apdu.length == 6 + lc)
                le = apdu[5 + lc] & 0xFF;
        }
        byte[] data = Arrays.copyOfRange(apdu, 5, 5 + lc);
        if ((cla & 0x0C) != 0)
            return sw(0x6882);
        if ((cla & 0x10) != 0)
            return sw(0x6884);
        // Logical channels (CLA 01 to 03) also end here with 6E00, so this card answers only on
        // the basic channel.
        if (cla != 0x00)
            return sw(0x6E00);
        if (ins != 0xC0)
            pending = new byte[0];
        switch (ins) {
            // P2 is not passed on, so the FCI is offered even for P2 0C, where ISO 7816-4 asks for
            // no response data.
            case 0xA4: return select(p1, data);
            case 0xB0: return readBinary(p1, p2, le);
            case 0xC0: return getResponse(le);
            case 0x20: return verify(p1, p2, data);
            case 0x22: return mseSet(p1, p2, data);
            case 0x2A: return pso(p1, p2, data);
            default: return sw(0x6D00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        int fid = data.length == 2 ? ((data[0] & 0xFF) << 8) | (data[1] & 0xFF) : -1;
        switch (p1) {
            case 0x00:
                if (data.length == 0 || fid == MF)
                    return selectMf();
                if (fid == DF)
                    return selectDf();
                return currentDf == DF ? selectEf(fid) : sw(0x6A82);
            case 0x01:
                return fid == DF && currentDf == MF ? selectDf() : sw(0x6A82);
            case 0x02:
                return currentDf == DF ? selectEf(fid) : sw(0x6A82);
            case 0x03:
                return currentDf == DF ? selectMf() : sw(0x6A82);
            case 0x04:
                return Arrays.equals(data, DF_NAME) ? selectDf() : sw(0x6A82);
            default:
                return sw(0x6A86);
        }
    }

    private byte[] selectMf() {
        currentDf = MF;
        currentEf = -1;
        return fci(0x62, new byte[]{(byte) 0x82, 0x01, 0x38, (byte) 0x83, 0x02, 0x3F, 0x00});
    }

    private byte[] selectDf() {
        currentDf = DF;
        currentEf = -1;
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        t.writeBytes(new byte[]{(byte) 0x82, 0x01, 0x38, (byte) 0x83, 0x02, 0x50, 0x15, (byte) 0x84, (byte) DF_NAME.length});
        t.writeBytes(DF_NAME);
        return fci(0x6F, t.toByteArray());
    }

    private byte[] selectEf(int fid) {
        byte[] ef = efs.get(fid);
        if (ef == null)
            return sw(0x6A82);
        currentEf = fid;
        return fci(0x62, new byte[]{(byte) 0x80, 0x02, (byte) (ef.length >> 8), (byte) ef.length,
                (byte) 0x82, 0x01, 0x01, (byte) 0x83, 0x02, (byte) (fid >> 8), (byte) fid});
    }

    /** T=0: the FCI waits for GET RESPONSE. */
    private byte[] fci(int tag, byte[] content) {
        byte[] f = new byte[content.length + 2];
        f[0] = (byte) tag;
        f[1] = (byte) content.length;
        System.arraycopy(content, 0, f, 2, content.length);
        return available(f);
    }

    private byte[] available(byte[] data) {
        pending = data;
        return sw(0x6100 | (data.length & 0xFF));
    }

    private byte[] getResponse(int le) {
        if (pending.length == 0)
            return sw(0x6985);
        int n = le <= 0 ? Math.min(256, pending.length) : Math.min(le, pending.length);
        byte[] out = Arrays.copyOf(pending, n);
        pending = Arrays.copyOfRange(pending, n, pending.length);
        return pending.length == 0 ? ok(out) : concat(out, sw(0x6100 | (pending.length & 0xFF)));
    }

    private byte[] readBinary(int p1, int p2, int le) {
        if ((p1 & 0x80) != 0)
            return sw(0x6A81);
        if (currentEf < 0)
            return sw(0x6986);
        byte[] ef = efs.get(currentEf);
        int offset = (p1 << 8) | p2;
        if (offset >= ef.length)
            return sw(0x6B00);
        int want = le <= 0 ? 256 : le;
        int n = Math.min(want, ef.length - offset);
        byte[] out = Arrays.copyOfRange(ef, offset, offset + n);
        return n < want ? concat(out, sw(0x6282)) : ok(out);
    }

    private byte[] verify(int p1, int p2, byte[] data) {
        if (p1 != 0x00 || (p2 != 0x01 && p2 != 0x81))
            return sw(0x6A88);
        if (tries == 0)
            return sw(0x6983);
        if (data.length == 0)
            return verified ? sw(0x9000) : sw(0x63C0 | tries);
        if (!Arrays.equals(data, pin)) {
            verified = false;
            tries--;
            return tries == 0 ? sw(0x6983) : sw(0x63C0 | tries);
        }
        tries = MAX_TRIES;
        verified = true;
        return sw(0x9000);
    }

    /** MSE SET DST: 80 01 algorithm (82 = RSA PKCS #1 v1.5), 84 01 key reference. */
    private byte[] mseSet(int p1, int p2, byte[] data) {
        if (p1 != 0x41 || p2 != 0xB6)
            return sw(0x6A86);
        int alg = -1;
        byte key = 0;
        for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            if (data[i] == (byte) 0x80 && data[i + 1] == 1) alg = data[i + 2] & 0xFF;
            if (data[i] == (byte) 0x84 && data[i + 1] == 1) key = data[i + 2];
        }
        if (alg != 0x82)
            return sw(0x6A80);
        if (key == DECRYPTION_KEY)
            return sw(0x6985);
        if (key != SIGNING_KEY)
            return sw(0x6A88);
        dstKey = key;
        return sw(0x9000);
    }

    /** PSO COMPUTE DIGITAL SIGNATURE over a DigestInfo, RSA PKCS #1 v1.5 (type 1 padding). */
    private byte[] pso(int p1, int p2, byte[] data) {
        if (p1 != 0x9E || p2 != 0x9A)
            return sw(0x6A86);
        if (!verified)
            return sw(0x6982);
        if (dstKey != SIGNING_KEY)
            return sw(0x6985);
        if (data.length == 0 || data.length > 245)
            return sw(0x6A80);
        try {
            Signature rsa = Signature.getInstance("NONEwithRSA");
            PrivateKey key = signingKey.getPrivate();
            rsa.initSign(key);
            rsa.update(data);
            return available(rsa.sign());
        } catch (Exception e) {
            return sw(0x6F00);
        }
    }

    private static byte[] ok(byte[] data) {
        return concat(data, sw(0x9000));
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
