/*
 * Drives a card reader over Bluetooth Low Energy. buildCommandFrame packs each command into a
 * checksummed inner frame, and buildFrame wraps that in a transport frame with a start byte,
 * length, sequence number and checksum, which is written to one GATT characteristic. Notification
 * bytes from the other characteristic are collected in receiveBuffer and split into frames by
 * extractFrame, while transceiveFrame runs the ACK/NACK retry loop, decrypts answers once a
 * session key is in use, and checks each answer's message code. initialize must run first: it
 * finds the characteristics, reads the firmware version to choose features, authenticates and sets
 * slot states, after which every operation shares counter, frameSequence and sessionKey.
 */
package com.obvario.smartcardio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Each entry of slots is itself a BluetoothReader whose state this class sets from slot-status
 * answers and notifications.
 */
class BluetoothTerminalAcr extends BluetoothReader {
    
    private static final UUID SERVICE_UUID = UUID.fromString("");
    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("");
    private static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("");

    /**
     * Array form of the single service UUID, visible to the rest of the package.
     */
    static final UUID[] SERVICE_UUIDS = {
        SERVICE_UUID
    };
    
    /**
     * Both characteristics are looked up in initialize; transceiveFrame refuses to run while
     * either is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    
    /**
     * Command counter written into byte 1 of every inner command frame; each command
     * post-increments it, and as a byte it runs from 127 on to -128.
     */
    private byte counter;
    /**
     * Transport sequence number placed in byte 3 of each outer frame; transceiveFrame keeps it in
     * 0..127 by resetting it to 0 once the increment turns it negative.
     */
    private byte frameSequence;
    
    /**
     * Set by the authentication step of initialize, or at once when encryption is not supported;
     * while it and encryptionSupported are both set, transceiveFrame encrypts every outgoing
     * command with sessionKey.
     */
    private boolean authenticated;
    /**
     * These three flags come from the firmware version read in initialize and are cleared whenever
     * initialize starts with getState() equal to 0.
     */
    private boolean extendedApduSupported;
    private boolean encryptionSupported;
    private boolean slotStatusSupported;
    
    /**
     * Index 0 is queried as slot number 1 and index 1 as slot number 0 in initialize, while bit
     * i*2 of a slot-status notification belongs to index i.
     */
    private BluetoothReader[] slots = new BluetoothReader[2];
    /**
     * Holds notification bytes not yet split into frames; every access is synchronized on the
     * stream itself, since extractFrame appends to and trims it while initialize and
     * transceiveFrame reset it.
     */
    private final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    
    private byte[] authKey = {}; /* The default key */
    /**
     * Filled from the two random halves at the end of authentication, then used by transceiveFrame
     * to encrypt commands and to decrypt answers that carry frame code 0x01.
     */
    private byte[] sessionKey = new byte[16];

    BluetoothTerminalAcr(BluetoothTerminalManager manager, BluetoothDevice device) {
        super(manager, device);
    }
    
    /**
     * One chunk of a chained APDU exchange: code is the chaining code, and length bytes of data
     * starting at offset are the payload. Results built by transmitCommand and transmitSlot leave
     * offset at 0.
     */
    private final class ApduBuffer {
        private byte code;
        private byte[] data;
        private int offset;
        private int length;
    }
    
