/*
 * Speaks the USB CCID bulk protocol to slot 0. Each public call is synchronized and goes through
 * exchange, which builds the 10-byte header, sends it bulk-out and reads replies bulk-in until a
 * final one arrives. A reply must carry the expected message type, slot 0 and the command's
 * sequence number. read rebuilds a reply that spans several bulk transfers from its dwLength. The
 * sequence byte is shared state and wraps from 127 to -128; it still matches because both sides
 * compare as bytes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;

/**
 * USB CCID class protocol (APDU-level exchange, slot 0) over the reader's bulk endpoints: every
 * command is a 10-byte header plus data sent bulk-out, answered bulk-in by a message that echoes
 * its sequence number.
 */
public class CCIDReader {

    /**
     * Values of the low two bits of a reply's bStatus byte (offset 7).
     */
    public static final int ICC_ACTIVE = 0, ICC_INACTIVE = 1, ICC_ABSENT = 2;

    /**
     * Command message types sent bulk-out, and the two reply types expected back.
     */
    private static final byte ICC_POWER_ON = 0x62, ICC_POWER_OFF = 0x63, GET_SLOT_STATUS = 0x65, XFR_BLOCK = 0x6F;
    private static final byte DATA_BLOCK = (byte) 0x80, SLOT_STATUS = (byte) 0x81;
    private static final int HEADER = 10;
    private static final int TIMEOUT_MS = 5000;

    private final UsbDeviceConnection connection;
    private final UsbEndpoint bulkOut;
    private final UsbEndpoint bulkIn;
    private byte sequence;

    public CCIDReader(UsbDeviceConnection connection, UsbEndpoint bulkOut, UsbEndpoint bulkIn) {
        this.connection = connection;
        this.bulkOut = bulkOut;
        this.bulkIn = bulkIn;
    }

    /** Powers the card and returns its ATR. */
    public synchronized byte[] powerOn() throws CardException {
        return data(exchange(ICC_POWER_ON, new byte[0], DATA_BLOCK));
    }

    /** Sends a command APDU and returns the response APDU. */
    public synchronized byte[] transmit(byte[] apdu) throws CardException {
        return data(exchange(XFR_BLOCK, apdu, DATA_BLOCK));
    }

    /** ICC_ACTIVE, ICC_INACTIVE or ICC_ABSENT. */
    public synchronized int getSlotStatus() throws CardException {
        // bStatus is at offset 7 and its low two bits give the card state, e.g. 0x01 gives
        // ICC_INACTIVE.
        return exchange(GET_SLOT_STATUS, new byte[0], SLOT_STATUS)[7] & 0x03;
    }

    public synchronized void powerOff() throws CardException {
        exchange(ICC_POWER_OFF, new byte[0], SLOT_STATUS);
    }

    private byte[] exchange(byte type, byte[] data, byte responseType) throws CardException {
        // Post-increment: this command uses the current value and the next command gets one more.
        byte seq = sequence++;
        byte[] msg = new byte[HEADER + data.length];
        msg[0] = type;
        // dwLength is stored little-endian in bytes 1 to 4, e.g. 261 data bytes give 05 01 00 00.
        // The slot (byte 5) and bytes 7 to 9 stay 0.
        msg[1] = (byte) data.length;
        msg[2] = (byte) (data.length >> 8);
        msg[3] = (byte) (data.length >> 16);
        msg[4] = (byte) (data.length >> 24);
        msg[6] = seq;
        System.arraycopy(data, 0, msg, HEADER, data.length);
        // bulkTransfer returns the count sent or a negative value, so a partial send also fails.
        if (connection.bulkTransfer(bulkOut, msg, msg.length, TIMEOUT_MS) != msg.length)
            throw new CardException("CCID: the reader did not take the command");
        while (true) {
            byte[] resp = read();
            if (resp[0] != responseType)
                throw new CardException(String.format("CCID: unexpected message type %02X", resp[0]));
            // Checks the slot and checks that the sequence number was echoed, so a stale reply to
            // an earlier command is not taken for this one.
            if (resp[5] != 0 || resp[6] != seq)
                throw new CardException("CCID: response out of sequence");
            // Bits 6 and 7 of bStatus: 0 means success, 1 failure, 2 time extension.
            int commandStatus = (resp[7] >> 6) & 0x03;
            if (commandStatus == 2)         // time extension: the answer follows
                continue;
            if (commandStatus != 0) {
                // A failure whose card bits say absent becomes a CardNotPresentException, so
                // callers can tell a missing card apart. Any other failure reports bError at
                // offset 8.
                if ((resp[7] & 0x03) == ICC_ABSENT)
                    throw new CardNotPresentException("No card in the reader");
                throw new CardException(String.format("CCID: command failed, error %02X", resp[8]));
            }
            return resp;
        }
    }

    /** Reads one whole message (header and dwLength bytes) from bulk-in. */
    private byte[] read() throws CardException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // The buffer holds at least 64 × 16 = 1024 bytes; 512-byte packets give 8192.
        byte[] buffer = new byte[Math.max(bulkIn.getMaxPacketSize(), 64) * 16];
        long length = HEADER;
        while (message.size() < length) {
            int n = connection.bulkTransfer(bulkIn, buffer, buffer.length, TIMEOUT_MS);
            if (n < 0)
                throw new CardException("CCID: no response from the reader");
            message.write(buffer, 0, n);
            // Until 10 header bytes have arrived the expected length stays 10. After that it is
            // recomputed from dwLength.
            if (message.size() >= HEADER) {
                byte[] h = message.toByteArray();
                // Masking with 0xFFL makes each byte unsigned and the total a long, so a large
                // dwLength cannot go negative.
                length = HEADER + ((h[1] & 0xFFL) | (h[2] & 0xFFL) << 8 | (h[3] & 0xFFL) << 16 | (h[4] & 0xFFL) << 24);
            }
            // A zero-length transfer before the message is complete ends the read instead of
            // looping.
            if (n == 0 && message.size() < length)
                throw new CardException("CCID: truncated response");
        }
        // A reply that carries more bytes than dwLength announces fails here.
        if (message.size() != length)
            throw new CardException("CCID: response length does not match dwLength");
        return message.toByteArray();
    }

    private static byte[] data(byte[] message) {
        // Strips the 10-byte header and leaves the message's data: the ATR or the response APDU.
        return Arrays.copyOfRange(message, HEADER, message.length);
    }
}
