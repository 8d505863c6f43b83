/*
 * Parses a smart-card answer-to-reset held in atr, checks its structure and check byte, and
 * derives the transmission settings the reader will use. parseAtr walks the interface bytes into
 * the ta/tb/tc/td arrays. It then negotiates Fi, Di and the data rate from the reader's PTS
 * settings and limits, fills protocolParams, t0Params or t1Params, and tells the reader which
 * protocol value to use. Call setAtr before parseAtr. reset clears every field and the three
 * parameter objects so the instance can parse another ATR.
 */
package com.obvario.smartcardio;

import java.util.Locale;

final class AtrParser {

    // PTS Types
    private static final String[] ptsTypeNames = {
            "PTS_TYPE_DEFAULT", "PTS_TYPE_OPTIMAL", "PTS_TYPE_USER"};
    private T0Params t0Params = new T0Params();
    private T1Params t1Params = new T1Params();
    private ProtocolParams protocolParams = new ProtocolParams();
    /**
     * Fi and Di are kept as 4-bit indices into these tables, and a zero entry marks an index that
     * parseAtr rejects; index 1 in both tables (372 and 1) matches the 0x11 default for TA1.
     */
    private static final int[] fiTable = {372, 372, 558, 744, 1116, 1488, 1860, 0, 0, 512, 768, 1024, 1536, 2048, 0, 0};
    private static final int[] diTable = {0, 1, 2, 4, 8, 16, 32, 64, 12, 20, 0, 0, 0, 0, 0, 0};
    // CardReader instance
    private CardReader reader;
    // Inverse convention flag
    private boolean inverseConvention;
    /**
     * Duration derived from Fi, Di and the clock frequency, plus one; the T=0 and T=1 timings are
     * built as multiples of it.
     */
    private int waitingTime;
    private byte[] atr;
    private int fi;
    private int di;
    private int guardTime;
    /**
     * Bit 0x1 marks T=0 parameters, bit 0x2 marks T=1 parameters, and 0x10000 is set once parseAtr
     * reaches its end.
     */
    private int flags;
    private int ifsc;

    AtrParser(CardReader reader) {
        this.reader = reader;
    }

    final void setAtr(byte[] atr) {
        this.atr = atr;
    }

    final void setDi(int di) {
        this.di = di;
    }

    final void setFi(int fi) {
        this.fi = fi;
    }

    final int getFlags() {
        return flags;
    }

    final T0Params getT0Params() {
        return t0Params;
    }

    final T1Params getT1Params() {
        return t1Params;
    }

    final boolean isInverseConvention() {
        return inverseConvention;
    }

    final void reset() {
        inverseConvention = false;
        waitingTime = 0;
        atr = null;
        fi = 0;
        di = 0;
        guardTime = 0;
        flags = 0;
        ifsc = 0;
        t0Params.reset();
        t1Params.reset();
        protocolParams.reset();
    }

