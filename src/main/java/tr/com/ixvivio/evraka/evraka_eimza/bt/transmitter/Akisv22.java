/*
 * Drives a card through the IProvider for session setup, PIN verification, certificate listing and
 * reading, and RSA signing. openSession selects the master file and then an application by name,
 * and later file reads select elementary files under that application. Each select stores its FCI
 * in lastFCI, which readBinaryFile uses to cap read lengths, so a select must come right before
 * each read. Signing finds the matching key on the card by trying key references in turn and
 * checking each result against the certificate's public key.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;


import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import tr.com.ixvivio.evraka.evraka_eimza.bt.apdu.FCI;

public class Akisv22 extends ITerminal {

    /**
     * Holds the FCI of the most recently selected file; readBinaryFile takes the file length from
     * here.
     */
    protected FCI lastFCI;

    public Akisv22(IProvider provider) {
        super(provider);
        lastFCI = new FCI();
    }

    @Override
    public long openSession() throws Exception {

        // Selects file 3F00 (P1 0x00, two-byte id) and keeps the returned FCI; any status that is
        // not a success throws from the provider.
        byte[] fci = provider.getDataAfterCommand(new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00, 0x00});
        lastFCI.setFCI(fci);

        System.out.println("Open Session 1. adım Oldu");
        // Selects the application by its 7-byte name (P1 0x04), which becomes the current DF for
        // selectEFUnderDF. The returned 1 is a fixed value, not a card handle.
        fci = provider.getDataAfterCommand(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x07, 0x50, 0x4B, 0x43, 0x53, 0x2D, 0x31, 0x35, 0x00});
        lastFCI.setFCI(fci);
        System.out.println("Open Session 2. adım Oldu");
        return 1L;
    }

    @Override
    public boolean login(String pin) throws Exception {
        try {
            // The PIN bytes come from the platform default charset and their count goes in one
            // length byte, so the command is 5 bytes plus the PIN length; a 6-digit PIN gives an
            // 11-byte command.
            byte[] verifyApdu = new byte[]{0x00, 0x20, 0x00, (byte) 0x81};
            byte[] pinBytes = pin.getBytes();
            byte[] cmd = new byte[pinBytes.length + 4 + 1];
            System.arraycopy(verifyApdu, 0, cmd, 0, 4);
            cmd[4] = (byte) pinBytes.length;
            System.arraycopy(pinBytes, 0, cmd, 5, pinBytes.length);
            provider.sendCommand(cmd);

            return true;

        } catch (Exception e) {
            // Any failure, including a rejected PIN reported as an exception by the provider,
            // makes login return false instead of throwing.
            return false;
        }
    }

    @Override
    public List<String> getCertificateIds() {

        byte[] keyAliasBytes = {(byte) 0x2F, (byte) 0x10};
        List<String> keyAliases = new ArrayList<>();
        // Probes file ids 2F10 through 2F19, ten in all. A file that is missing, empty or not a
        // parseable X.509 certificate is skipped, so the list holds only ids whose content parses.
        for (int i = 0; i < 10; i++) {
            try {
                byte[] der = readFileBySelectingUnderActiveDF(keyAliasBytes);
                if (der != null) {
                    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
                    // The id is recorded as uppercase hex before the low byte is increased; {0x2F,
                    // 0x11} becomes "2F11".
                    keyAliases.add(hexBytetoHexString(keyAliasBytes));
                }
            } catch (Exception e) {
            }
            keyAliasBytes[1]++;
        }

        return keyAliases;
    }

    @Override
    public byte[] getCertificate(String kimlik) throws Exception {
        // Takes the hex ids produced by getCertificateIds and returns null when the selected file
        // reports length 0.
        return readFileBySelectingUnderActiveDF(hexStringToByteArray(kimlik));
    }

    /**
     * Fixed header for the environment setup command; sign appends one byte holding the key
     * reference, which makes 11 bytes.
     */
    private byte prepareCommandBase[] = {0x00, 0x22, 0x41, (byte) 0xB6, 0x06, (byte) 0x80, 0x01, (byte) 0x82, (byte) 0x84, 0x01};
    private byte signCommandBase[] = {0x00, 0x2A, (byte) 0x9E, (byte) 0x9A};
    /**
     * Placed in front of the 32-byte SHA-256 digest, giving a 51-byte data field for the sign
     * command.
     */
    private byte sha256Prefix[] = {0x30, 0x31, 0x30, 0x0D, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};

    @Override
    public byte[] sign(byte[] data, String kimlik) throws Exception {
        byte[] verifiedSignature = null;
        byte[] certBytes = getCertificate(kimlik);

        if (certBytes == null) {
            throw new Exception("Geçersiz Anahtar Belirteci");
        }

        // The certificate is parsed once, so its public key can check each candidate signature.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));

        // -127 is 0x81, so the ten attempts try key references 0x81 through 0x8A.
        byte keyCounter = -127;
        for (int i = 0; i < 10; i++) {
            try {
                byte[] tmpCmd = new byte[prepareCommandBase.length + 1];
                System.arraycopy(prepareCommandBase, 0, tmpCmd, 0, prepareCommandBase.length);
                // Index 10 is the byte appended after the 10-byte base.
                tmpCmd[10] = keyCounter;

                provider.sendCommand(tmpCmd);

                byte[] sha2 = MessageDigest.getInstance("SHA-256").digest(data);
                byte[] concatenated = new byte[sha256Prefix.length + sha2.length];
                System.arraycopy(sha256Prefix, 0, concatenated, 0, sha256Prefix.length);
                System.arraycopy(sha2, 0, concatenated, sha256Prefix.length, sha2.length);

                // Layout: 4 header bytes, Lc at index 4, the 51 data bytes and a trailing zero Le,
                // 57 bytes in all.
                byte[] cmd = new byte[signCommandBase.length + concatenated.length + 2];
                System.arraycopy(signCommandBase, 0, cmd, 0, signCommandBase.length);
                cmd[4] = (byte) concatenated.length;
                System.arraycopy(concatenated, 0, cmd, 5, concatenated.length);
                cmd[cmd.length - 1] = 0;

                byte[] rawResponse = provider.getDataAfterCommand(cmd);

                // The card's raw output is accepted only if it verifies as SHA256withRSA over the
                // original data with the certificate key, which is how the right key reference is
                // found.
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initVerify(cert.getPublicKey());
                signature.update(data);

                if (signature.verify(rawResponse)) {
                    verifiedSignature = rawResponse;
                    break;
                }
            } catch (Exception e) {

            }
            // An error from one key reference, such as a rejected setup, is swallowed so the next
            // reference is tried; if none verifies, the method returns null.
            keyCounter++;
        }

        return verifiedSignature;
    }

    @Override
    public void closeSession() {
        // Errors on close are ignored. logout does the same, ending the whole card connection
        // rather than only the PIN state.
        try {
            provider.closeSession();
        } catch (Exception e) {
        }
    }

    @Override
    public void logout() {
        try {
            provider.closeSession();
        } catch (Exception e) {
        }
    }

    private byte[] readFileBySelectingUnderActiveDF(byte[] fileId) throws Exception {
        FCI fci = selectEFUnderDF(fileId);
        byte[] fileBytes = null;
        // A file reporting length 0 yields null rather than an empty array; getCertificateIds and
        // sign rely on that null.
        if (fci.getFileLength() > 0) {
            fileBytes = new byte[fci.getFileLength()];
            fileBytes = readBinaryFile(0, fci.getFileLength());
        }
        return fileBytes;
    }

    private byte[] readBinaryFile(int offset, int noOfBytesToRead) throws Exception {
        byte readBinaryCommandBase[] = {0x00, (byte) 0xB0, 0x00, 0x00, 0x00};

        // Relies on lastFCI being set by the select just before. The request is clamped so it
        // never runs past the end of the file: offset 100 with 500 bytes requested on a 300-byte
        // file reads 200.
        int fileLength = this.lastFCI.getFileLength();
        if (fileLength < offset + noOfBytesToRead) {
            noOfBytesToRead = fileLength - offset;
        }

        byte[] bytes = null;
        int totalNumberOfReadBytes;
        if (noOfBytesToRead >= (Math.pow(2, 15))) {
            bytes = new byte[noOfBytesToRead];

            byte[] cmd = readBinaryCommandBase;

            for (totalNumberOfReadBytes = 0; noOfBytesToRead > 0; ) {
                cmd[7] = (byte) (offset >> 8);
                cmd[8] = (byte) offset;
                cmd[9] = (byte) (noOfBytesToRead > 208 ? 208 : noOfBytesToRead);
                byte[] response = provider.getDataAfterCommand(cmd);
                int numberOfReadBytes = response.length;
                if (noOfBytesToRead > numberOfReadBytes) {
                    System.arraycopy(response, 0, bytes, totalNumberOfReadBytes, numberOfReadBytes);
                } else {
                    System.arraycopy(response, 0, bytes, totalNumberOfReadBytes, noOfBytesToRead);
                }

                noOfBytesToRead -= numberOfReadBytes;
                totalNumberOfReadBytes += numberOfReadBytes;
                offset += numberOfReadBytes;
            }
        } else if (noOfBytesToRead > 0) {
            bytes = new byte[noOfBytesToRead];

            byte[] cmd = readBinaryCommandBase;

            // Reads in chunks of at most 208 bytes with the offset in P1/P2. A 500-byte file takes
            // three commands, at offsets 0, 208 and 416, reading 208, 208 and 84 bytes.
            for (totalNumberOfReadBytes = 0; noOfBytesToRead > 0; ) {
                cmd[2] = (byte) ((offset & 65280) >> 8);
                cmd[3] = (byte) (offset & 255);
                cmd[4] = (byte) (noOfBytesToRead > 208 ? 208 : noOfBytesToRead);
                byte[] response = provider.getDataAfterCommand(cmd);
                int numberOfReadBytes = response.length;
                // If the card returns more than is still needed, only the needed bytes are copied,
                // so the buffer is not overrun.
                if (noOfBytesToRead > numberOfReadBytes) {
                    System.arraycopy(response, 0, bytes, totalNumberOfReadBytes, numberOfReadBytes);
                } else {
                    System.arraycopy(response, 0, bytes, totalNumberOfReadBytes, noOfBytesToRead);
                }

                noOfBytesToRead -= numberOfReadBytes;
                totalNumberOfReadBytes += numberOfReadBytes;
                offset += numberOfReadBytes;
            }
        }

        return bytes;
    }

    private FCI selectEFUnderDF(byte[] efId) throws Exception {

        // Uses a select with P1 0x02 and the two-byte file id, so efId needs at least two bytes;
        // Le 0 asks for the FCI.
        byte[] cmd = new byte[8];
        cmd[0] = (byte) 0x0;
        cmd[1] = (byte) 0xA4;
        cmd[2] = (byte) 0x02;
        cmd[3] = (byte) 0x0;
        cmd[4] = (byte) 0x02;
        cmd[5] = efId[0];
        cmd[6] = efId[1];
        cmd[7] = (byte) 0x00;

        byte[] fciRawBytes = provider.getDataAfterCommand(cmd);
        // Updates the shared lastFCI for readBinaryFile and also returns a separate FCI built from
        // the same bytes.
        lastFCI.setFCI(fciRawBytes);
        return new FCI(fciRawBytes);
    }

    private String hexBytetoHexString(final byte[] data) {
        String retVal = "";

        // A null array gives an empty string.
        if (data == null)
            return retVal;

        for (int i = 0; i < data.length; i++) {
            // Negative bytes print as eight hex digits, so (byte) 0x9A gives "ffffff9a" and only
            // the last two digits are kept; single digits get a leading zero.
            final String tmp = Integer.toHexString(Integer.valueOf(Byte
                    .toString(data[i])));
            if (tmp.length() == 1)
                retVal = retVal.concat("0").concat(tmp);
            else if (tmp.length() > 2)
                retVal = retVal.concat(tmp.substring(6, 8));
            else
                retVal = retVal.concat(tmp);
        }

        return retVal.toUpperCase();
    }

    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // Expects an even-length hex string; each pair of characters becomes one byte, so "2F10"
        // gives {0x2F, 0x10}.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
