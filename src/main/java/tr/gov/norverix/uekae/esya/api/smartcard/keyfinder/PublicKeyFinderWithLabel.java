/*
 * Finds a public key on the card by its label and reports its spec and length, and
 * CachedPublicKeyFinderWithLabel builds on it. Every call reads the spec from the card again,
 * using the stored session and label. getKeyLength derives the length from that spec through
 * KeyUtil and wraps any failure of that step in a SmartCardException with the class's fixed
 * message. Errors from the card read itself propagate as thrown. The public static debugFlag is
 * shared with the certificate-serial finder, which reads it and may change it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class PublicKeyFinderWithLabel implements KeyFinder {
	public static boolean debugFlag;
	private static final String errorMessage;
	ISmartCard card;
	long session;
	String label;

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
					int key = 108;
					if (keyIndex != 0) {
						if (keyIndex != 1) {
							if (keyIndex != 2) {
								if (keyIndex != 3) {
									key = keyIndex != 4 ? keyIndex != 5 ? 27 : 37 : 72;
								}
							} else {
								key = 93;
							}
						}
					} else {
						key = 116;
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

	public PublicKeyFinderWithLabel(ISmartCard card, long session, String label) {
		this.card = card;
		this.session = session;
		this.label = label;
	}

	@Override
	public int getKeyLength() throws SmartCardException, PKCS11Exception {
		boolean b = debugFlag;
		KeySpec keySpec = card.readPublicKeySpec(session,label);
		int keyLength;
		try {
			keyLength = KeyUtil.getKeyLength(keySpec);
		} catch (Exception e) {
			// Only the fixed message survives, because the KeyUtil exception is not chained.
			throw new SmartCardException(errorMessage);
		}
		if ( b)
			SmartCardException.stateFlag = !SmartCardException.stateFlag;
		return keyLength;
	}


	@Override
	public KeySpec getKeySpec() throws SmartCardException, PKCS11Exception {
		return card.readPublicKeySpec(session,label);
	}
}
