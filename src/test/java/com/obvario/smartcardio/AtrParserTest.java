package com.obvario.smartcardio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** ISO 7816-3 ATR rules the reader library rests on (card state, protocols, Fi/Di, TCK). */
public class AtrParserTest {

    private final CardReader reader = new CardReader();
    private final CardContext card = new CardContext(reader);

    public AtrParserTest() {
        reader.setDefaultClock(4800);
        reader.setDataRate(12903);
    }

    private void parse(int... atr) throws AtrException {
        byte[] bytes = new byte[atr.length];
        for (int i = 0; i < atr.length; i++) {
            bytes[i] = (byte) atr[i];
        }
        card.reset();
        card.setAtr(bytes);
        card.parseAtr();
    }

    @Test
    public void readsStateAndProtocols() throws Exception {
        // the stand-in card: T=0 only, default Fi/Di, nine historical bytes -> specific mode
        parse(0x3B, 0x09, 0x41, 0x4B, 0x49, 0x53, 0x12, 0x22, 0x80, 0x00, 0x00);
        assertEquals(6, reader.getCardState());
        assertEquals(1, card.getSupportedProtocols());
        // TD1 names T=1, TCK present and right
        parse(0x3B, 0x80, 0x01, 0x81);
        assertEquals(2, card.getSupportedProtocols());
        // TA1 = 96 (Fi 512, Di 32) without TA2 -> negotiable mode
        parse(0x3B, 0x10, 0x96);
        assertEquals(5, reader.getCardState());
    }

    @Test
    public void t0WaitingTimeGrowsWithD() throws Exception {
        // PTS as the card offers it: TA1 = 18 (Fi 372, Di index 8 = D 12), TC2 = WI 10, T=0
        reader.getPtsParams().setMode(1);
        reader.setMaxDataRate(1000000);
        parse(0x3B, 0x90, 0x18, 0x40, 0x0A);
        // 960 * WI * D etu, one etu being 372 / (12 * 4.8 MHz) = 7 us
        assertEquals(960 * 10 * 12 * 7 + 1, card.getT0Params().getWaitingTime());
    }

    @Test
    public void rejectsInvalidAtrs() {
        int[][] invalid = {
                {0x3B, 0x10, 0x71},         // Fi index 7 is reserved
                {0x3B, 0x10, 0x1A},         // Di index 10 is reserved
                {0x3B, 0x80, 0x01, 0x00},   // wrong TCK
                {0x3B, 0x09, 0x41},         // fewer historical bytes than announced
                {0x3C, 0x00},               // bad initial character
        };
        for (int[] atr : invalid) {
            try {
                parse(atr);
                fail("accepted an invalid ATR");
            } catch (AtrException expected) {
            }
        }
    }
}
