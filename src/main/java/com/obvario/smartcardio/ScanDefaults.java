/*
 * Holds a single constant, a default value of 0; the class cannot be instantiated.
 */
package com.obvario.smartcardio;

final class ScanDefaults {

    static final int DEFAULT_VALUE = 0;

    private ScanDefaults() {
    }
}
