package com.obvario.smartcardio;

/**
 * T=0 parameters, kept in {@link BufferState}: waiting integer = offset, waiting time = length.
 */
final class T0Params extends BufferState {

    void reset() {
        // One buffer reset covers both the waiting integer and the waiting time, since both are
        // stored there.
        resetBuffer();
    }

    int getWaitingInteger() {
        return getBufferOffset();
    }

    void setWaitingInteger(int wi) {
        setBufferOffset(wi);
    }

    int getWaitingTime() {
        return getBufferLength();
    }

    void setWaitingTime(int time) {
        setBufferLength(time);
    }
}
