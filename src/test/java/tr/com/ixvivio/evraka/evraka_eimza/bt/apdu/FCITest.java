/*
 * Checks FCI parsing of an EF's SELECT answer and the TLV tag search it relies on.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FCITest {
    // SELECT answer of an EF: 62 L { 80 size, 82 FDB, 83 FID, 88 SFI }
    private static final byte[] FCP = {0x62, 0x0E, (byte) 0x80, 0x02, 0x01, 0x2C, (byte) 0x82, 0x01, 0x01,
            (byte) 0x83, 0x02, 0x2F, 0x10, (byte) 0x88, 0x01, 0x18};

    @Test
    public void readsTheFileControlParameters() {
        FCI fci = new FCI(FCP);
        // Size tag 80 holds 01 2C, and 0x012C = 300; the SFI byte 0x18 = 24 shifted right three
        // bits gives 3; there is no 84 tag, so there is no DF name.
        assertEquals(300, fci.getFileLength());
        assertArrayEquals(new byte[]{0x2F, 0x10}, fci.getFID());
        assertEquals(3, fci.getSFI());
        assertNull(fci.getDFName());
    }

    @Test
    public void tagSearchStopsAtTheEndAndSkipsOtherTags() {
        // The search steps over tag 01 by its length and returns null on reaching the end.
        assertNull(TLVParser.getTagData(new byte[]{0x01, 0x01, 0x00}, (byte) 0x02));
        assertArrayEquals(new byte[]{0x05}, TLVParser.getTagData(new byte[]{0x01, 0x01, 0x00, 0x02, 0x01, 0x05}, (byte) 0x02));
    }
}
