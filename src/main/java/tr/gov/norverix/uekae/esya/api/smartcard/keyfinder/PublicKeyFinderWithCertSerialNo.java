/*
 * Finds a public key on the card by a certificate serial number and reports its spec and length.
 * Each call reads the key spec from the card again through readPublicKeySpec, using the stored
 * session and serial number, and nothing is cached. The length is computed from that spec via
 * KeyUtil. Any failure in that step becomes a SmartCardException with the class's fixed message,
 * while failures from the card read itself pass through unchanged.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class PublicKeyFinderWithCertSerialNo implements KeyFinder {
	private static final String errorMessage;
	ISmartCard card;
	long session;
	byte [] certSerialNo;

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
					chars[index] = (char) (ch ^ (keyIndex != 0
							? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 6 : 11 : 56 : 99 : 79 : 87 : 110));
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

	public PublicKeyFinderWithCertSerialNo(ISmartCard card, long session, byte [] certSerialNo) {
		this.card = card;
		this.session = session;
		this.certSerialNo = certSerialNo;
	}

	@Override
	public int getKeyLength() throws SmartCardException, PKCS11Exception {
		// Reads the static flag shared with PublicKeyFinderWithLabel before the card is accessed.
		boolean flag = PublicKeyFinderWithLabel.debugFlag;
		KeySpec keySpec = card.readPublicKeySpec(session,certSerialNo);
		int keyLength;
		try {
			keyLength = KeyUtil.getKeyLength(keySpec);
		} catch (Exception e) {
			// The KeyUtil exception is not attached as a cause, so only the fixed message reaches
			// the caller.
			throw new SmartCardException(errorMessage);
		}
		if (SmartCardException.stateFlag)
			PublicKeyFinderWithLabel.debugFlag = !flag;
		return keyLength;
	}


	@Override
	public KeySpec getKeySpec() throws SmartCardException, PKCS11Exception {
		// Reads the card on every call, as getKeyLength does, so the two can disagree if the card
		// changes between calls.
		return card.readPublicKeySpec(session,certSerialNo);
	}

}
