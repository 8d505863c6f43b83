/*
 * Holds the password, salt and iteration count that CipherUtil feeds to PBKDF2 to derive a key.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

/** Password, salt and iteration count of password-based encryption. */
public class PBEKeySpec {

    /**
     * The arrays are kept and returned as passed, not copied, so changes made by the caller show
     * here.
     */
    private final char[] password;
    private final byte[] salt;
    private final int iterationCount;

    public PBEKeySpec(char[] password, byte[] salt, int iterationCount) {
        this.password = password;
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    public char[] getPassword() {
        return password;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getIterationCount() {
        return iterationCount;
    }
}
