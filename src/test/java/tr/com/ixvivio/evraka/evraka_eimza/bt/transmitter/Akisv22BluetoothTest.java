/*
 * Opens a card session over StandInBleReader and checks certificate listing, reading, signing and
 * PIN checks through Akisv22. Setup chains the pieces in order. The reader is installed, and a
 * scan collects terminals. The first terminal is wrapped in a PscsTransmitter and set on the
 * AkisProvider. Akisv22 then opens its session through that provider.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.obvario.smartcardio.BluetoothTerminalManager;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.CardTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ble.StandInBleReader;
import standin.card.StandInCard;
import tr.com.ixvivio.evraka.evraka_eimza.bt.exception.AkisApduException;

/** The Bluetooth card path: PscsTransmitter and Akisv22 over the stand-in BLE reader and card. */
@RunWith(RobolectricTestRunner.class)
public class Akisv22BluetoothTest {

    /**
     * The card is built with PIN 1234, which login must match.
     */
    private final StandInCard card = new StandInCard("1234");
    private AkisProvider provider;
    private Akisv22 akis;

    @Before
    public void openSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInBleReader.install(context, card);
        List<CardTerminal> found = new ArrayList<>();
        BluetoothTerminalManager manager = new BluetoothTerminalManager(context);
        manager.startScan(BluetoothTerminalManager.TERMINAL_TYPE_ACR3901U_S1, found::add);
        provider = new AkisProvider();
        // found.get(0) needs the scan to have reported a terminal by the time startScan returns.
        provider.setTransmitter(new PscsTransmitter(found.get(0), false));
        akis = new Akisv22(provider);
        akis.openSession();
    }

    @Test
    public void listsReadsAndSignsWithTheCardKey() throws Exception {
        assertEquals(Arrays.asList("2F10", "2F11"), akis.getCertificateIds());
        assertArrayEquals(card.getCertificates().get(0).getEncoded(), akis.getCertificate("2F10"));

        assertTrue(akis.login("1234"));
        byte[] data = "data to be signed".getBytes(StandardCharsets.UTF_8);
        byte[] signature = akis.sign(data, "2F10");
        // akis.sign takes the data rather than a digest: the result verifies as SHA256withRSA over
        // the data itself.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(card.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(signature));
    }

    @Test
    public void wrongPinIsReported() throws Exception {
        assertFalse(akis.login("0000"));
        // A raw ISO 7816 VERIFY command (INS 20) with the four-digit PIN 9999 is sent past
        // Akisv22, so its status word surfaces as AkisApduException.
        byte[] verify = {0x00, 0x20, 0x00, (byte) 0x81, 0x04, '9', '9', '9', '9'};
        try {
            provider.sendCommand(verify);
            fail("wrong PIN accepted");
        } catch (AkisApduException e) {
            assertEquals(0x63C1, e.getErrorCode()); // one try left
        }
        // The right PIN is still accepted with one try left.
        assertTrue(akis.login("1234"));
    }
}
