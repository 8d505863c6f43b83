/*
 * Runs under Robolectric against StandInBleReader, installed in the application context with a
 * StandInCard. Each test installs the reader, scans through a helper that expects exactly one
 * terminal, and connects. The tests check the ATR, the protocol, device info and an APDU over the
 * encrypted link. They also check that an empty firmware revision still connects, and that a wrong
 * master key fails until the key is reset.
 */
package com.obvario.smartcardio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ble.StandInBleReader;
import standin.card.StandInCard;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTerminalManagerTest {

    /**
     * One card instance per test object; its getAtr is the expected ATR in every assertion.
     */
    private final StandInCard card = new StandInCard("1234");

    private CardTerminal scan(BluetoothTerminalManager manager) {
        List<CardTerminal> found = new ArrayList<>();
        // found is read only after stopScan, so the manager must report terminals before stopScan
        // returns; exactly one is expected.
        manager.startScan(BluetoothTerminalManager.TERMINAL_TYPE_ACR3901U_S1, found::add);
        manager.stopScan();
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void scanFindsTheReaderAndItsCardAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInBleReader.install(context, card);
        // Uses the shared manager from BluetoothSmartCard, whereas the other tests build their
        // own.
        BluetoothTerminalManager manager = BluetoothSmartCard.getInstance(context).getManager();
        CardTerminal terminal = scan(manager);
        assertEquals(StandInBleReader.NAME, terminal.getName());
        assertEquals(BluetoothTerminalManager.TERMINAL_TYPE_ACR3901U_S1, manager.getTerminalType(terminal));

        Card connected = terminal.connect("*");
        assertArrayEquals(card.getAtr(), connected.getATR().getBytes());
        assertEquals("T=0", connected.getProtocol());
        assertTrue(terminal.isCardPresent());
        assertEquals("1.00", manager.getDeviceInfo(terminal,
                BluetoothTerminalManager.DEVICE_INFO_FIRMWARE_REVISION_STRING, 1000));
        // SELECT MF through the authenticated (encrypted) link: the card's T=0 answer
        byte[] sw = connected.getBasicChannel().transmit(new javax.smartcardio.CommandAPDU(
                new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00})).getBytes();
        // SW1 0x61 is the ISO 7816 T=0 status saying response bytes are waiting; only that byte is
        // checked.
        assertEquals(0x61, sw[0] & 0xFF);
        // the same terminal object for the same device on the next scan
        assertTrue(terminal == scan(manager));
    }

    @Test
    public void readerWithEmptyFirmwareRevisionConnects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInBleReader.install(context, card).setFirmwareRevision("");
        CardTerminal terminal = scan(new BluetoothTerminalManager(context));
        assertArrayEquals(card.getAtr(), terminal.connect("*").getATR().getBytes());
    }

    @Test
    public void wrongMasterKeyFailsAuthentication() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInBleReader.install(context, card);
        BluetoothTerminalManager manager = new BluetoothTerminalManager(context);
        CardTerminal terminal = scan(manager);
        byte[] key = new byte[16];
        // Sixteen bytes of 0x11 are not a key the reader accepts, so connect must fail during
        // authentication.
        Arrays.fill(key, (byte) 0x11);
        manager.setMasterKey(terminal, key);
        try {
            terminal.connect("*");
            fail("authenticated with a wrong key");
        } catch (CardException expected) {
            assertTrue(expected.getCause() instanceof ErrorResponseException);
        }
        manager.setMasterKey(terminal, null); // back to the default key
        // Connecting again shows that a failed authentication leaves the terminal usable once the
        // key is reset.
        assertArrayEquals(card.getAtr(), terminal.connect("*").getATR().getBytes());
    }
}
