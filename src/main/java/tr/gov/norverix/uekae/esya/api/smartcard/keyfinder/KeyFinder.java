/*
 * Common contract for looking up a key on a smart card and reporting its length and its key
 * specification.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Generic key finder
 */
public interface KeyFinder {

	public int getKeyLength() throws SmartCardException, PKCS11Exception;
	public KeySpec getKeySpec() throws SmartCardException, PKCS11Exception;
}
