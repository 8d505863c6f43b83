package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.SecureRandom;

public class RandomUtil {

    /**
     * One generator, created when the class loads, serves every call.
     */
    private static final SecureRandom random = new SecureRandom();

    /** Fills the array with random bytes. */
    public static void generateRandom(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
