/*
 * Wraps the label-based public key lookup so that callers read stored values: the constructor
 * fetches the key spec and key length once, and both getters then return what was stored, so later
 * changes on the card are not seen.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * PublicKeyFinderWithLabel that caches the key spec and key length.
 */
public class CachedPublicKeyFinderWithLabel extends PublicKeyFinderWithLabel {

	KeySpec cachedKeySpec;
	int cachedKeyLength;

	public CachedPublicKeyFinderWithLabel(SmartCard card, long session, String label) throws SmartCardException, PKCS11Exception {
		super(card, session, label);
		// super is used explicitly because the overridden getters would return the fields, which
		// are still unset at this point.
		cachedKeySpec = super.getKeySpec();
		cachedKeyLength = super.getKeyLength();
	}

	@Override
	public int getKeyLength() throws SmartCardException, PKCS11Exception {
		return cachedKeyLength;
	}

	@Override
	public KeySpec getKeySpec() throws SmartCardException, PKCS11Exception {
		return cachedKeySpec;
	}
}
