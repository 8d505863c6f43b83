package norverix.akis.cif.functions;

import java.nio.charset.StandardCharsets;

/**
 * Byte, hex and BER length helpers.
 */
public class Conversions {

	/** BER length octets: L, 81 L or 82 HH LL. */
	public static byte[] GetBerLen(int length) {
		if (length < 0x80)
			return new byte[]{(byte) length};
		if (length <= 0xFF)
			return new byte[]{(byte) 0x81, (byte) length};
		// Only lengths up to 0xFFFF fit. Example: 300 (0x012C) gives 82 01 2C.
		return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
	}

	/** The length held by BER length octets (as made by {@link #GetBerLen(int)}). */
	public static int GetLenOfBerLen(byte[] berLen) {
		// Short form: the byte itself is the length, 0 to 127.
		if ((berLen[0] & 0x80) == 0)
			return berLen[0];
		// Long form: the low seven bits count the length bytes that follow, so 82 01 2C gives 300.
		int n = berLen[0] & 0x7F;
		int length = 0;
		for (int i = 1; i <= n; i++)
			length = (length << 8) | (berLen[i] & 0xFF);
		return length;
	}

	/** Upper-case hex digits, two per byte; "" for null. */
	public static String hexBytetoHexString(byte[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
					.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		return sb.toString();
	}

	/** The ASCII bytes of a string. */
	public static byte[] asciiStringtoHexArray(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * The public point X||Y from an EC key-generation response: the value of tag 86 in the 7F49
	 * template, without its leading 04 (uncompressed point) byte.
	 */
	public static byte[] parseGenerateKeyPairResponse(byte[] response) {
		int i = 0;
		// The 7F49 wrapper is optional; when present, its tag and length are skipped to reach the
		// inner tags.
		if (response.length > 1 && response[0] == (byte) 0x7F && response[1] == (byte) 0x49) {
			i = 2;
			i += (response[i] & 0x80) == 0 ? 1 : 1 + (response[i] & 0x7F);
		}
		while (i < response.length) {
			// Inner tags are taken as one byte each.
			byte tag = response[i++];
			int lenOctets = (response[i] & 0x80) == 0 ? 1 : 1 + (response[i] & 0x7F);
			byte[] berLen = new byte[lenOctets];
			System.arraycopy(response, i, berLen, 0, lenOctets);
			int len = GetLenOfBerLen(berLen);
			i += lenOctets;
			if (tag == (byte) 0x86) {
				// An odd length starting with 04 is an uncompressed point. Example: a 65-byte
				// value gives 64 bytes, X then Y.
				int skip = (len % 2 == 1 && response[i] == 0x04) ? 1 : 0;
				byte[] point = new byte[len - skip];
				System.arraycopy(response, i + skip, point, 0, point.length);
				return point;
			}
			i += len;
		}
		// null when no tag 86 is found.
		return null;
	}

	/** a XOR b, over the length of a. */
	public static byte[] xor(byte[] a, byte[] b) {
		byte[] out = new byte[a.length];
		// b must be at least as long as a.
		for (int i = 0; i < a.length; i++)
			out[i] = (byte) (a[i] ^ b[i]);
		return out;
	}

	/** Bits of a byte; index 0 is the least significant bit. */
	public static boolean[] byteTobitArray(byte b) {
		boolean[] bits = new boolean[8];
		for (int i = 0; i < 8; i++)
			bits[i] = ((b >> i) & 1) == 1;
		return bits;
	}

	/** Inverse of {@link #byteTobitArray(byte)}. */
	public static byte bitArraytoByte(boolean[] bits) {
		int b = 0;
		// bits needs at least 8 entries; only the first 8 are read.
		for (int i = 0; i < 8; i++)
			if (bits[i])
				b |= 1 << i;
		return (byte) b;
	}
}
