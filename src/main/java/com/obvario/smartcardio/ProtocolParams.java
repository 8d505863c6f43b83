package com.obvario.smartcardio;

/**
 * Transmission parameters of the card (Fi, Di, data rate, clock, PTS type and guard-time mode).
 * Kept in the counters of {@link TransferCounters}: Fi = write count, Di = retry count, data rate =
 * read count, clock (kHz) = send count, PTS type (mode) = receive count, guard-time mode = error
 * count. PTS type 0 means the default parameters (no PPS).
 */
final class ProtocolParams extends TransferCounters {

    /**
     * These values are the inherited counters themselves. Anything that changes those counters
     * changes these parameters.
     */
    int getFi() {
        return getWriteCount();
    }

    void setFi(int fi) {
        setWriteCount(fi);
    }

    void decrementFi() {
        decrementWriteCount();
    }

    int getDi() {
        return getRetryCount();
    }

    void setDi(int di) {
        setRetryCount(di);
    }

    void decrementDi() {
        decrementRetryCount();
    }

    int getDataRate() {
        return getReadCount();
    }

    void setDataRate(int dataRate) {
        setReadCount(dataRate);
    }

    int getClockFrequency() {
        return getSendCount();
    }

    void setClockFrequency(int kHz) {
        setSendCount(kHz);
    }

    /**
     * PTS type and mode share one counter, so setMode also changes what getPtsType returns.
     */
    int getPtsType() {
        return getRecvCount();
    }

    int getMode() {
        return getRecvCount();
    }

    void setMode(int mode) {
        setRecvCount(mode);
    }

    void setGuardTimeMode(int mode) {
        setErrorCount(mode);
    }

    void copyFrom(ProtocolParams other) {
        setFi(other.getFi());
        setDi(other.getDi());
        setDataRate(other.getDataRate());
        setClockFrequency(other.getClockFrequency());
        // The guard-time mode (error count) is not copied, so the target keeps its own.
        setMode(other.getMode());
    }
}
