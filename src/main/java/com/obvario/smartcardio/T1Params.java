package com.obvario.smartcardio;

/**
 * T=1 parameters, kept in the fields of {@link ApduHeader}: BWI = P1, CWI = INS, IFSC = Lc,
 * checksum type = CLA, character waiting time = P2, block waiting time = Le.
 */
final class T1Params extends ApduHeader {

    void reset() {
        // One APDU reset covers every T=1 parameter, since each is stored in an inherited header
        // field.
        resetApdu();
    }

    /**
     * Values read through the ApduHeader getters are these same parameters; for example, Lc is the
     * IFSC.
     */
    int getIfsc() {
        return getApduLc();
    }

    void setIfsc(int ifsc) {
        setApduLc(ifsc);
    }

    int getCwi() {
        return getApduIns();
    }

    void setCwi(int cwi) {
        setApduIns(cwi);
    }

    int getBwi() {
        return getApduP1();
    }

    void setBwi(int bwi) {
        setApduP1(bwi);
    }

    int getChecksumType() {
        return getApduCla();
    }

    void setChecksumType(int type) {
        setApduCla(type);
    }

    int getCharWaitingTime() {
        return getApduP2();
    }

    void setCharWaitingTime(int time) {
        setApduP2(time);
    }

    int getBlockWaitingTime() {
        return getApduLe();
    }

    void setBlockWaitingTime(int time) {
        setApduLe(time);
    }
}
