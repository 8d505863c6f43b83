/*
 * Drives APDUSmartCard end to end under Robolectric. Each test gets a new Activity, a StandInCard
 * with PIN 123456 and a StandInUsbReader installed on that activity, which SCDTerminalHandler then
 * lists as a terminal. The tests check the detected card version and that only the signing
 * certificate is returned. They also check that signing fails until login, that wrong PINs count
 * down the tries, and which exception a missing card or an out-of-sequence CCID reply gives.
 * Secure messaging is turned off in setUp, before any session is opened.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.Version;
import standin.card.StandInCard;
import standin.usb.ShadowStandInUsbDeviceConnection;
import standin.usb.StandInUsbReader;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;

/** The USB card path: APDUSmartCard and a CCID handler on the stand-in reader and card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInUsbDeviceConnection.class)
public class APDUSmartCardTest {

    private static final String PIN = "123456";

    private StandInCard card;
    private StandInUsbReader reader;
    private APDUSmartCard smartCard;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new StandInCard(PIN);
        // The reader is kept so tests can remove the card or inject a framing fault before the
        // terminals are listed.
        reader = StandInUsbReader.install(activity, card);
        smartCard = new APDUSmartCard(new SCDTerminalHandler(activity, null));
        smartCard.setDisableSecureMessaging(true);
    }

    /**
     * This asserts exactly one terminal, so installing a second reader would break every test that
     * calls open.
     */
    private void open() throws Exception {
        CardTerminal[] terminals = smartCard.getTerminalList();
        assertEquals(1, terminals.length);
        smartCard.openSession(terminals[0]);
    }

    @Test
    public void opensAsV25ReadsSigningCertificatesAndSigns() throws Exception {
        open();
        assertEquals(Version.V25_UEKAE_INF, smartCard.commands.getVersion());

        // EF 2F11 holds an encryption-only certificate: it is left out.
        List<byte[]> certs = smartCard.getSignatureCertificates();
        // Index 0 is the signing certificate because StandInCard adds EF 2F10 before EF 2F11.
        X509Certificate signing = card.getCertificates().get(0);
        assertEquals(1, certs.size());
        assertArrayEquals(signing.getEncoded(), certs.get(0));

        byte[] data = "document".getBytes(StandardCharsets.UTF_8);
        // The name asks for RSA with SHA-256, and the result is checked below with SHA256withRSA.
        BaseSigner signer = smartCard.getSigner(signing, "RSA-with-SHA256");
        // The card checks the PIN state before anything else in PSO and answers 6982 while
        // unverified.
        assertThrows(ESYAException.class, () -> signer.sign(data));   // no PIN yet: 6982

        smartCard.login(PIN);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(signing.getPublicKey());
        verifier.update(data);
        // The signature is verified with the public key from the card's own signing certificate.
        assertTrue(verifier.verify(signer.sign(data)));
    }

    @Test
    public void wrongPinFailsWithTriesLeft() throws Exception {
        open();
        // The card allows three tries, and each wrong PIN lowers the count shown in 63Cx: first
        // 63C2, then 63C1. A third wrong PIN would block the PIN and give 6983, not 63C0.
        AkisSWException e = assertThrows(AkisSWException.class, () -> smartCard.login("000000"));
        assertEquals(0x63C2, e.getErrorCode());
        e = assertThrows(AkisSWException.class, () -> smartCard.login("000000"));
        assertEquals(0x63C1, e.getErrorCode());
    }

    @Test
    public void missingCardFails() throws Exception {
        // The terminal is still listed after the card is removed; it only reports that no card is
        // present.
        reader.removeCard();
        CardTerminal terminal = smartCard.getTerminalList()[0];
        assertEquals(false, terminal.isCardPresent());
        CardNotPresentException e = assertThrows(CardNotPresentException.class, () -> smartCard.openSession(terminal));
        assertEquals("No card in the reader", e.getMessage());
    }

    @Test
    public void framingErrorFails() throws Exception {
        // With the fault set, the reader's reply is out of sequence, and openSession fails with
        // this CardException instead of opening.
        reader.setSequenceFault(true);
        CardTerminal terminal = smartCard.getTerminalList()[0];
        CardException e = assertThrows(CardException.class, () -> smartCard.openSession(terminal));
        assertEquals("CCID: response out of sequence", e.getMessage());
    }
}
