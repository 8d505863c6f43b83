/*
 * Runs AES in ECB mode without padding on whole 16-byte blocks. Only encrypt pads, extending the
 * data with zero bytes into a new array. The other helpers pass offsets and lengths straight to
 * crypt, which checks the length and runs one Cipher.doFinal into the caller's output array.
 */
package com.obvario.smartcardio;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 on whole 16-byte blocks (ECB, no padding), as the readers and the host exchange it.
 */
class CryptoUtil {

    CryptoUtil() {
    }

    /** Encrypts the data, zero-padded to a multiple of 16 bytes. */
    static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        // Rounds the length up to a multiple of 16: 20 bytes give (20 + 15) / 16 * 16 = 32, adding
        // 12 zero bytes. Empty data stays at length 0 and is rejected by crypt.
        byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        byte[] out = new byte[padded.length];
        crypt(Cipher.ENCRYPT_MODE, key, padded, 0, padded.length, out, 0);
        return out;
    }

    static void decrypt(byte[] key, byte[] in, int offset, int length, byte[] out, int outOffset)
            throws GeneralSecurityException {
        crypt(Cipher.DECRYPT_MODE, key, in, offset, length, out, outOffset);
    }

    static void encryptBlock(byte[] key, byte[] in, int offset, int length, byte[] out, int outOffset)
            throws GeneralSecurityException {
        crypt(Cipher.ENCRYPT_MODE, key, in, offset, length, out, outOffset);
    }

    static void decryptBlock(byte[] key, byte[] in, int offset, int length, byte[] out, int outOffset)
            throws GeneralSecurityException {
        crypt(Cipher.DECRYPT_MODE, key, in, offset, length, out, outOffset);
    }

    private static void crypt(int mode, byte[] key, byte[] in, int offset, int length, byte[] out,
                              int outOffset) throws GeneralSecurityException {
        // Empty input and partial blocks are refused before any cipher is built.
        if (length < 16 || length % 16 != 0) {
            throw new GeneralSecurityException("Data must be at least one 128 bits block");
        }
        // A new Cipher is made on each call, so no cipher state is shared between callers.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        cipher.doFinal(in, offset, length, out, outOffset);
    }
}
