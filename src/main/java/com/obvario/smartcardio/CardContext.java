package com.obvario.smartcardio;

import java.io.ByteArrayOutputStream;

/**
 * The card in a reader: its ATR and the parameters parsed from it, the protocols it offers, the
 * protocol selected for it, and the data received from it (ATR bytes collected by readers that
 * deliver them in pieces).
 */
final class CardContext {

    private final AtrParser parser;
    private int protocol;
    private final ByteArrayOutputStream receivedData = new ByteArrayOutputStream();

    CardContext(CardReader reader) {
        parser = new AtrParser(reader);
    }

    AtrParser getParser() {
        return parser;
    }

    void reset() {
        parser.reset();
        // Protocol 0 means none is selected. It stays so until setProtocol is called after the
        // next ATR.
        protocol = 0;
    }

    void setAtr(byte[] atr) {
        parser.setAtr(atr);
    }

    void parseAtr() throws AtrException {
        parser.parseAtr();
    }

    /** Protocols offered by the ATR: bit 1 = T=0, bit 2 = T=1. */
    int getSupportedProtocols() {
        // Masking with 3 keeps only the T=0 (1) and T=1 (2) flags. Example: parser flags 0x07 give
        // 3, so both protocols are offered.
        return parser.getFlags() & 3;
    }

    int getProtocol() {
        return protocol;
    }

    void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    ProtocolParams getProtocolParams() {
        return parser.getProtocolParams();
    }

    void setDi(int di) {
        parser.setDi(di);
    }

    void setFi(int fi) {
        parser.setFi(fi);
    }

    boolean isInverseConvention() {
        return parser.isInverseConvention();
    }

    int getGuardTime() {
        return parser.getGuardTime();
    }

    T0Params getT0Params() {
        return parser.getT0Params();
    }

    T1Params getT1Params() {
        return parser.getT1Params();
    }

    void resetReceivedData() {
        // Every method that touches receivedData locks it. Pieces added from another thread are
        // therefore never split by a reset or a copy.
        synchronized (receivedData) {
            receivedData.reset();
        }
    }

    void addReceivedData(byte[] data) {
        synchronized (receivedData) {
            receivedData.write(data, 0, data.length);
        }
    }

    /** The data received so far is the ATR: it is set and parsed. */
    void signalReceivedData() throws AtrException {
        synchronized (receivedData) {
            // Only the copy is made under the lock, and parsing runs outside it. The buffer is not
            // cleared here, so resetReceivedData must come before the next ATR.
            parser.setAtr(receivedData.toByteArray());
        }
        parser.parseAtr();
    }
}
