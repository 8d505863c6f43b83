/*
 * Formats bytes as uppercase two-digit hex pairs separated by single spaces, so {0x0A, (byte)
 * 0xFF} gives "0A FF"; an empty array gives an empty string.
 */
package com.obvario.smartcardio;

final class HexFormatter {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 3);
		for (int i = 0; i < data.length; i++) {
			int value = 0xff & data[i];
			if (i != 0) {
				sb.append(" ");
			}
			sb.append(HEX_DIGITS[value >>> 4]);
			sb.append(HEX_DIGITS[value & 0x0f]);
		}
		return sb.toString();
	}
}
