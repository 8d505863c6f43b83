/*
 * Describes a key already located on the card by its object handle, and reports its length from
 * the key's modulus. The card, session and handle are stored at construction and passed unchanged
 * on each call. Nothing is cached, so every length query reads the card again. A key spec is never
 * produced here, because getKeySpec always throws.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class ModulusFinderFromObjectID implements KeyFinder {
	private static final String errorMessage;
	ISmartCard card;
	long session;
	long keyHandle;

	// decodes the error message with a repeating 7-character XOR key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				int position = index;
				while (true) {
					char ch = chars[index];
					int keyIndex = position % 7;
					int key = 117;
					if (keyIndex != 0) {
						if (keyIndex != 1) {
							if (keyIndex != 2) {
								if (keyIndex != 3) {
									if (keyIndex != 4) {
										if (keyIndex != 5) {
											key = 77;
										}
									} else {
										key = 20;
									}
								} else {
									key = 21;
								}
							}
						} else {
							key = 36;
						}
					} else {
						key = 93;
					}
					chars[index] = (char) (ch ^ key);
					position++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = position;
			} while (length > index);
		}
		errorMessage = new String(chars).intern();
	}

	/**
	 * Arguments are not checked, so a null card fails only when a getter runs.
	 */
	public ModulusFinderFromObjectID(ISmartCard card, long session, long keyHandle) {
		this.card = card;
		this.session = session;
		this.keyHandle = keyHandle;
	}

	@Override
	public int getKeyLength() throws SmartCardException, PKCS11Exception {
		// Modulus bytes times 8 gives bits; for example, a 256-byte modulus yields 2048.
		return card.getModulusOfKey(session,keyHandle).length * 8;
	}


	@Override
	public KeySpec getKeySpec() throws SmartCardException, PKCS11Exception {
		// Every call fails with the message built in the static initializer.
		throw new SmartCardException(errorMessage);
	}
}