    final void parseAtr() throws AtrException {
        byte[] td = new byte[4];
        byte[] ta = new byte[4];
        byte[] tb = new byte[4];
        byte[] tc = new byte[4];
        int currentTdIdx;
        int len;
        int pos;
        int numberOfY;
        int protocolsInTd;
        int protocolsInTdHasT1;
        int waitT1;
        int bwt; // milliseconds
        int cwt; // milliseconds
        byte checksum = 0;
        byte y;
        // Fails when setAtr has not supplied an ATR.
        if (atr == null) {
            throw new AtrException("");
        }
// Atr check: 1. minimum length, 2. initial character
        len = atr.length;
        if (len < 2) {
            throw new AtrException("ATR is too short (Min. length is 2)");
        }
        // TS must be 0x3B or 0x3F, and 0x3F selects inverse convention.
        if ((atr[0] != 0x3B) && (atr[0] != 0x3F)) {
            throw new AtrException(String.format(Locale.US,
                    "Initial character %02X of ATR is invalid", atr[0]));
        }

        inverseConvention = (atr[0] == 0x3F);

// Check TCK (Check byte)
        len--;
        for (int i = 0; i < len; ++i) {
            checksum ^= atr[1 + i];
        }
        flags = 0;
        // Defaults for bytes the card omits: TA1 0x11 gives Fi index 1 and Di index 1, and TC2
        // 0x0A gives a T=0 waiting integer of 10.
        ta[0] = 0x11; // default TA1
        tb[0] = 0x25;
        tc[1] = 0x0A;
        currentTdIdx = 0;
        protocolsInTd = 0;
        protocolsInTdHasT1 = 0;
        pos = 2;
        y = atr[1];
        // The low nibble of T0 is the historical byte count, and the high nibble says which of TA1
        // to TD1 follow.
        numberOfY = y & 0x0F;
        y = (byte) (y & 0xF0);// get upper nibble
        len--;
        boolean tckExists = false;
        // Group i stores its TA, TB and TC at index i and the next TD in td[i]; a missing TD ends
        // the loop, and at most four groups are read. Reads past the array end are skipped, but
        // pos and len still move, so a truncated ATR fails the length check.
        while (currentTdIdx < 4) {
            if ((y & 0x10) != 0) {
                // tckExists becomes true only when TA2 is present.
                if (currentTdIdx == 1) {
                    tckExists = true;
                }
                if (pos < atr.length) {
                    ta[currentTdIdx] = atr[pos];
                }
                pos++;
                len--;
            }
            if ((y & 0x20) != 0) {
                if (pos < atr.length) {
                    tb[currentTdIdx] = atr[pos];
                }
                pos++;
                len--;
            }
            if ((y & 0x40) != 0) {
                if (pos < atr.length) {
                    tc[currentTdIdx] = atr[pos];
                }
                pos++;
                len--;
            }
            if ((y & 0x80) != 0) {
                if (pos < atr.length) {
                    y = atr[pos];
                    td[currentTdIdx] = (byte) (y & 0x0F);
                    y = (byte) (y & 0xF0);
                }
                pos++;
                len--;
                // protocolsInTdHasT1 has bit n set for each T=n that a TD announces, and
                // protocolsInTd counts distinct protocols; TD1 and TD2 both announcing T=1 set bit
                // 1 once and count 1.
                if ((1 << td[currentTdIdx] & protocolsInTdHasT1) == 0) {
                    protocolsInTd++;
                }
                protocolsInTdHasT1 |= 1 << td[currentTdIdx];
                currentTdIdx++;
            } else {
                break;
            }
        }
        // TCK is required and checked only when some protocol other than T=0 is announced.
        if ((protocolsInTdHasT1 & ~1) != 0) {
            len--;
            if (checksum != 0)
                throw new AtrException("ATR checksum is invalid");
        }

// Check ATR length against the number of historical bytes
        if ((len < 0) || (len != numberOfY)) {
            throw new AtrException("ATR length is inconsistent");
        }
        // Example: 3B 02 14 50 has T0 0x02 and no interface bytes, so len falls from 3 to 2,
        // matches K=2, and the last two bytes are historical.
        byte[] historicalBytes = new byte[numberOfY];
        System.arraycopy(atr, pos, historicalBytes, 0, numberOfY);
        // fi and di stay table indices, not scaled values.
        fi = (ta[0] & 0xf0) >> 4;
        di = ta[0] & 0x0f;
        guardTime = tc[0] & 0xff;
// Check Fi Di
        if ((fiTable[fi] == 0) || (diTable[di] == 0)) {
            throw new AtrException(String.format(Locale.US,
                    "Fl = %02X or Dl = %02X invalid", fi, di));
        }
        // PTS type 0 keeps Fi=Di=1 and the default rate, and type 1 starts from the card's TA1
        // values. Any other type keeps the Fi and Di already in the reader's PTS parameters.
        protocolParams.copyFrom(reader.getPtsParams());
        if (protocolParams.getPtsType() != 0) {
            if (protocolParams.getPtsType() == 1) {
                protocolParams.setFi(fi);
            }
            if ((protocolParams.getFi() < 0)
                    || (protocolParams.getFi() > 15)
                    || (fiTable[protocolParams.getFi()] == 0)) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Fl = %02X invalid", protocolParams.getFi()));
            }
            // Lowers Di, then Fi, until clock*1000*D/F is at most getMaxDataRate. Example with
            // clock 4000, Fi index 1 (372) and Di index 3 (4): 16000000/372 = 43010, and if that
            // is too high, Di index 2 gives 21505. Reaching Fi=Di=1 falls back to the default
            // rate.
            do {
                // With type 1, Di restarts from the card's value at every Fi step.
                if (protocolParams.getPtsType() == 1) {
                    protocolParams.setDi(di);
                }
                if ((protocolParams.getDi() < 0)
                        || (protocolParams.getDi() > 15)
                        || (diTable[protocolParams.getDi()] == 0)) {
                    throw new IllegalArgumentException(String.format(Locale.US,
                            "Dl = %02X invalid", protocolParams.getDi()));
                }
                int max = 0;
                protocolParams.setDataRate(max);
                while (protocolParams.getDi() > 1) {
                    if ((fiTable[protocolParams.getFi()] != 0)
                            && (diTable[protocolParams.getDi()] != 0)) {
                        max = (protocolParams.getClockFrequency()
                                * 1000
                                * diTable[protocolParams.getDi()] /
                                fiTable[protocolParams.getFi()]);
                        if (max <= reader.getMaxDataRate()) {
                            protocolParams.setDataRate(max);
                            break;
                        }
                    }
                    protocolParams.decrementDi();
                }
                if ((protocolParams.getFi() == 1)
                        && (protocolParams.getDi() == 1)) {
                    protocolParams.setDataRate(reader.getDefaultDataRate());
                    break;
                }
                if (protocolParams.getDataRate() != 0) {
                    break;
                }
                protocolParams.decrementFi();
            } while (protocolParams.getDataRate() == 0);
        } else {
            protocolParams.setFi(1);
            protocolParams.setDi(1);
            protocolParams.setDataRate(reader.getDefaultDataRate());
        }
        // Example: Fi 1 (372), Di 1 (1) and clock 4000 give 372000000/4000000 + 1 = 94. The
        // numerator is at most 2048*1000000, which fits in an int.
        waitingTime = (fiTable[protocolParams.getFi()] * 1000000)
                / (diTable[protocolParams.getDi()] * protocolParams.getClockFrequency() * 1000)
                + 1;
        // A TC1 of 255 selects guard-time mode 1 and a TC1 of 0 selects mode 2; other values leave
        // the mode as copied from the reader.
        switch (guardTime) {
            case 255:
                protocolParams.setGuardTimeMode(1);
                break;
            case 0:
                protocolParams.setGuardTimeMode(2);
                break;
        }
        String ptsTypeName = ptsTypeNames[protocolParams.getPtsType()];
        // Uses the card's own TA1 indices, not the negotiated ones. Without TA2, value 5 is chosen
        // when several protocols are announced or TA1 differs from 0x11; otherwise the value is 6.
        if ((!tckExists)
                && ((protocolsInTd > 1)
                || (fi != 1)
                || (di != 1))) {
            reader.setProtocol(5);
        } else {
            reader.setProtocol(6);
        }
// Set T=0 parameters
        if (td[0] == 0) {
            flags |= 1;
            t0Params.setWaitingInteger(tc[1] & 0xff);
            // For Di indices 1 to 5 the power of two equals diTable[Di], so both branches multiply
            // by D. Example: WI 10, waitingTime 94 and Di 1 give 10*960*94 + 1 = 902401.
            if ((protocolParams.getDi() > 0)
                    && (protocolParams.getDi() < 6)) {
                t0Params.setWaitingTime(
                        t0Params.getWaitingInteger() * 960 * waitingTime *
                                powerOfTwo(protocolParams.getDi() - 1) + 1);
            }
            else {
                t0Params.setWaitingTime(
                        t0Params.getWaitingInteger() * 960 * waitingTime *
                                diTable[protocolParams.getDi()] + 1);
            }

            int maxTime = t0Params.getWaitingTime() / 1000;
        }
// Set T=1 parameters
        if ((protocolsInTdHasT1 & 2) != 0) {
            // Skips TDs that are not T=1, then the run of T=1 TDs, so x points at the group after
            // the first T=1 announcement, whose TA, TB and TC carry the T=1 values.
            int x = 0;
            while (x < 4 && td[x] != 1) {
                x++;
            }
            while (x < 4 && td[x] == 1) {
                x++;
            }
            if (x >= 4) {
                throw new AtrException("T=1 specific data not found");
            }
            flags |= 2;
            // Zero or absent bytes fall back to IFSC 32, CWI 13 and BWI 4, and bit 0 of TC chooses
            // the checksum type.
            t1Params.setIfsc((ta[x] & 0xff) != 0 ? ta[x] & 0xff : 32);
            t1Params.setCwi((tb[x] & 0x0f) != 0 ? tb[x] & 0x0F : 13);
            t1Params.setBwi(
                    ((tb[x] & 0xf0) >> 4) != 0 ?
                            (tb[x] & 0xf0) >> 4 : 4);
            t1Params.setChecksumType((tc[x] & 1));
            // Example with CWI 13 and waitingTime 94: (8192 + 11)*94 + 1 = 771083.
            t1Params.setCharWaitingTime((powerOfTwo(t1Params.getCwi()) + 11)
                    * waitingTime + 1);
// Waiting time (T1: BWT) 11 etu added
            waitT1 = powerOfTwo(t1Params.getBwi()) * 1000000 / 10 + 1;
            // Example with BWI 4 and waitingTime 94: 16*1000000/10 + 1 = 1600001, plus 11*94 gives
            // 1601035.
            t1Params.setBlockWaitingTime(waitT1 + 11 * waitingTime);
            cwt = t1Params.getCharWaitingTime() / 1000;
            bwt = t1Params.getBlockWaitingTime() / 1000;
        }
// With TA2 present, use the protocol it indicates
        if (reader.getProtocol() == 6) {
            if (tckExists) {
                // IFSC becomes two to the power of TA2's low nibble, so 0x05 gives 32.
                ifsc = 1 << (ta[1] & 0x0f);
            } else {
                ifsc = flags;
            }
        }
        flags |= 0x10000;
    }

    final int getGuardTime() {
        return guardTime;
    }

    final ProtocolParams getProtocolParams() {
        return protocolParams;
    }

    final int getIfsc() {
        return ifsc;
    }

    final void setIfsc(int ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * Returns 2^x by repeated doubling, and zero or negative x give 1.
     */
    private static int powerOfTwo(int x) {
        int y = 1;
        while (x > 0) {
            y *= 2;
            x--;
        }
        return y;
    }
}
