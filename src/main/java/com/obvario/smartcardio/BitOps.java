package com.obvario.smartcardio;

/**
 * Helpers of the frame exchange state machine: states 1, 2 and 3 map to the actions 0, 1 and 2.
 */
final class BitOps {

    private BitOps() {
    }

    static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /**
     * There is no range check: any state maps to state - 1, so 0 gives -1.
     */
    static int actionFor(int state) {
        return state - 1;
    }
}