    /**
     * Sends one chunk as inner command 0x83 whose payload is the chaining code followed by the
     * chunk, then unpacks the 0x93 answer: byte 4 is an error code, byte 5 the device's chaining
     * code, and bytes 6 up to the checksum the data. A 10-byte answer, for example, carries 3 data
     * bytes at indices 6 to 8.
     */
    private ApduBuffer transmitCommand(ApduBuffer buffer, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] command = new byte[1 + buffer.length];
        command[0] = buffer.code;
        if (buffer.data != null && buffer.length > 0) {
            System.arraycopy(buffer.data, buffer.offset, command, 1, buffer.length);
        }
        byte[] frame = buildCommandFrame((byte) 0x83, counter ++, command, command.length);
        byte[] response = transceiveFrame(frame, (byte) 0x93, timeout);
        // Six bytes are enough to read the error code at index 4, so an error is reported before
        // the stricter seven-byte check below.
        if (response.length < 6) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[4] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
        if (response.length < 7) {
            throw new InvalidResponseException("Response length is too short");
        }
        ApduBuffer result = new ApduBuffer();
        result.code = response[5];
        // The seven bytes left out are the four header bytes, the error code, the chaining code
        // and the checksum.
        result.length = response.length - 7;
        if (result.length >= 0) {
            result.data = new byte[result.length];
            System.arraycopy(response, 6, result.data, 0, result.length);
        }
        return result;
    }

    /**
     * A 16-byte key is copied into authKey for the next authentication. Null restores the built-in
     * default, and any other length is rejected before authKey changes.
     */
    @Override
    final void setKey(byte[] key) {
        if (key == null) {
            System.arraycopy(new byte[] {
                
            }, 0, authKey, 0, 16);
        } else if (key.length == 16) {
            System.arraycopy(key, 0, authKey, 0, key.length);
        } else {
            throw new IllegalArgumentException("Key length must be 16 bytes");
        }
    }

    /**
     * When getState() returns 0, every field, the receive buffer and all slot states are reset
     * before the device is queried. In any other state only the authentication and slot steps run,
     * and only if not yet authenticated.
     */
    @Override
    void initialize(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {

        if (getState() == 0) {
            writeCharacteristic = null;
            notifyCharacteristic = null;
            counter = 0;
            synchronized (receiveBuffer) {
                receiveBuffer.reset();
            }
            frameSequence = 0;
            authenticated = false;
            extendedApduSupported = false;
            encryptionSupported = false;
            slotStatusSupported = false;
            // Slots drop to state 0 so that none looks usable until the slot step below sets it
            // again.
            for (BluetoothReader slot : slots) {
                synchronized (slot.state) {
                    slot.state.setValue(0);
                }
            }

            /* Wait for ready */
            waitForReady(timeout);

            /* Get services */
            discoverServices(timeout);

            // If several services match SERVICE_UUID the last one wins; a characteristic missing
            // from it leaves the field null and fails the check below.
            List<BluetoothGattService> services = getServices();
            if (services != null) {
                for (BluetoothGattService service : services) {
                    UUID serviceUuid = service.getUuid();
                    if (serviceUuid != null && serviceUuid.equals(SERVICE_UUID)) {
                        /* Get characteristics */
                        writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                        notifyCharacteristic = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                    }
                }
            }
            if (writeCharacteristic == null || notifyCharacteristic == null) {
                throw new CharacteristicNotFoundException();
            }

            /* Enable notification */
            setNotify(notifyCharacteristic, true, timeout);

            /* Get firmware version */
            byte[] response = transmitPlain(new byte[] {
                
            }, 5, timeout);
            // The version text starts after the first five bytes of the escape answer and is read
            // as ASCII; a shorter answer leaves it empty.
            String version = "";
            if (response.length > 5) {
                try {
                    version = new String(response, 5, response.length - 5, "US-ASCII");
                } catch (UnsupportedEncodingException ignore) {
                    
                }
            }
            // Splits the text into three digit runs: digits append to the current part, a dot
            // moves to the next part, and any other character discards everything so far. For
            // example, 'FW 1.06.3' resets on 'F', 'W' and the space, then yields '1', '06' and
            // '3'. After the third dot, further characters are ignored.
            String[] parts = new String[3];
            parts[0] = "";
            parts[1] = "";
            parts[2] = "";
            int index = 0;
            for (int i = 0; i < version.length(); i ++) {
                char c = version.charAt(i);
                if (index < parts.length) {
                    if (c == '.') {
                        index ++;
                    } else if (c >= '0' && c <= '9') {
                        parts[index] = parts[index] + c;
                    } else {
                        index = 0;
                        parts[0] = "";
                        parts[1] = "";
                        parts[2] = "";
                    }
                }
            }
            // Integer.parseInt throws NumberFormatException if any part stayed empty, so the
            // version needs digits in all three places; '06' parses to 6.
            int majorVersion = Integer.parseInt(parts[0]);
            int minorVersion = Integer.parseInt(parts[1]);
            int buildVersion = Integer.parseInt(parts[2]);

            /* Check extended APDU and encryption support */
            extendedApduSupported = (majorVersion > 1) ||
                    (majorVersion == 1 && minorVersion >= 6);
            // Version 1.06.3 turns extended APDUs on and encryption off. Slot status needs major
            // and minor of at least 2 and build of at least 11, each compared on its own, as in
            // 2.02.11.
            encryptionSupported = majorVersion > 1;
            slotStatusSupported = (majorVersion >= 2 && minorVersion >= 2 && buildVersion >= 11);
        }

        // Mutual authentication: a random rndA is encrypted under authKey and sent with prefix
        // 0x01 as message 0x60. The 0x70 answer carries 32 encrypted bytes whose first half must
        // be rndA rotated by one byte, and the second half is sent back encrypted with prefix
        // 0x02.
        if (!authenticated) {
            if (encryptionSupported) {
                /* Authenticate */
                byte[] cipherKey = authKey;
                SecureRandom random = new SecureRandom();
                byte[] rndA = new byte[16];
                random.nextBytes(rndA);
                byte[] encRndA = new byte[1 + 16];
                encRndA[0] = 0x01;
                try {
                    CryptoUtil.encryptBlock(cipherKey, rndA, 0, rndA.length, encRndA, 1);
                } catch (GeneralSecurityException e) {
                    throw new AuthenticationException();
                    
                }
                byte[] frame = buildCommandFrame((byte) 0x60,
                        counter ++, encRndA, encRndA.length);
                byte[] response = transceiveFrame(frame, (byte) 0x70, timeout);
                // Four header bytes, 32 encrypted bytes and the checksum make at least 37 bytes.
                if (response.length < 4 + 32 + 1) {
                    throw new AuthenticationException();
                }
                byte[] rndAB = new byte[32];
                try {
                    CryptoUtil.decryptBlock(cipherKey, response, 4, 32, rndAB, 0);
                } catch (GeneralSecurityException e) {
                    throw new AuthenticationException();
                    
                }
                // rndAp moves byte 0 of the first half to the end, so the check passes when the
                // device put rndA's last byte first. For rndA = 00 01 .. 0F, the first half must
                // be 0F 00 01 .. 0E.
                byte[] rndAp = new byte[16];
                System.arraycopy(rndAB, 1, rndAp, 0, 15);
                rndAp[15] = rndAB[0];
                if (!Arrays.equals(rndA, rndAp)) {
                    throw new AuthenticationException();
                }
                byte[] encRndB = new byte[1 + 16];
                encRndB[0] = 0x02;
                try {
                    CryptoUtil.encryptBlock(cipherKey, rndAB, 16, 16, encRndB, 1);
                } catch (GeneralSecurityException e) {
                    throw new AuthenticationException();
                    
                }
                frame = buildCommandFrame((byte) 0x60, counter ++, encRndB, encRndB.length);
                response = transceiveFrame(frame, (byte) 0x70, timeout);
                if (response.length < 6) {
                    throw new AuthenticationException();
                }
                // The second 0x70 answer must carry 0xAA as its first data byte to confirm the
                // exchange.
                if (response[4] != (byte) 0xAA) {
                    throw new AuthenticationException();
                }
                // Each session key byte is the XOR of two bytes four apart, wrapping within a
                // half: bytes 0-3 and 8-11 come from the first half, and bytes 4-7 and 12-15 from
                // the second. For example, sessionKey[11] is rndAB[12] XOR rndAB[0].
                sessionKey[0] = (byte) (rndAB[1] ^ rndAB[5]);
                sessionKey[1] = (byte) (rndAB[2] ^ rndAB[6]);
                sessionKey[2] = (byte) (rndAB[3] ^ rndAB[7]);
                sessionKey[3] = (byte) (rndAB[4] ^ rndAB[8]);
                sessionKey[4] = (byte) (rndAB[16] ^ rndAB[20]);
                sessionKey[5] = (byte) (rndAB[17] ^ rndAB[21]);
                sessionKey[6] = (byte) (rndAB[18] ^ rndAB[22]);
                sessionKey[7] = (byte) (rndAB[19] ^ rndAB[23]);
                sessionKey[8] = (byte) (rndAB[9] ^ rndAB[13]);
                sessionKey[9] = (byte) (rndAB[10] ^ rndAB[14]);
                sessionKey[10] = (byte) (rndAB[11] ^ rndAB[15]);
                sessionKey[11] = (byte) (rndAB[12] ^ rndAB[0]);
                sessionKey[12] = (byte) (rndAB[24] ^ rndAB[28]);
                sessionKey[13] = (byte) (rndAB[25] ^ rndAB[29]);
                sessionKey[14] = (byte) (rndAB[26] ^ rndAB[30]);
                sessionKey[15] = (byte) (rndAB[27] ^ rndAB[31]);
                authenticated = true;
            } else {
                authenticated = true;
            }

            /* Get slot status */
            if (slotStatusSupported) {
                byte[] response = transmitPlain(new byte[] {
                    
                }, 5, timeout);
                // Each slot is asked with message 0xC1 carrying its slot number, and byte 4 of the
                // 0xD1 answer is its status.
                for (int i = 0; i < slots.length; i ++) {
                    int slotNumber = (i == 0) ? 1 : 0;
                    byte[] frame = new byte[] {
                        (byte) slotNumber
                    };
                    frame = buildCommandFrame((byte) 0xC1,
                            counter ++, frame, frame.length);
                    response = transceiveFrame(frame, (byte) 0xD1, timeout);
                    if (response.length < 6) {
                        throw new InvalidResponseException("Response length is too short");
                    }
                    // Status 0 or 1 raises a state of 0 or 1 to 2 and leaves higher states alone,
                    // status 2 sets 1, and anything else sets 0.
                    int slotStatus = response[4] & 0xFF;
                    synchronized (slots[i].state) {
                        switch (slotStatus) {
                            case 0:
                            case 1:
                            {
                                if (slots[i].state.getValue() <= 1) {
                                    slots[i].state.setValue(2);
                                }
                            } break;
                            case 2:
                            {
                                slots[i].state.setValue(1);
                            } break;
                            default:
                            {
                                slots[i].state.setValue(0);
                            } break;
                        }
                    }
                }
            } else {
                // Without slot status support, every slot is put in state 2.
                for (BluetoothReader slot : slots) {
                    synchronized (slot.state) {
                        slot.state.setValue(2);
                    }
                }
            }
        }
    }

    /**
     * Sends a command APDU and returns the response APDU. With extended support, the APDU is cut
     * into chunks of at most 261 bytes with chaining codes 0x00 (only chunk), 0x01 (first of
     * several), 0x03 (middle) and 0x02 (last), so 600 bytes go as 261 with 0x01, 261 with 0x03 and
     * 78 with 0x02. Otherwise the whole APDU goes in one 0x82 message.
     */
    @SuppressWarnings("null")
    final byte[] transmit(byte[] apdu, int apduLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] response = null;
        if (extendedApduSupported) {
            ApduBuffer sendBuffer = new ApduBuffer();
            int bytesToSend = apduLength;
            int payloadSize = bytesToSend;
            int apduCode = 0x00;
            if (bytesToSend > 261) {
                payloadSize = 261;
                apduCode = 0x01;
            }
            sendBuffer.data = apdu;
            sendBuffer.offset = 0;
            sendBuffer.length = payloadSize;
            sendBuffer.code = (byte) apduCode;
            // This local ApduBuffer shadows the receiveBuffer stream field, so the notification
            // buffer is not touched here. Only the answer to the last chunk is kept; earlier
            // answers are overwritten.
            ApduBuffer receiveBuffer = transmitCommand(sendBuffer, timeout);
            bytesToSend -= payloadSize;
            int sendOffset = payloadSize;
            while (bytesToSend > 0) {
                payloadSize = bytesToSend;
                apduCode = 0x02;
                if (bytesToSend > 261) {
                    payloadSize = 261;
                    apduCode = 0x03;
                }
                sendBuffer.offset = sendOffset;
                sendBuffer.length = payloadSize;
                sendBuffer.code = (byte) apduCode;
                receiveBuffer = transmitCommand(sendBuffer, timeout);
                bytesToSend -= payloadSize;
                sendOffset += payloadSize;
            }
            // An empty chunk with code 0x10 asks the device for the next part of the answer.
            sendBuffer.data = null;
            sendBuffer.offset = 0;
            sendBuffer.length = 0;
            sendBuffer.code = 0x10;
            boolean end = false;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (!end) {
                if (receiveBuffer.data != null && receiveBuffer.length > 0) {
                    try {
                        outputStream.write(receiveBuffer.data);
                    } catch (IOException ignore) {
                        
                    }
                }
                // Answer codes 0x10, 0x01 and 0x03 mean more data follows, so the empty 0x10
                // request is sent again; any other code ends the loop after its data has been
                // appended.
                if (receiveBuffer.code == 0x10 || receiveBuffer.code == 0x01 || receiveBuffer.code == 0x03) {
                    receiveBuffer = transmitCommand(sendBuffer, timeout);
                } else {
                    end = true;
                }
            }
            response = outputStream.toByteArray();
        } else {
            byte[] frame = buildCommandFrame((byte) 0x82, counter ++, apdu, apduLength);
            response = transceiveFrame(frame, (byte) 0x92, timeout);
            if (response.length < 6) {
                throw new InvalidResponseException("Response length is too short");
            }
            int errorCode = response[4] & 0xFF;
            if (errorCode != 0x00) {
                throw new ApduException(errorCode);
            }
            // The 0x92 answer holds the error code at byte 4 and the response APDU from byte 5 up
            // to the checksum, so an 8-byte answer gives a 2-byte APDU.
            int responseLength = response.length - 6;
            byte[] responseApdu = null;
            if (responseLength >= 0) {
                responseApdu = new byte[responseLength];
                System.arraycopy(response, 5, responseApdu, 0, responseApdu.length);
            }
            response = responseApdu;
        }
        return response;
    }

    /**
     * Sends message 0xA1 with data byte 0x01 and only checks the 0xB1 answer, whose error code
     * sits at byte 5 rather than 4; that is why seven bytes are required.
     */
    final void readyLed(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] data = new byte[] {
            0x01
        };
        byte[] frame = buildCommandFrame((byte) 0xA1, counter ++, data, data.length);
        byte[] response = transceiveFrame(frame, (byte) 0xB1, timeout);
        if (response.length < 7) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[5] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
    }

    /**
     * Sends message 0x81 with no data; the 0x91 answer must hold a zero error code at byte 4.
     */
    final void powerOff(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] frame = buildCommandFrame((byte) 0x81, counter ++, null, 0);
        byte[] response = transceiveFrame(frame, (byte) 0x91, timeout);
        if (response.length < 6) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[4] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
    }

    /**
     * Sends 0xA0 with data byte 0x01, checks the error code at byte 5 of the 0xB0 answer, and
     * returns the bytes from index 6 up to the checksum. An answer of exactly seven bytes has none
     * and raises NoDataException.
     */
    final byte[] getFirmwareInfo(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] data = new byte[] {
            0x01
        };
        byte[] frame = buildCommandFrame((byte) 0xA0, counter ++, data, data.length);
        byte[] response = transceiveFrame(frame, (byte) 0xB0, timeout);
        if (response.length < 7) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[5] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
        int resultLength = response.length - 7;
        if (resultLength > 0) {
            byte[] result = new byte[resultLength];
            System.arraycopy(response, 6, result, 0, result.length);
            return result;
        } else {
            throw new NoDataException();
        }
    }

    /**
     * Returns the internal array itself, so callers see later changes to the slot entries.
     */
    final BluetoothReader[] getSlots() {
        return slots;
    }

    /**
     * Only notifications from notifyCharacteristic are handled. The value is appended to
     * receiveBuffer, then complete frames are taken out one by one, and extractFrame is called
     * with null to drain frames already buffered.
     */
    @Override
    final void handleNotification(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            UUID uuid = characteristic.getUuid();
            String sUuid = uuid.toString();
            if (characteristic == notifyCharacteristic) {
                byte[] frame = extractFrame(value);
                for (; frame != null; frame = extractFrame(null)) {
                    // Frame code 0x05 is an event. Only a slot-status event (byte 5 equal to 0x50,
                    // more than seven bytes) is acted on; other 0x05 frames are dropped, and all
                    // other frames go to processFrame.
                    if (frame[4] == 0x05) {
                        if (frame.length > 7 && frame[5] == 0x50 /* Slot status */) {
                            for (int i = 0; i < slots.length; i ++) {
                                int oldState = 0;
                                int newState = 0;
                                synchronized (slots[i].state) {
                                    oldState = slots[i].state.getValue();
                                    // Bit i*2 of byte 6 belongs to slot i, so 0x04 marks only slot
                                    // 1 and 0x01 only slot 0. A set bit raises state 0 or 1 to 2,
                                    // and a clear bit sets 1.
                                    if ((frame[6] & (0x01 << (i * 2))) != 0x00) {
                                        if (slots[i].state.getValue() <= 1) {
                                            slots[i].state.setValue(2);
                                        }
                                    } else {
                                        slots[i].state.setValue(1);
                                    }
                                    newState = slots[i].state.getValue();
                                }
                                // The listener is called outside the lock with the states read
                                // inside it, even when the state did not change.
                                slots[i].onStateChanged(oldState, newState);
                            }
                        }
                    } else {
                        processFrame(frame);
                    }
                }
            }
        }
    }

    /**
     * Needs at least six bytes (start, two length bytes, sequence, code, checksum) and a last byte
     * equal to the checksum computed with the same offset and extent buildFrame uses. The length
     * field is not compared with the array size here.
     */
    private static boolean isValidFrame(byte[] frame) {
        boolean valid = false;
        if (frame.length < 1 + 2 + 1 + 1/* APDU code */ + 1) {
            valid = false;
        } else {
            if (checksum(frame, 1, frame.length - 2) == frame[frame.length - 1]) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Builds a transport frame from 0x02, the big-endian payload length, the sequence, the frame
     * code, the payload and a checksum, which is six bytes more than the payload. A 16-byte
     * payload gives a 22-byte frame with length bytes 00 10, and a null or empty payload gives a
     * six-byte frame such as the NACK.
     */
    private static byte[] buildFrame(byte sequence, byte apduCode, byte[] apdu) {
        int length = 0;
        if (apdu != null && apdu.length > 0) {
            length = apdu.length;
        }
        byte[] frame = new byte[1 + 2 + length + 1 + 1 + 1];
        frame[0] = (byte) 0x02;
        frame[1] = (byte) ((length >> 8) & 0xFF);
        frame[2] = (byte) (length & 0xFF);
        frame[3] = sequence;
        frame[4] = apduCode;
        if (apdu != null && apdu.length > 0) {
            System.arraycopy(apdu, 0, frame, 5, apdu.length);
        }
        frame[frame.length - 1] = checksum(frame, 1, frame.length - 2);
        return frame;
    }

    /**
     * Sends one inner command frame and returns the inner answer frame; requires getState() == 2
     * and both characteristics. Once authenticated on an encryption-capable device the command is
     * encrypted with sessionKey and sent with frame code 0x01, otherwise plain with 0x00.
     */
    @SuppressWarnings("null")
    private byte[] transceiveFrame(byte[] frame, byte responseCode, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {

        if (getState() != 2) {
            throw new NotConnectedException();
        }
        if (writeCharacteristic == null || notifyCharacteristic == null) {
            throw new CharacteristicNotFoundException();
        }
        byte frameCode = 0x00;
        byte[] response = null;
        if (encryptionSupported) {
            if (authenticated) {
                try {
                    frame = CryptoUtil.encrypt(sessionKey, frame);
                } catch (GeneralSecurityException e) {
                    throw new AuthenticationException();
                    
                }
                frameCode = 0x01;
            }
        }
        // The frame carries the sequence from before the increment; 127 is followed by 0 rather
        // than a negative byte.
        byte[] sendFrame = buildFrame(frameSequence, frameCode, frame);
        frameSequence ++;
        if (frameSequence < 0) {
            frameSequence = 0;
        }
        // Each failed wait, bad frame, wrong sequence or unexpected type costs one retry, and the
        // exception is thrown once retryCount drops below zero, so the eleventh failure ends the
        // exchange. The loop starts at state 1 and ends once BitOps.compare no longer reports
        // state below 4.
        int retryCount = 10;
        int maxRetry = retryCount;
        int state = 1;
        boolean error = false;
        while (BitOps.compare(state, 4) < 0) {
            switch (BitOps.actionFor(state)) {
                case 0:
                {
                    // Pending frames and buffered bytes are cleared before the write so that
                    // leftovers from earlier traffic are not read as this answer.
                    clearPending();
                    synchronized (receiveBuffer) {
                        receiveBuffer.reset();
                    }
                    writeValue(writeCharacteristic, sendFrame);
                    state = 2;
                } break;
                case 1:
                {
                    try {
                        // Each wait is 3000 ms; a timeout counts as a failure and, through the
                        // error flag, sends a NACK before the next wait.
                        response = receiveFrame(3000);
                    } catch (TimeoutException ex) {
                        retryCount --;
                        if (retryCount < 0) {
                            throw ex;
                        }
                        error = true;
                        break;
                    }
                    if (response != null) {
                        if (!isValidFrame(response)) {
                            retryCount --;
                            if (retryCount < 0) {
                                throw new InvalidResponseException("Frame length or checksum is incorrect");
                            }
                            error = true;
                            break;
                        }
                        // An ACK with our sequence moves on to waiting for the data frame, and the
                        // retry budget becomes timeout / 3000 + 1 waits; for example, 10000 ms
                        // gives 4 waits of 3000 ms.
                        if (response[4] == 0x02 /* ACK */) {
                            if (response[3] == sendFrame[3]) {
                                maxRetry = (int) (timeout / 3000 + 1);
                                retryCount = maxRetry;
                                state = 3;
                            } else {
                                retryCount --;
                                if (retryCount < 0) {
                                    throw new SequenceException("Invalid sequence number: " +
                                            (int) response[3] + " (" + (int) sendFrame[3] + ")");
                                }
                                state = 1;
                            }
                        } else if (response[4] == 0x03 /* NACK */) {
                            retryCount --;
                            if (retryCount < 0) {
                                throw new FrameTypeException(
                                        "Invalid frame type: " + (int) response[4]);
                            }
                            // When a NACK reports a different sequence, the frame is rebuilt with
                            // the device's sequence and frameSequence continues from one past it;
                            // state returns to 1 either way.
                            if (response[3] != sendFrame[3]) {
                                frameSequence = response[3];
                                sendFrame = buildFrame(frameSequence, frameCode, frame);
                                frameSequence ++;
                                if (frameSequence < 0) {
                                    frameSequence = 0;
                                }
                            }
                            state = 1;
                        } else if (response[4] != 0x00 && response[4] != 0x01 /* Data/Status */) {
                            retryCount --;
                            if (retryCount < 0) {
                                throw new FrameTypeException(
                                        "Invalid frame type: " + (int) response[4]);
                            }
                            state = 1;
                        } else {
                            // A data or status frame (code 0x00 or 0x01) with our sequence is
                            // accepted here even without an earlier ACK.
                            if (response[3] == sendFrame[3]) {
                                state = 4;
                            } else {
                                retryCount --;
                                if (retryCount < 0) {
                                    throw new SequenceException("Invalid sequence number: " +
                                            (int) response[3] + " (" + (int) sendFrame[3] + ")");
                                }
                                state = 1;
                            }
                        }
                    }
                } break;
                case 2:
                {
                    try {
                        response = receiveFrame(3000);
                    } catch (TimeoutException ex) {
                        retryCount --;
                        if (retryCount < 0) {
                            throw ex;
                        }
                        error = true;
                        break;
                    }
                    if (response != null) {
                        if (!isValidFrame(response)) {
                            retryCount --;
                            if (retryCount < 0) {
                                throw new InvalidResponseException("Frame length or checksum is incorrect");
                            }
                            error = true;
                            break;
                        }
                        // In this state, a frame with another sequence or type costs a retry but
                        // sends no NACK and leaves the state unchanged, so the next wait follows
                        // directly.
                        if (response[3] != sendFrame[3]) {
                            retryCount --;
                            if (retryCount < 0) {
                                throw new SequenceException("Invalid sequence number: " +
                                        (int) response[3] + " (" + (int) sendFrame[3] + ")");
                            }
                        } else {
                            if (response[4] != 0x00 && response[4] != 0x01 /* Data/Status */) {
                                retryCount --;
                                if (retryCount < 0) {
                                    throw new FrameTypeException(
                                            "Invalid frame type: " + (int) response[4]);
                                }
                            } else {
                                state = 4;
                            }
                        }
                    }
                } break;
            }
            // After a timeout or invalid frame, a NACK carrying the sent frame's sequence is
            // written and the state stays the same.
            if (error) {
                /* Send NACK and keep waiting in the same state */
                error = false;
                clearPending();
                synchronized (receiveBuffer) {
                    receiveBuffer.reset();
                }
                byte[] nackFrame = buildFrame(sendFrame[3], (byte) 0x03 /* NACK */, null);
                writeValue(writeCharacteristic, nackFrame);
            }
        }
        if (response == null) {
            throw new InvalidResponseException("Response frame is null");
        }
        byte[] result = null;
        int respLength = 0;
        // Frame code 0x01 means an encrypted payload of at least 16 bytes, decrypted with
        // sessionKey. Padding is cut using the inner length at bytes 2 and 3 plus five header and
        // checksum bytes, so an inner length of 3 keeps 8 of 16 decrypted bytes.
        if (response[4] == 0x01) {
            respLength = response.length - 6;
            if (respLength < 16) {
                throw new InvalidResponseException("Response length is incorrect");
            }
            byte[] encData = new byte[respLength];
            try {
                CryptoUtil.decryptBlock(sessionKey, response, 5, encData.length, encData, 0);
            } catch (GeneralSecurityException e) {
                throw new InvalidResponseException("Response could not be decrypted");
                
            }
            int payloadLength = ((encData[2] & 0xFF) << 8) | (encData[3] & 0xFF);
            payloadLength += 2;
            payloadLength += 3;
            if (payloadLength < respLength) {
                respLength = payloadLength;
            }
            result = new byte[respLength];
            System.arraycopy(encData, 0, result, 0, result.length);
        } else {
            // A plain payload runs from byte 5 up to the byte before the checksum.
            respLength = response.length - 5 - 1;
            result = new byte[respLength];
            System.arraycopy(response, 5, result, 0, result.length);
        }
        // The inner frame needs at least code, counter, two length bytes and checksum, and its
        // last byte must match the checksum of the bytes before it. Its code must equal
        // responseCode, which every caller here passes as the command code plus 0x10.
        if (result.length < 5 || checksum(result, 0, result.length - 1) != result[result.length - 1]) {
            throw new InvalidResponseException("Response length or checksum is incorrect");
        }
        if (result[0] != responseCode) {
            throw new MessageTypeException("Unexpected message type: " +
                    (int) result[0] + " (" + (int) responseCode + ")");
        }
        return result;
    }

    /**
     * Sends message 0xC0 and returns the 0xD0 answer from byte 4 up to but not including the
     * checksum, without checking an error code.
     */
    private byte[] transmitPlain(byte[] apdu, int apduLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] frame = buildCommandFrame((byte) 0xC0, counter ++, apdu, apduLength);
        byte[] response = transceiveFrame(frame, (byte) 0xD0, timeout);
        byte[] result = new byte[response.length - 5];
        System.arraycopy(response, 4, result, 0, result.length);
        return result;
    }

    /**
     * When connected, turns notifications off with a 5000 ms limit, catching every failure so that
     * super.close() still runs.
     */
    @Override
    synchronized void close() {
        String deviceName = getName();
        if (getState() == 2) {
            if (notifyCharacteristic != null) {
                try {
                    setNotify(notifyCharacteristic, false, 5000);
                } catch (ReaderLibraryException e) {
                    e.getMessage();
                } catch (InterruptedException e) {
                    
                } catch (TimeoutException e) {
                    
                }
            }
        }
        super.close();
    }

    /**
     * Sends message 0x80, checks the error code at byte 4 of the 0x90 answer, and returns the
     * bytes from index 5 up to the checksum; an answer with none raises NoDataException.
     */
    final byte[] powerOn(byte option, byte flags, int value, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] data = new byte[] {
            
        };
        byte[] frame = buildCommandFrame((byte) 0x80, counter ++, data, 6);
        byte[] response = transceiveFrame(frame, (byte) 0x90, timeout);
        if (response.length < 6) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[4] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
        int resultLength = response.length - 6;
        if (resultLength <= 0) {
            throw new NoDataException();
        }
        byte[] result = new byte[resultLength];
        System.arraycopy(response, 5, result, 0, result.length);
        return result;
    }

    /**
     * Uses the same chunking and 0x10 fetch loop as transmit, but each chunk goes through
     * transmitSlot. Without extended support, the APDU is prefixed with 0x01 and sent as message
     * 0xA2, whose 0xB2 answer has the error code at byte 5 and data from byte 6.
     */
    @SuppressWarnings("null")
    final byte[] receiveData(byte[] apdu, int apduLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] response = null;
        if (extendedApduSupported) {
            ApduBuffer sendBuffer = new ApduBuffer();
            int bytesToSend = apduLength;
            int payloadSize = bytesToSend;
            int apduCode = 0x00;
            if (bytesToSend > 261) {
                payloadSize = 261;
                apduCode = 0x01;
            }
            sendBuffer.data = apdu;
            sendBuffer.offset = 0;
            sendBuffer.length = payloadSize;
            sendBuffer.code = (byte) apduCode;
            // As in transmit, this local ApduBuffer shadows the receiveBuffer field.
            ApduBuffer receiveBuffer = transmitSlot(sendBuffer, timeout);
            bytesToSend -= payloadSize;
            int sendOffset = payloadSize;
            while (bytesToSend > 0) {
                payloadSize = bytesToSend;
                apduCode = 0x02;
                if (bytesToSend > 261) {
                    payloadSize = 261;
                    apduCode = 0x03;
                }
                sendBuffer.offset = sendOffset;
                sendBuffer.length = payloadSize;
                sendBuffer.code = (byte) apduCode;
                receiveBuffer = transmitSlot(sendBuffer, timeout);
                bytesToSend -= payloadSize;
                sendOffset += payloadSize;
            }
            sendBuffer.data = null;
            sendBuffer.offset = 0;
            sendBuffer.length = 0;
            sendBuffer.code = 0x10;
            boolean end = false;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (!end) {
                if (receiveBuffer.data != null && receiveBuffer.length > 0) {
                    try {
                        outputStream.write(receiveBuffer.data);
                    } catch (IOException ignore) {
                        
                    }
                }
                if (receiveBuffer.code == 0x10 || receiveBuffer.code == 0x01 || receiveBuffer.code == 0x03) {
                    receiveBuffer = transmitSlot(sendBuffer, timeout);
                } else {
                    end = true;
                }
            }
            response = outputStream.toByteArray();
        } else {
            byte[] data = new byte[1 + apduLength];
            data[0] = 0x01;
            System.arraycopy(apdu, 0, data, 1, apduLength);
            byte[] frame = buildCommandFrame((byte) 0xA2, counter ++, data, data.length);
            byte[] rframe = transceiveFrame(frame, (byte) 0xB2, timeout);
            if (rframe.length < 7) {
                throw new InvalidResponseException("Response length is too short");
            }
            int errorCode = rframe[5] & 0xFF;
            if (errorCode != 0x00) {
                throw new ApduException(errorCode);
            }
            int resultLength = rframe.length - 7;
            byte[] result = null;
            if (resultLength >= 0) {
                result = new byte[resultLength];
                System.arraycopy(rframe, 6, result, 0, result.length);
            }
            response = result;
        }
        return response;
    }

    /**
     * Works like transmitCommand but sends message 0xA4 with 0x01 before the chaining code, and
     * the 0xB4 answer is one byte further in: error code at 5, chaining code at 6, data from 7. A
     * 10-byte answer thus carries 2 data bytes.
     */
    private ApduBuffer transmitSlot(ApduBuffer buffer, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] command = new byte[1 + 1 + buffer.length];
        command[0] = 0x01;
        command[1] = buffer.code;
        if (buffer.data != null && buffer.length > 0) {
            System.arraycopy(buffer.data, buffer.offset, command, 1 + 1, buffer.length);
        }
        byte[] frame = buildCommandFrame((byte) 0xA4, counter ++, command, command.length);
        byte[] response = transceiveFrame(frame, (byte) 0xB4, timeout);
        if (response.length < 7) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[5] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
        if (response.length < 8) {
            throw new InvalidResponseException("Response length is too short");
        }
        ApduBuffer result = new ApduBuffer();
        result.code = response[6];
        result.length = response.length - 8;
        if (result.length >= 0) {
            result.data = new byte[result.length];
            System.arraycopy(response, 7, result.data, 0, result.length);
        }
        return result;
    }

    /**
     * Returns 0 for any slot without contacting the device.
     */
    @Override
    int getStatus(int slotNumber, long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        return 0x00;
    }

    /**
     * Returns null without sending anything.
     */
    @Override
    byte[] transmitRaw(byte[] apdu, int apduLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        return null;
    }

    /**
     * Returns null without waiting for the device.
     */
    @Override
    byte[] readData(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        return null;
    }

    /**
     * Builds a five-byte 0xA3 message. Byte 0 is 0x01, and byte 1 packs the write count in the
     * high nibble and the retry count in the low one, so 1 and 3 give 0x13. Bytes 2 to 4 are 0x00
     * or 0x01 for getIfsc() values 1 and 2, then the guard time, then either the buffer offset or
     * getApduP1 and getApduIns packed as nibbles. Any other getIfsc() value is rejected before
     * anything is sent.
     */
    final void setProtocol(AtrParser atrParser, long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {

        byte dataLength = 5;
        byte[] data = new byte[dataLength];

        int selectedProtocol = atrParser.getIfsc();
        TransferCounters protocolProperties = atrParser.getProtocolParams();
        data[0] = 0x01;
        data[1] = (byte) ((protocolProperties.getWriteCount() << 4) |
                (protocolProperties.getRetryCount() << 0));

        if (selectedProtocol == 1) {
            BufferState params = atrParser.getT0Params();
            data[2] = 0x00;
            data[3] = (byte) atrParser.getGuardTime();
            data[4] = (byte) params.getBufferOffset();
        } else if (selectedProtocol == 2) {
            ApduHeader params = atrParser.getT1Params();
            data[2] = 0x01;
            data[3] = (byte) atrParser.getGuardTime();
            data[4] = (byte) ((params.getApduP1() << 4) |
                    (params.getApduIns() << 0));
        } else {
            throw new IllegalArgumentException("Invalid selected protocol");
        }

        byte[] frame = buildCommandFrame((byte) 0xA3, counter ++, data, data.length);
        byte[] response = transceiveFrame(frame, (byte) 0xB3, timeout);
        if (response.length < 7) {
            throw new InvalidResponseException("Response length is too short");
        }
        int errorCode = response[5] & 0xFF;
        if (errorCode != 0x00) {
            throw new ApduException(errorCode);
        }
    }

    @Override
    final int getReaderType() {
        return BluetoothTerminalManager.TERMINAL_TYPE_AMR220_C;
    }

    /**
     * IOCTL_ESCAPE goes through transmitPlain. Code 4000 sends message 0x44 and returns the 0x54
     * answer from byte 4 up to the checksum, and any other code throws before anything is sent.
     */
    @Override
    byte[] control(int controlCode, byte[] apdu, int apduLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte[] response = null;
        if (controlCode == BluetoothTerminalManager.IOCTL_ESCAPE) {
            response = transmitPlain(apdu, apduLength, timeout);
        } else if (controlCode == 4000) {
            byte[] frame = buildCommandFrame((byte) 0x44, counter ++, apdu, apduLength);
            byte[] rframe = transceiveFrame(frame, (byte) 0x54, timeout);
            byte[] result = new byte[rframe.length - 5];
            System.arraycopy(rframe, 4, result, 0, result.length);
            response = result;
        } else {
            throw new IllegalArgumentException("Invalid control code: " + controlCode);
        }
        return response;
    }

    /**
     * Appends chunk to receiveBuffer and removes at most one complete frame, returning null while
     * none is complete. Bytes before the first 0x02 are dropped together with that frame, and if
     * no 0x02 is buffered at all the buffer is cleared.
     */
    private byte[] extractFrame(byte[] chunk) {
        byte[] result = null;
        synchronized (receiveBuffer) {
            if (chunk != null && chunk.length > 0) {
                try {
                    receiveBuffer.write(chunk);
                } catch (IOException e) {
                    
                }
            }
            if (receiveBuffer.size() < (1 + 2)) {
                return null;
            }
            byte[] packet = receiveBuffer.toByteArray();
            // For example, buffered bytes FF 02 00 01 05 00 AA 7C 02 hold a frame starting at
            // index 1 with payload length 1. Seven bytes are returned, and the trailing 02 stays
            // for the next call.
            int frameStartIndex = 0;
            boolean foundStart = false;
            for (int i = 0; i < packet.length; i ++) {
                if (packet[i] == (byte) 0x02) {
                    foundStart = true;
                    frameStartIndex = i;
                    break;
                }
            }
            if (!foundStart) {
                receiveBuffer.reset();
            } else {
                /* Wait until the length field is complete */
                if (packet.length < frameStartIndex + 1 + 2) {
                    return null;
                }
                int payloadLength = ((packet[frameStartIndex + 1] & 0xFF) << 8)
                        | (packet[frameStartIndex + 2] & 0xFF);
                // The total is the payload length plus six, the same layout buildFrame produces.
                int frameLength = 1 + 2 + 1 + 1 + payloadLength + 1;
                if (packet.length < frameStartIndex + frameLength) {
                    return null;
                }
                result = new byte[frameLength];
                System.arraycopy(packet, frameStartIndex, result, 0, result.length);
                int nextFrameIndex = frameStartIndex + frameLength;
                int remainingLength = packet.length - nextFrameIndex;
                if (remainingLength <= 0) {
                    receiveBuffer.reset();
                } else {
                    byte[] remainingBytes = new byte[remainingLength];
                    System.arraycopy(packet, nextFrameIndex, remainingBytes, 0, remainingBytes.length);
                    receiveBuffer.reset();
                    try {
                        receiveBuffer.write(remainingBytes);
                    } catch (IOException e) {
                        
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Lays out code, counter, big-endian data length, data and a checksum taken from offset 0 over
     * frame.length - 1 bytes, the same check transceiveFrame applies to answers. The frame is five
     * bytes plus the data, so three data bytes make eight.
     */
    private static byte[] buildCommandFrame(byte code, byte counter, byte[] data, int length) {
        int frameLength = 5;
        if (data != null && length > 0) {
            frameLength += length;
        }
        byte[] frame = new byte[frameLength];
        frame[0] = code;
        frame[1] = counter;
        frame[2] = (byte) ((length >> 8) & 0xFF);
        frame[3] = (byte) (length & 0xFF);
        if (data != null && length > 0) {
            System.arraycopy(data, 0, frame, 4, length);
        }
        frame[frame.length - 1] = checksum(frame, 0, frame.length - 1);
        return frame;
    }
}
