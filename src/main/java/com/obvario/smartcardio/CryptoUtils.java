package com.obvario.smartcardio;

/**
 * The name the ACR3901U family uses for {@link CryptoUtil}.
 */
final class CryptoUtils extends CryptoUtil {

    /**
     * The constructor is private, so only the static methods inherited from CryptoUtil are used
     * through this name.
     */
    private CryptoUtils() {
    }
}
