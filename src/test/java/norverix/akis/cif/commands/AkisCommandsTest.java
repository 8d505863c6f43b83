/*
 * Drives the card command classes through a fake link that records the bytes of each command and
 * answers with a fixed reply, then inspects what was recorded. Framing tests read Lc at offset 4
 * and nested template lengths from the recorded APDUs, the status test swaps the link's reply
 * between calls, and the secure messaging test builds an encrypted, MACed response by hand from
 * the command object's keys and counter and checks that createDecryptedCommand recovers the plain
 * data with its status word.
 */
package norverix.akis.cif.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.Test;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/** The card command set's framing: Lc against the body, status words, secure messaging lengths. */
public class AkisCommandsTest {

    /** A link that keeps each command sent and answers every one with {@link #reply}. */
    private static final class Link implements ICommandTransmitter {
        /**
         * Bytes of each command, in order, from either transmit or control.
         */
        final List<byte[]> sent = new ArrayList<>();
        /**
         * Defaults to the status word 90 00; tests change it to provoke errors.
         */
        byte[] reply = { (byte) 0x90, 0x00 };

        public ATR atr() {
            return null;
        }

        public ResponseAPDU transmit(CommandAPDU command) {
            sent.add(command.getBytes());
            return new ResponseAPDU(reply);
        }

        public byte[] control(byte[] command) {
            sent.add(command);
            return reply;
        }

        public void closeCardTerminal() {
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    @Test
    public void lcMatchesTheBody() throws Exception {
        Link link = new Link();
        // Each class sends a 200-octet PUT DATA body; 200 is above 127, so Lc is read with & 0xFF.
        new CommandsV25(link, Version.V25_UEKAE_INF).putData(new P1P2((byte) 1, (byte) 6), new byte[200]);
        new CommandsGezgin10(link, Version.GEZGIN_V10_UEKAE_INF).putData(new P1P2((byte) 1, (byte) 6), new byte[200]);
        new CommandsV14(link, Version.V14_UEKAE_INF).putData(new P1P2((byte) 1, (byte) 6), new byte[200]);
        for (byte[] put : link.sent)
            assertEquals(200, put[4] & 0xFF);
        link.sent.clear();

        new CommandsV14(link, Version.V14_UEKAE_INF).createBinaryEFbySFI(new byte[] { 0x2F, 0x10 }, (byte) 1, null, null);
        byte[] create = link.sent.get(0);
        // A short APDU is CLA INS P1 P2 Lc, so Lc equals the length after those 5 octets;
        // comparing the signed byte works only while the body stays below 128.
        assertEquals(create.length - 5, create[4]);
        assertEquals(create.length - 7, create[6]);   // the FCP template 62 holds the rest
    }

    @Test
    public void eachBacKeyPairIsWrittenWhole() throws Exception {
        Link link = new Link();
        CommandsGezgin10 commands = new CommandsGezgin10(link, Version.GEZGIN_V10_UEKAE_INF);
        for (byte part = 1; part <= 4; part++)
            commands.writeBACKey(new byte[] { part, part }, (byte) 0, (byte) 0);
        // Only two commands go out, so the parts are sent in pairs and the second command's body
        // begins with parts 3 and 4.
        assertEquals(2, link.sent.size());
        assertArrayEquals(new byte[] { 3, 3, 4, 4 }, Arrays.copyOfRange(link.sent.get(1), 5, 9));
    }

    @Test
    public void pinPadErrorStatusIsRaised() throws Exception {
        Link link = new Link();
        CommandsV25 commands = new CommandsV25(link, Version.V25_UEKAE_INF);
        link.reply = new byte[] { 0x64, 0x00 };   // PIN entry timed out
        try {
            commands.sendCommandWithControl(new byte[] { (byte) 0xFF, 0x20, 0x00, (byte) 0x81, 0x00 });
            fail("6400 taken for success");
        } catch (AkisSWException expected) {
            // The exception carries the status word as its error code.
            assertEquals(0x6400, expected.getErrorCode());
        }
        link.reply = new byte[] { (byte) 0x90, 0x00 };
        // With 90 00 the raw reply is returned.
        assertArrayEquals(link.reply, commands.sendCommandWithControl(new byte[] { (byte) 0xFF, 0x20, 0x00, (byte) 0x81, 0x00 }));
    }

    @Test
    public void secureMessagingResponseWithTwoByteLength() throws Exception {
        CommandsV25 commands = new CommandsV25(new Link(), Version.V25_UEKAE_INF);
        byte[] signature = new byte[256];
        for (int i = 0; i < signature.length; i++) signature[i] = (byte) i;
        // The counter is copied and its last octet incremented, the value the response is checked
        // with; its AES encryption serves as the CBC IV.
        byte[] ssc = commands.SSC.clone();
        ssc[15]++;
        byte[] iv = Crypto.aes(commands.K_SM_ENC, ssc, true);
        // The data is padded to 16-octet blocks; with 256 data octets the cryptogram plus the 01
        // octet exceeds 255, which forces the two-octet length form 82.
        byte[] cryptogram = Crypto.aesCBC(commands.K_SM_ENC, iv, Crypto.padData(signature, 16), true);

        // 87 82 LL LL 01 cryptogram, 99 02 SW, 8E 10 MAC
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        response.write(new byte[] { (byte) 0x87, (byte) 0x82, (byte) ((cryptogram.length + 1) >> 8), (byte) (cryptogram.length + 1), 0x01 });
        response.write(cryptogram);
        response.write(new byte[] { (byte) 0x99, 0x02, (byte) 0x90, 0x00, (byte) 0x8E, 0x10 });
        // 16 zero octets are reserved at the end for the MAC.
        byte[] sm = Arrays.copyOf(response.toByteArray(), response.size() + 16);
        // The MAC is taken over the counter followed by the response without its last 20 octets,
        // then copied into the reserved space.
        byte[] mac = Crypto.retailMacAes(concat(ssc, Arrays.copyOf(sm, sm.length - 20)), commands.K_SM_MAC);
        System.arraycopy(mac, 0, sm, sm.length - 16, 16);

        // The result is the unpadded data followed by the status word from the 99 object.
        assertArrayEquals(concat(signature, new byte[] { (byte) 0x90, 0x00 }), commands.createDecryptedCommand(sm));
    }

    @Test
    public void publicKeyBuiltWithoutCha() {
        // A null CHA argument makes isCHAExists false.
        RSAKey key = new RSAKey(new SDOHeader(), new byte[256], new byte[] { 1, 0, 1 }, null, (byte) -1);
        assertFalse(key.isCHAExists());
    }
}
