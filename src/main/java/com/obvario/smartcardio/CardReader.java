package com.obvario.smartcardio;

/**
 * What a reader knows about its slot: the PC/SC card state (0 unknown, 1 absent, 2 present,
 * 5 negotiable, 6 specific), the protocols it supports (bit 1 = T=0, bit 2 = T=1), its clock and
 * data rates. The reader families read the state under different names (card state, state,
 * status, value, and {@link AtrParser}'s protocol); all of them are the same value. The object is
 * also the lock that guards it.
 */
final class CardReader {

    /**
     * The accessors do not lock. Callers synchronize on this reader around reads and writes of the
     * state.
     */
    private int cardState;
    private int protocols;
    private int dataRate;
    private int maxDataRate;
    /**
     * getPtsParams hands out this same object, so changes callers make to it appear here.
     */
    private final ProtocolParams ptsParams = new ProtocolParams();

    int getCardState() {
        return cardState;
    }

    void setCardState(int state) {
        cardState = state;
    }

    int getState() {
        return cardState;
    }

    void setState(int state) {
        cardState = state;
    }

    int getStatus() {
        return cardState;
    }

    int getValue() {
        return cardState;
    }

    void setValue(int state) {
        cardState = state;
    }

    /**
     * This returns the card state, not the supported protocols; those come from getProtocols.
     */
    int getProtocol() {
        return cardState;
    }

    void setProtocol(int state) {
        cardState = state;
    }

    int getProtocols() {
        return protocols;
    }

    void setProtocols(int protocols) {
        this.protocols = protocols;
    }

    int getSupportedProtocols() {
        return protocols;
    }

    void setSupportedProtocols(int protocols) {
        this.protocols = protocols;
    }

    /** Sets the card clock in kHz; the PTS parameters start at Fi = Di = 1 with PTS type 0. */
    void setDefaultClock(int kHz) {
        ptsParams.setClockFrequency(kHz);
        ptsParams.setFi(1);
        ptsParams.setDi(1);
    }

    int getDefaultDataRate() {
        return dataRate;
    }

    void setDataRate(int rate) {
        // The rate is stored twice. The copy in the PTS parameters can later be changed on its
        // own, while getDefaultDataRate keeps this value.
        dataRate = rate;
        ptsParams.setDataRate(rate);
    }

    int getMaxDataRate() {
        return maxDataRate;
    }

    void setMaxDataRate(int rate) {
        maxDataRate = rate;
    }

    ProtocolParams getPtsParams() {
        return ptsParams;
    }
}
