package norverix.akis.cif.functions;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/**
 * Ciphers, MACs, hashes and ISO/IEC 9797-1 padding used by secure messaging and BAC.
 */
public class Crypto {

	/** One AES block, ECB. */
	public static byte[] aes(byte[] key, byte[] block, boolean encrypt) {
		// block must be 16 bytes. A key of 16, 24 or 32 bytes selects AES-128, -192 or -256.
		return cipher("AES/ECB/NoPadding", "AES", key, null, block, encrypt);
	}

	/** AES-CBC without padding. */
	public static byte[] aesCBC(byte[] key, byte[] iv, byte[] data, boolean encrypt) {
		return cipher("AES/CBC/NoPadding", "AES", key, iv, data, encrypt);
	}

	/** Triple DES, ECB, without padding (16-byte keys are used as K1 K2 K1). */
	public static byte[] triDes(byte[] key, byte[] data, boolean encrypt) {
		return cipher("DESede/ECB/NoPadding", "DESede", desedeKey(key), null, data, encrypt);
	}

	/** Triple DES, CBC with a zero IV, without padding. */
	public static byte[] triDesCBC(byte[] key, byte[] data, boolean encrypt) {
		// data must be a multiple of 8 bytes.
		return cipher("DESede/CBC/NoPadding", "DESede", desedeKey(key), new byte[8], data, encrypt);
	}

	/** Message digest with a JCA name such as "SHA-1" or "SHA-256". */
	public static byte[] computeHashValue(byte[] data, String algorithm) {
		try {
			// An unknown algorithm name surfaces as an unchecked AkisRuntimeException.
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (GeneralSecurityException e) {
			throw new AkisRuntimeException(e);
		}
	}

	/** ISO/IEC 9797-1 padding method 2: 80 then zeros up to a whole block (always adds). */
	public static byte[] padData(byte[] data, int blockSize) {
		// Padding always adds at least one byte. Example: with block 8, 5 bytes give 8 and 8 bytes
		// give 16.
		byte[] out = new byte[(data.length / blockSize + 1) * blockSize];
		System.arraycopy(data, 0, out, 0, data.length);
		out[data.length] = (byte) 0x80;
		return out;
	}

	/** Removes padding method 2; data without it is returned as is. */
	public static byte[] unPadData(byte[] data) {
		int i = data.length - 1;
		// Trailing zeros are stripped, then one 80 byte. Real data that ends in 80 followed by
		// zeros is shortened as well.
		while (i >= 0 && data[i] == 0x00)
			i--;
		// With no 80 marker, or all zeros, the same input array is returned.
		if (i < 0 || data[i] != (byte) 0x80)
			return data;
		byte[] out = new byte[i];
		System.arraycopy(data, 0, out, 0, i);
		return out;
	}

	/** ISO/IEC 9797-1 MAC algorithm 3 with DES (key K1 K2, 16 bytes), padding method 2; 8 bytes. */
	public static byte[] retailMacDes(byte[] data, byte[] key) {
		return retailMac("DES", 8, data, key);
	}

	/** ISO/IEC 9797-1 MAC algorithm 3 with AES (key K1 K2, 32 bytes), padding method 2; 16 bytes. */
	public static byte[] retailMacAes(byte[] data, byte[] key) {
		return retailMac("AES", 16, data, key);
	}

	private static byte[] retailMac(String alg, int block, byte[] data, byte[] key) {
		byte[] k1 = new byte[block];
		byte[] k2 = new byte[block];
		System.arraycopy(key, 0, k1, 0, block);
		System.arraycopy(key, block, k2, 0, block);
		byte[] padded = padData(data, block);
		// CBC under K1 with a zero IV over all blocks; only the last block is kept.
		byte[] chain = cipher(alg + "/CBC/NoPadding", alg, k1, new byte[block], padded, true);
		byte[] last = new byte[block];
		System.arraycopy(chain, chain.length - block, last, 0, block);
		// The final block is decrypted with K2, then encrypted with K1 again.
		last = cipher(alg + "/ECB/NoPadding", alg, k2, null, last, false);
		return cipher(alg + "/ECB/NoPadding", alg, k1, null, last, true);
	}

	private static byte[] desedeKey(byte[] key) {
		// 24-byte keys and other lengths go to the JCE as given.
		if (key.length != 16)
			return key;
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		// A 16-byte K1 K2 becomes K1 K2 K1, since DESede needs 24 bytes.
		System.arraycopy(key, 0, k, 16, 8);
		return k;
	}

	private static byte[] cipher(String transformation, String keyAlg, byte[] key, byte[] iv, byte[] data, boolean encrypt) {
		try {
			Cipher c = Cipher.getInstance(transformation);
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			// ECB takes no IV; initialising it with one would throw.
			if (iv == null)
				c.init(mode, new SecretKeySpec(key, keyAlg));
			else
				c.init(mode, new SecretKeySpec(key, keyAlg), new IvParameterSpec(iv));
			return c.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new AkisRuntimeException(e);
		}
	}
}
