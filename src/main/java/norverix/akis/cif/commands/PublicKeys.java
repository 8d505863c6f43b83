package norverix.akis.cif.commands;

/**
 * RSA-1024 public keys (SubjectPublicKeyInfo DER) used to set up V1x secure messaging; the
 * values are those held by {@link SecureMessaging}.
 */
public class PublicKeys {
	/**
	 * Must stay above the key fields, which read it during static initialisation in textual order.
	 */
	private static final SecureMessaging KEYS = new SecureMessaging();

	/**
	 * Each constant is the same array object as the KEYS field, not a copy.
	 */
	public static final byte[] RSAPubKey1024_Akis12 = KEYS.RSAPubKey1024_Akis12;
	public static final byte[] RSAPubKey1024_Akis121 = KEYS.RSAPubKey1024_Akis121;
	public static final byte[] RSAPubKey1024_Akis122 = KEYS.RSAPubKey1024_Akis122;
	public static final byte[] RSAPubKey1024_Akis13 = KEYS.RSAPubKey1024_Akis13;
}
