/*
 * Drives a Bluetooth LE smart-card reader over GATT. initialize connects, discovers services,
 * enables notifications and reads the firmware version to decide whether protocol switching and
 * chained APDU transfer are used, then runs a mutual authentication that derives a session key.
 * Each request after that goes through sendAndReceive, which writes a checksummed frame to the
 * write characteristic. It then waits for replies that onCharacteristicChanged rebuilds from
 * 20-byte notification chunks, checks, decrypts once authenticated, and queues with addResponse.
 * Shared state is the authentication flag and session key, the chunk reassembly buffer, the
 * battery value under batteryLock, and the card state under readerInfo's lock.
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

import javax.smartcardio.CardException;

/**
 * The Bluetooth card connection class.
 * <p>
 * This class shall only be instantiated inside this package.
 */
final class BluetoothCardConnection extends BaseBluetoothReader {

    /* Main service UUID */
    private static final UUID mainServiceUuid = UUID
            .fromString("AE44180A-6E87-DF33-ADB8-51DFD29BE725");
    /* Name characteristic UUID */
    private static final UUID nameCharacteristicUuid = UUID
            .fromString("AE442A24-6E87-DF33-ADB8-51DFD29BE725");
    /* Model characteristic UUID */
    private static final UUID modelCharacteristicUuid = UUID
            .fromString("AE442A25-6E87-DF33-ADB8-51DFD29BE725");
    /* Firmware characteristic UUID */
    private static final UUID firmwareCharacteristicUuid = UUID
            .fromString("AE442A26-6E87-DF33-ADB8-51DFD29BE725");
    /* Manufacturer characteristic UUID */
    private static final UUID manufacturerCharacteristicUuid = UUID
            .fromString("AE442A29-6E87-DF33-ADB8-51DFD29BE725");

    /* Battery service UUID */
    private static final UUID batteryServiceUuid = UUID
            .fromString("AE44180F-6E87-DF33-ADB8-51DFD29BE725");
    /* Battery level characteristic UUID */
    private static final UUID batteryLevelUuid = UUID
            .fromString("AE442A19-6E87-DF33-ADB8-51DFD29BE725");

    /* APDU service UUID */
    private static final UUID apduServiceUuid = UUID
            .fromString("AE448001-6E87-DF33-ADB8-51DFD29BE725");
    /* Read characteristic UUID */
    private static final UUID apduNotifyUuid = UUID
            .fromString("AE448002-6E87-DF33-ADB8-51DFD29BE725");
    /* Write characteristic UUID */
    private static final UUID apduWriteUuid = UUID
            .fromString("AE448003-6E87-DF33-ADB8-51DFD29BE725");
    /* Status characteristic UUID */
    private static final UUID statusNotifyUuid = UUID
            .fromString("AE448004-6E87-DF33-ADB8-51DFD29BE725");

    /* The supported service UUIDs */
    static final UUID serviceUuids[] = {apduServiceUuid};

    /**
     * Sends one piece of a chained APDU exchange as a 0x67 frame whose payload is the piece's type
     * byte followed by its slice of data, and waits for reply id 0x17. Returns the reply's type
     * byte and payload; missing bytes give an empty payload rather than an exception.
     */
    private TransferFrame transceiveFrame(TransferFrame query, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // One extra leading byte carries the type, so an empty piece still sends a one-byte
        // payload.
        byte trama[] = new byte[1 + query.length];
        trama[0] = query.type;
        if (query.data != null && query.length > 0) {
            System.arraycopy(query.data, query.offset, trama, 1, query.length);
        }
        // buildFrame copies from index 0, so the slice at query.offset is copied into trama first.
        byte resp[] = sendAndReceive(buildFrame((byte)0x67, trama, trama.length), (byte)0x17, timeout);

        TransferFrame response = new TransferFrame();
        // The reply's first payload byte (index 3, after code and two length bytes) is the piece
        // type. A reply too short to hold it leaves type 0, which transmitApdu treats as the final
        // piece.
        if (resp.length > 4) {
            response.type = resp[3];
        }
        // Subtracts the 3-byte header, the type byte and the trailing checksum; for example a
        // 10-byte reply gives a 5-byte payload copied from resp[4] to resp[8].
        response.length = resp.length - 5;
        if (response.length < 0) {
            response.length = 0;
        }
        response.data = new byte[response.length];
        if (response.length > 0) {
            System.arraycopy(resp, 4, response.data, 0, response.length);
        }
        return response;
    }

    /** Internal transfer frame structure. */
    private final class TransferFrame {
        /**
         * Piece type exchanged with the reader: 0x00 single, 0x01 first of several, 0x03 middle,
         * 0x02 last, 0x10 a request for the next response piece.
         */
        private byte type;
        private byte[] data;
        /**
         * offset and length select the slice of data to send, so the command buffer is never
         * copied per piece.
         */
        private int offset;
        private int length;
    }

    /**
     * Accepts a frame only if it has at least header plus checksum (4 bytes) and its last byte
     * equals computeChecksum over every byte before it.
     */
    private static boolean verifyChecksum(byte[] frame) {
        return frame != null && frame.length >= 4 &&
                computeChecksum(frame, 0, frame.length - 1) == frame[frame.length - 1];
    }

    /**
     * Frame layout is code, little-endian length, data, checksum; the length field counts the data
     * plus the checksum byte. For example 5 data bytes give len 6 and a 9-byte frame.
     */
    private static byte[] buildFrame(byte code, byte[] data, int length) {
        int total;
        int len;

        // Null data or a non-positive length still yields a valid 4-byte frame with len 1.
        if (data == null || length <= 0) {
            len = 1;
            total = 4;
        } else {
            len = 1 + length;
            total = 4 + length;
        }

        byte[] frame = new byte[total];
        frame[0] = code;
        // Length is split into low and high bytes, which appendPacket reads back and adds 3 to get
        // the full frame size.
        frame[1] = (byte)(len & 0xFF);
        frame[2] = (byte)((len >> 8) & 0xFF);

        if (data != null && length > 0) {
            System.arraycopy(data, 0, frame, 3, length);
        }

        // The checksum covers code, length and data, matching what verifyChecksum checks on
        // incoming frames.
        frame[frame.length - 1] = computeChecksum(frame, 0, frame.length - 1);
        return frame;
    }

    /**
     * Once true, sendAndReceive encrypts every outgoing frame and incoming 0x22 frames are
     * decrypted. It is cleared only when initialize starts from a fresh connection.
     */
    private boolean authenticated;
    /**
     * Long-term key used only by the authentication exchange in initialize. setKey overwrites it
     * in place, so a new key applies at the next authentication only.
     */
    private byte[] cryptoKey = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
            (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
            (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
            (byte)0xFF};
    /**
     * Filled during authentication from 8 bytes of the card random and 8 of the host random, then
     * used for every encrypted frame in both directions.
     */
    private byte[] sessionKey = new byte[16];
    private BluetoothGattCharacteristic nameCharacteristic;
    private BluetoothGattCharacteristic modelCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic manufacturerCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic responseCharacteristic;
    private BluetoothGattCharacteristic statusCharacteristic;

    /**
     * Set by battery notifications or a direct read; batteryKnown tells readBatteryStatus whether
     * a fresh read is needed. Both are only touched under batteryLock.
     */
    private int batteryLevel;
    private boolean batteryKnown;
    private final Object batteryLock = new Object();

    /**
     * Reassembly state for the response characteristic: how many 20-byte notifications are still
     * expected and the exact size the last one must have.
     */
    private int remainingChunks;
    private int lastChunkSize;
    /**
     * Collects the chunks of the frame being rebuilt; it is reset at the first chunk of each
     * frame.
     */
    private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

    /**
     * Chosen from the firmware version in initialize; they decide whether selectProtocol sends
     * protocol parameters and whether transmitApdu uses chained 0x67 frames.
     */
    private boolean supportsProtocolSwitch;
    private boolean chainedApduSupported;

    /**
     * Constructor to create a connection object.
     */
    BluetoothCardConnection(BluetoothTerminalManager bluetoothTerminalManager,
                            BluetoothDevice bluetoothDevice) {

        super(bluetoothTerminalManager, bluetoothDevice);

        // Protocols 3 sets both bits 1 and 2, which selectProtocol tests against the caller's
        // mask.
        readerInfo.setProtocols(3);
        readerInfo.setCardState(0);
        readerInfo.setDefaultClock(4800);
        readerInfo.setDataRate(12903);
        readerInfo.setMaxDataRate(600000);
    }

    @Override
    final synchronized void disconnect() {

        getName();

        // Notifications are switched off only on an active link (state 2). Each failure is
        // swallowed so the remaining characteristics and super.disconnect are still handled.
        if (getConnectionState() == 2) {

            if (batteryCharacteristic != null) {
                try {
                    setNotification(batteryCharacteristic, false, 5000);

                } catch (ReaderException e) {

                    e.getMessage();

                } catch (InterruptedException e) {

                } catch (TimeoutException e) {

                }
            }

            if (responseCharacteristic != null) {
                try {
                    setNotification(responseCharacteristic, false, 5000);

                } catch (ReaderException e) {

                    e.getMessage();

                } catch (InterruptedException e) {

                } catch (TimeoutException e) {

                }
            }

            if (statusCharacteristic != null) {
                try {
                    setNotification(statusCharacteristic, false, 5000);

                } catch (ReaderException e) {

                    e.getMessage();

                } catch (InterruptedException e) {

                } catch (TimeoutException e) {

                }
            }
        }


        // Always reached, whatever the notification calls did.
        super.disconnect();
    }

    @Override
    final void initialize(long timeout) throws ReaderException, InterruptedException, TimeoutException {

        // Discovery, notification setup and firmware probing run only from connection state 0.
        // Authentication below runs on any call while not yet authenticated.
        if (getConnectionState() == 0) {

            nameCharacteristic = null;
            modelCharacteristic = null;
            firmwareCharacteristic = null;
            manufacturerCharacteristic = null;
            batteryCharacteristic = null;
            writeCharacteristic = null;
            responseCharacteristic = null;

            // Drops any half-rebuilt frame left from an earlier link so the first notification
            // starts a new frame.
            responseBuffer.reset();
            remainingChunks = 0;
            lastChunkSize = 0;

            authenticated = false;
            batteryLevel = 0;
            batteryKnown = false;
            supportsProtocolSwitch = false;
            chainedApduSupported = false;

            synchronized(readerInfo) {
                readerInfo.setCardState(0);
            }

            // connect and discoverServices must finish before getServices returns the device's
            // services.
            connect(timeout);

            discoverServices(timeout);

            // Characteristics are picked by service UUID. Name, model and manufacturer may stay
            // null, and getDeviceInfo then returns null for them.
            List<BluetoothGattService> gattServices = getServices();
            if (gattServices != null) {

                for (BluetoothGattService gattService : gattServices) {

                    UUID uuid = gattService.getUuid();
                    if (uuid != null) {

                        if (uuid.equals(mainServiceUuid)) {
                            nameCharacteristic = gattService.getCharacteristic(nameCharacteristicUuid);
                            modelCharacteristic = gattService.getCharacteristic(modelCharacteristicUuid);
                            firmwareCharacteristic = gattService.getCharacteristic(firmwareCharacteristicUuid);
                            manufacturerCharacteristic = gattService.getCharacteristic(manufacturerCharacteristicUuid);

                        } else if (uuid.equals(batteryServiceUuid)) {
                            batteryCharacteristic = gattService.getCharacteristic(batteryLevelUuid);

                        } else if (uuid.equals(apduServiceUuid)) {
                            writeCharacteristic = gattService.getCharacteristic(apduWriteUuid);
                            responseCharacteristic = gattService.getCharacteristic(apduNotifyUuid);
                            statusCharacteristic = gattService.getCharacteristic(statusNotifyUuid);
                        }
                    }
                }
            }

            // Firmware, battery and all three APDU characteristics are required; without any of
            // them the connection cannot work, so setup stops here.
            if (firmwareCharacteristic == null || batteryCharacteristic == null
                    || writeCharacteristic == null || responseCharacteristic == null
                    || statusCharacteristic == null) {
                throw new ServiceNotFoundException();
            }

            // Notifications must be on before any frame is written, since replies and status
            // changes arrive only as notifications.
            setNotification(batteryCharacteristic, true, timeout);

            setNotification(responseCharacteristic, true, timeout);

            setNotification(statusCharacteristic, true, timeout);



            // The firmware string is read once here to pick the feature flags, and decoded as
            // UTF-8; an empty or missing value becomes "".
            readCharacteristic(firmwareCharacteristic, timeout);
            byte[] bytes = firmwareCharacteristic.getValue();
            String firmwareVer;
            if (bytes == null || bytes.length <= 0) {
                firmwareVer = "";

            } else {
                try {
                    firmwareVer = new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e1) {
                    firmwareVer = "";
                }
            }

            // Collects digits into major and minor, moving to the next part at each '.', skipping
            // other characters and stopping at a second '.'. For example "v3.05.1" gives major "3"
            // and minor "05".
            String version[] = new String[] { "", "" };
            int index = 0;
            for (int i = 0; i < firmwareVer.length(); i++) {

                char c = firmwareVer.charAt(i);

                if (index < 2) {
                    if (c == '.') {
                        index++;

                    } else if (c >= '0' && c <= '9') {
                        version[index] += c;
                    }

                } else {
                    break;
                }
            }

            // An empty part counts as 0. A digit run too long for int makes Integer.parseInt throw
            // NumberFormatException.
            int major = version[0].isEmpty() ? 0 : Integer.parseInt(version[0]);
            int minor = version[1].isEmpty() ? 0 : Integer.parseInt(version[1]);



            supportsProtocolSwitch = false;
            chainedApduSupported = false;
            // Example: 3.05 lands in case 3 with minor 5, so chained APDUs are on and protocol
            // switching is off. 1.20 turns both on, and anything 0.x turns both off.
            switch (major) {


                case 6:
                    if (minor >= 1) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = true;

                    } else if (minor >= 0) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = false;

                    } else {
                        supportsProtocolSwitch = false;
                        chainedApduSupported = false;
                    }
                    break;

                case 3:
                    if (minor >= 10) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = true;

                    } else if (minor >= 2) {
                        supportsProtocolSwitch = false;
                        chainedApduSupported = true;

                    } else {
                        supportsProtocolSwitch = false;
                        chainedApduSupported = false;
                    }
                    break;

                case 2:
                    if (minor >= 10) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = true;

                    } else if (minor >= 2) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = false;

                    } else {
                        supportsProtocolSwitch = false;
                        chainedApduSupported = false;
                    }
                    break;

                case 1:
                    if (minor >= 20) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = true;

                    } else if (minor >= 12) {
                        supportsProtocolSwitch = true;
                        chainedApduSupported = false;

                    } else {
                        supportsProtocolSwitch = false;
                        chainedApduSupported = false;
                    }
                    break;

                case 0:
                    supportsProtocolSwitch = false;
                    chainedApduSupported = false;
                    break;

                // Majors not listed here, such as 4, 5 or 7 and above, enable both features.
                default:
                    supportsProtocolSwitch = true;
                    chainedApduSupported = true;
                    break;
            }

        }

        // Failure at any step throws AuthenticationException and leaves authenticated false, so
        // the next initialize call repeats the exchange.
        if (!authenticated) {

            // Mutual authentication: exchange random numbers and derive the session key
            byte[] key = cryptoKey;

            // The empty 0x70 request must be answered by id 0x20 carrying at least 16 encrypted
            // bytes after the 3-byte header.
            byte[] trama = buildFrame((byte)0x70, null, 0);
            byte[] cmd = sendAndReceive(trama, (byte)0x20, timeout);

            if (cmd.length < 16+2+2) {
                throw new AuthenticationException();
            }
            byte[] encBlock = cmd;

            // The card's random challenge is the 16 bytes at offset 3, processed with the
            // long-term key.
            byte[] cardRandom0 = new byte[16];
            try {
                CryptoUtils.decrypt(key, encBlock, 3, 16, cardRandom0, 0);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }

            // The host's own random and the card's random are joined host first into a 32-byte
            // block, processed with the long-term key and sent as a 0x71 frame.
            byte[] hostRandom0 = new byte[16];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(hostRandom0);

            byte[] sendBlock0 = new byte[16+16];
            System.arraycopy(hostRandom0, 0, sendBlock0, 0, 16);
            System.arraycopy(cardRandom0, 0, sendBlock0, 16, 16);
            byte[] encSendBlock0 = new byte[16+16];
            try {
                CryptoUtils.decrypt(key, sendBlock0, 0, sendBlock0.length, encSendBlock0, 0);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }

            trama = buildFrame((byte)0x71, encSendBlock0, encSendBlock0.length);
            cmd = sendAndReceive(trama, (byte)0x21, timeout);

            if (cmd.length < 16+2+2) {
                throw new AuthenticationException();
            }
            byte[] encBlock1 = cmd;

            // The 0x21 reply must give back the host random; a mismatch means the two sides do not
            // share cryptoKey.
            byte[] revCardRandom0 = new byte[16];
            try {
                CryptoUtils.decrypt(key, encBlock1, 3, 16, revCardRandom0, 0);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }

            if (!Arrays.equals(hostRandom0, revCardRandom0)) {
                throw new AuthenticationException();
            }

            // Session key = card random bytes 0 to 7 followed by host random bytes 0 to 7.
            System.arraycopy(cardRandom0, 0, sessionKey, 0, 8);
            System.arraycopy(hostRandom0, 0, sessionKey, 8, 8);

            // Set before the 0x65 request, so that request and all later ones travel encrypted
            // with the new session key.
            authenticated = true;

            trama = buildFrame((byte)0x65, null, 0);
            cmd = sendAndReceive(trama, (byte)0x14, timeout);

            // The first payload byte of the 0x14 reply is the slot status; a reply with no payload
            // counts as status 0.
            int status = 0;
            if (cmd.length > 4) {
                status = 0xFF & cmd[3];
            }

            synchronized(readerInfo) {

                // Status 1 sets state 1. Status 2 or 3 raise the state to 2 only from 0 or 1, so a
                // card already at state 6 keeps it. Any other value sets 0.
                switch (status) {

                    case 0x01:
                        readerInfo.setCardState(1);
                        break;

                    case 0x02:
                    case 0x03:
                        if (readerInfo.getCardState() <= 1) {
                            readerInfo.setCardState(2);
                        }
                        break;

                    case 0x00:
                    default:
                        readerInfo.setCardState(0);
                        break;
                }
            }

        }

    }

    @Override
    final int getSlotCount() {

        return 0;
    }

    @Override
    final synchronized String getDeviceInfo(int id, long timeout)
            throws CardException {

        checkConnected();

        // Ids are mapped to fields as written: the model-number id reads nameCharacteristic and
        // the serial-number id reads modelCharacteristic.
        BluetoothGattCharacteristic characteristic = null;
        try {
            String value;

            switch (id) {

                case BluetoothTerminalManager.DEVICE_INFO_MODEL_NUMBER_STRING:
                    characteristic = nameCharacteristic;
                    break;

                case BluetoothTerminalManager.DEVICE_INFO_SERIAL_NUMBER_STRING:
                    characteristic = modelCharacteristic;
                    break;

                case BluetoothTerminalManager.DEVICE_INFO_FIRMWARE_REVISION_STRING:
                    characteristic = firmwareCharacteristic;
                    break;

                case BluetoothTerminalManager.DEVICE_INFO_MANUFACTURER_NAME_STRING:
                    characteristic = manufacturerCharacteristic;
                    break;
            }

            // Reads the value fresh from the device each call and decodes it as UTF-8; an empty
            // value gives "".
            if (characteristic != null) {
                readCharacteristic(characteristic, timeout);

                byte[] bytes = characteristic.getValue();
                if (bytes == null || bytes.length <= 0) {
                    value = "";
                } else {
                    try {
                        value = new String(bytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        value = "";
                    }
                }

                return value;
            }

        } catch (ReaderException e) {
            throw new CardException("getDeviceInfo() failed", e);

        } catch (InterruptedException e) {
            throw new CardException("getDeviceInfo() failed", e);

        } catch (TimeoutException e) {
            throw new CardException("getDeviceInfo() failed", e);
        }

        // Reached for an unknown id or a characteristic the device does not offer.
        return null;
    }

    @Override
    final synchronized int readBatteryStatus(long timeout)
            throws CardException {

        checkConnected();

        int battery;
        boolean ready;
        // Copies the cached value under the lock so a notification cannot change it halfway
        // through this method.
        synchronized(batteryLock) {
            battery = batteryLevel;
            ready = batteryKnown;
        }

        // With no value yet, the level is read directly; the first payload byte is the level.
        if (!ready) {
            try {
                readCharacteristic(batteryCharacteristic, timeout);

                byte[] bytes = batteryCharacteristic.getValue();
                if (bytes == null || bytes.length <= 0) {
                    throw new InvalidResponseException("Response length is incorrect");
                }

                battery = 0xFF & bytes[0];

                // If a notification set the value while the read was in progress, that value is
                // kept and returned instead of the one just read.
                synchronized (batteryLock) {
                    if (!batteryKnown) {
                        batteryLevel = battery;
                        batteryKnown = true;
                    } else {
                        battery = batteryLevel;
                    }
                }

            } catch (ReaderException e) {
                throw new CardException("getBatteryStatus() failed", e);

            } catch (InterruptedException e) {
                throw new CardException("getBatteryStatus() failed", e);

            } catch (TimeoutException e) {
                throw new CardException("getBatteryStatus() failed", e);
            }
        }

        int status;
        // 0x00 means none, 0xFE full, 0xFF USB plugged; every other value, for example 0x40,
        // reports low.
        switch (battery) {

            case 0x00:
                status = BluetoothTerminalManager.BATTERY_STATUS_NONE;
                break;

            case 0xFE:
                status = BluetoothTerminalManager.BATTERY_STATUS_FULL;
                break;

            case 0xFF:
                status = BluetoothTerminalManager.BATTERY_STATUS_USB_PLUGGED;
                break;

            default:
                status = BluetoothTerminalManager.BATTERY_STATUS_LOW;
                break;
        }

        return status;
    }

    @Override
    final byte[] sendControl(int id, byte[] data, int dataLength, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // Only the escape control code is accepted; any other id throws before anything is sent.
        switch (id) {

            case BluetoothTerminalManager.IOCTL_ESCAPE:
                break;

            default:
                throw new IllegalArgumentException("Invalid control code: " + id);
        }

        byte[] dataOut = null;
        int len = 0;

        // Data goes out as a 0x6B frame and must be answered by id 0x15.
        byte trama[] = buildFrame((byte)0x6B, data, dataLength);
        byte resp[] = sendAndReceive(trama, (byte)0x15, timeout);

        // Strips the 3-byte header and trailing checksum; a 7-byte reply yields 3 bytes copied
        // from resp[3].
        len = resp.length - 4;
        if (len < 0) {
            len = 0;
        }

        dataOut = new byte[len];
        if (len > 0) {
            System.arraycopy(resp, 3, dataOut, 0, len);
        }

        return dataOut;
    }

    @Override
    final void setKey(byte[] key) {

        // Null restores the default key in place; any length other than 16 is rejected without
        // changing the key.
        if (key == null) {
            Arrays.fill(cryptoKey, (byte)0xFF);

        } else if (key.length == 16) {
            System.arraycopy(key, 0, cryptoKey, 0, key.length);

        } else {
            throw new IllegalArgumentException("Key length must be 16 bytes");
        }
    }

    @Override
    final byte[] readCardData(long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // Card state is cleared before the 0x63 request and its 0x13 reply, ahead of fetching the
        // ATR.
        card.reset();

        byte trama[] = buildFrame((byte)0x63, null, 0);
        sendAndReceive(trama, (byte)0x13, timeout);

        // Short pause between the two requests before asking for the ATR.
        Thread.sleep(10);

        trama = buildFrame((byte)0x62, null, 0);
        byte resp[] = sendAndReceive(trama, (byte)0x12, timeout);

        byte cardData[] = null;

        // The ATR is the payload between header and checksum; an empty payload throws
        // InvalidAtrException.
        int len = resp.length - 4;
        if (len <= 0) {
            throw new InvalidAtrException();
        }
        cardData = new byte[len];
        System.arraycopy(resp, 3, cardData, 0, cardData.length);

        // The card gets its own copy, so the caller may change the returned array without
        // affecting the parsed ATR.
        card.setAtr(cardData.clone());

        // Parsing and re-sending parameters happen under readerInfo's lock. Parameters are re-sent
        // only when switching is supported and a protocol was already set (state 6).
        synchronized(readerInfo) {
            card.parseAtr();
            if (supportsProtocolSwitch) {
                if (readerInfo.getCardState() == 6) {
                    sendProtocolParams(timeout);
                }
            }
        }

        return cardData;
    }

    @Override
    final byte[] transmitApdu(byte[] commandApdu, int commandApduLength, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        byte[] responseApdu;

        // Chained mode splits the command into pieces of at most 0x105 (261) bytes. For example a
        // 600-byte APDU goes as 261 bytes type 1, 261 bytes type 3, then 78 bytes type 2.
        if (chainedApduSupported) {

            int offset = 0;
            int remaining = commandApduLength;
            // A command of 261 bytes or less goes as a single type-0 piece; a zero-length one
            // sends only the type byte.
            boolean more = (remaining > 0x105);
            byte type = 0;
            int len = remaining;

            if (more) {
                len = 0x105;
            }

            // One TransferFrame is reused for every piece, with only offset, length and type
            // changed between sends.
            TransferFrame frm = new TransferFrame();
            frm.data = commandApdu;
            frm.offset = 0;
            frm.length = len;
            frm.type = (byte)(more ? 0x01 : 0x00);

            // Only the reply to the last command piece is kept; it holds the first part of the
            // response.
            TransferFrame frmResp = transceiveFrame(frm, timeout);

            remaining -= len;
            offset += len;

            while (remaining > 0) {

                if (remaining > 0x105) {
                    more = true;
                    len = 0x105;
                    type = 0x03;

                } else {
                    more = false;
                    len = remaining;
                    type = 0x02;
                }

                frm.data = commandApdu;
                frm.offset = offset;
                frm.length = len;
                frm.type = type;

                frmResp = transceiveFrame(frm, timeout);

                remaining -= len;
                offset += len;
            }

            // From here the frame is an empty type-0x10 request, sent to pull each further part of
            // the response.
            frm.data = null;
            frm.offset = 0;
            frm.length = 0;
            frm.type = (byte)0x10;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            boolean finished = false;

            while (!finished) {

                if (frmResp.data != null && frmResp.length > 0) {
                    try {
                        baos.write(frmResp.data);

                    } catch (IOException e) {

                    }
                }

                // Reply types 0x10, 0x01 and 0x03 mean more data follows and trigger another pull.
                // Type 0x00, 0x02 or any other value ends the loop, and the collected payloads
                // form the response APDU.
                switch (frmResp.type) {

                    case 0x10:
                    case 0x01:
                    case 0x03:
                        frmResp = transceiveFrame(frm, timeout);
                        break;

                    case 0x00:
                    case 0x02:
                    default:
                        finished = true;
                        break;
                }
            }

            responseApdu = baos.toByteArray();


        } else {

            // Without chaining, the whole command goes in one 0x6F frame and the 0x11 reply's
            // payload is the response.
            byte trama[] = buildFrame((byte)0x6F,
                    commandApdu, commandApduLength);
            byte resp[] = sendAndReceive(trama, (byte)0x11, timeout);

            int len = resp.length - 4;
            if (len < 0) {
                len = 0;
            }

            responseApdu = new byte[len];
            if (len > 0) {
                System.arraycopy(resp, 3, responseApdu, 0, len);
            }
        }

        return responseApdu;
    }

    @Override
    final int selectProtocol(int protocol, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // The requested mask must share a bit with the reader's protocols (3) before the card's
        // own support is checked.
        if ((protocol & readerInfo.getProtocols()) == 0) {
            throw new ProtocolMismatchException("Preferred protocols does not match with the terminal");
        }

        int selectedProtocol;

        // Bit 2 is preferred over bit 1 when both the caller and the card allow it.
        if ((protocol & 2) != 0 &&
                (card.getSupportedProtocols() & 2) != 0) {

            selectedProtocol = 2;

        } else if ((protocol & 1) != 0 &&
                (card.getSupportedProtocols() & 1) != 0) {

            selectedProtocol = 1;

        } else {
            throw new ProtocolMismatchException("Preferred protocols does not match with the card");
        }

        // With switching support, protocol parameters are sent to the reader; without it the
        // protocol is only recorded locally.
        if (supportsProtocolSwitch) {
            ProtocolParams params = card.getProtocolParams();

            // If the parameters are rejected, fall back to mode 0, reset the card and try again
            while (true) {

                if ((selectedProtocol & 2) != 0) {
                    card.setProtocol(2);
                } else {
                    card.setProtocol(1);
                }

                // Reader errors and timeouts on sending the parameters are caught and handled as a
                // rejection; InterruptedException still propagates.
                boolean failed = true;
                try {
                    sendProtocolParams(timeout);
                    failed = false;

                } catch (ReaderException e) {

                } catch (TimeoutException e) {

                }

                // On success the card takes Di and Fi from the negotiated parameters and the state
                // becomes 6.
                if (!failed) {
                    card.setDi(params.getDi());
                    card.setFi(params.getFi());

                    synchronized(readerInfo) {
                        readerInfo.setCardState(6);
                    }
                    break;
                }

                // One retry: parameters not yet in mode 0 are set to mode 0, the card is reset and
                // the loop runs again. A reset failure falls through to giving up.
                if (params.getMode() != 0) {
                    params.setMode(0);
                    try {
                        resetCard();
                        continue;

                    } catch (ReaderException e) {

                    } catch (TimeoutException e) {

                    }
                }

                // After a failure in mode 0, or a failed reset, the protocol is set to 0 and the
                // method returns 0.
                card.setProtocol(0);
                break;
            }

        } else {
            card.setProtocol(selectedProtocol);

            synchronized(readerInfo) {
                readerInfo.setCardState(6);
            }
        }

        // Returns what the card now records, which is 0 after a failed negotiation.
        protocol = card.getProtocol();

        return protocol;
    }

    private void sendProtocolParams(long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // The card's current protocol decides the layout: 1 builds a 6-byte block from T0
        // parameters, 2 an 8-byte block from T1 parameters, and anything else throws
        // IllegalArgumentException.
        int protocol = card.getProtocol();

        byte trama[] = null;
        ProtocolParams params  = card.getProtocolParams();

        switch (protocol) {

            case 1:
                trama = new byte[6];
                trama[0] = (byte)0x00;
                // Fi fills the high nibble and Di the low nibble, so only their low 4 bits fit.
                trama[1] = (byte)((params.getFi() << 4) | params.getDi());
                trama[2] = (byte)(card.isInverseConvention() ? 0x02 : 0x00);
                trama[3] = (byte)(card.getGuardTime() & 0xFF);
                trama[4] = (byte)(card.getT0Params().getWaitingInteger() & 0xFF);
                trama[5] = (byte)0x00;
                break;

            case 2:
                T1Params t1 = card.getT1Params();
                int ifsc = t1.getIfsc();

                trama = new byte[8];
                trama[0] = (byte)0x01;
                trama[1] = (byte)((params.getFi() << 4) | params.getDi());
                trama[2] = (byte)((card.isInverseConvention() ? 0x12 : 0x10) | t1.getChecksumType());
                trama[3] = (byte)(card.getGuardTime() & 0xFF);
                trama[4] = (byte)((t1.getBwi() << 4) | t1.getCwi());
                trama[5] = (byte)0x00;
                // An IFSC of 0 or 0xFF is sent as 32.
                trama[6] = (byte)(ifsc == 0 || ifsc == 0xFF ? 32 : ifsc);
                trama[7] = (byte)0x00;
                break;

            default:
                throw new IllegalArgumentException("Invalid selected protocol");
        }

        // The parameter block goes as a 0x61 frame answered by id 0x16.
        sendAndReceive(buildFrame((byte)0x61, trama, trama.length), (byte)0x16, timeout);
    }

    @Override
    final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {

        // Runs on notification callbacks; empty values are ignored for all three characteristics.
        byte[] bytes = characteristic.getValue();
        if (bytes != null && bytes.length > 0) {

            // Battery notifications update the cache that readBatteryStatus uses without a device
            // read.
            if (characteristic == batteryCharacteristic) {

                synchronized(batteryLock) {
                    batteryLevel = (0xFF & bytes[0]);
                    batteryKnown = true;
                }

            } else if (characteristic == responseCharacteristic) {

                // Nothing is processed until appendPacket reports the whole frame has arrived.
                boolean complete = appendPacket(bytes);
                byte[] data = null;
                if (complete) {

                    data = responseBuffer.toByteArray();
                    boolean arreglo = true;

                    // A frame whose outer checksum fails is dropped without reaching addResponse.
                    if (!verifyChecksum(data)) {
                        arreglo = false;
                    }

                    // Id 0x22 marks an encrypted frame whose body, between the 3-byte header and
                    // checksum, holds an inner frame encrypted with the session key.
                    if (arreglo && data[0] == 0x22) {

                        byte[] encData = null;
                        // Body length = total minus 3 header bytes minus 1 checksum byte.
                        int encLen = data.length - 3 - 1;
                        byte[] decData = null;

                        // Encrypted frames are decoded only after authentication and when at least
                        // 16 bytes are present; otherwise they are dropped.
                        if (authenticated) {

                            if (encLen >= 16) {
                                decData = new byte[encLen];

                                try {
                                    CryptoUtils.decrypt(sessionKey, data, 3, encLen, decData, 0);

                                    // The inner frame's own length field plus 3 gives its real
                                    // size and trims trailing padding. For example a field of 6
                                    // over a 32-byte body keeps 9 bytes.
                                    int realLen = 0xFF & decData[1];
                                    realLen |= (0xFF & decData[2]) << 8;
                                    realLen += 3;

                                    if (realLen < encLen) {
                                        encLen = realLen;
                                    }

                                    encData = new byte[encLen];
                                    System.arraycopy(decData, 0, encData, 0, encLen);

                                } catch (GeneralSecurityException e) {
                                    encData = null;
                                }
                            }
                        }

                        // The decrypted inner frame must pass its own checksum; only then does it
                        // replace the outer frame in the queue.
                        if (encData == null || !verifyChecksum(encData)) {
                            data = null;
                        } else {

                            data = encData;
                        }
                    }

                    // Plain frames with a good checksum and checked inner frames are both queued
                    // for waitForResponse.
                    if (arreglo && data != null) {
                        addResponse(data);
                    }
                }

            } else if (characteristic == statusCharacteristic) {

                // Only values of at least 2 bytes starting with 0x50 are status reports; the
                // second byte is the slot status.
                if (bytes.length > 1 && bytes[0] == (byte)0x50) {

                    int status = bytes[1];
                    int oldState, newState;

                    synchronized(readerInfo) {
                        oldState = readerInfo.getCardState();

                        // 0x02 sets state 1; 0x03 raises the state to 2 only from 0 or 1; other
                        // statuses leave it unchanged.
                        switch (status) {

                            case 0x02:
                                readerInfo.setCardState(1);
                                break;

                            case 0x03:
                                if (readerInfo.getCardState() <= 1) {
                                    readerInfo.setCardState(2);
                                }
                                break;
                        }
                        newState = readerInfo.getCardState();
                    }

                    // Called outside the lock and on every status report, even when the state did
                    // not change.
                    onCardStateChanged(oldState, newState);
                }
            }
        }
    }

    private byte[] sendAndReceive(byte[] data, byte requestId, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {

        // Requires an active link (state 2) and the write and response characteristics from
        // initialize.
        if (getConnectionState() != 2) {
            throw new NotConnectedException();
        }

        if (writeCharacteristic == null || responseCharacteristic == null) {
            throw new ServiceNotFoundException();
        }

        byte[] encData;
        // After authentication the complete plain frame is encrypted with the session key and
        // wrapped as the payload of a 0x72 frame.
        if (!authenticated) {
            encData = data;

        } else {

            encData = null;

            try {
                encData = CryptoUtils.encrypt(sessionKey, data);

            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }

            int dataLen = 0;
            if (encData != null) {
                dataLen = encData.length;
            }
            data = buildFrame((byte)0x72, encData, dataLen);
        }

        // Old queued replies are discarded before writing so a stale frame cannot be taken as this
        // request's answer.
        clearResponses();

        writeValue(writeCharacteristic, data);

        byte[] response;
        boolean complete;
        // t is the wait for the next reply; it goes back to timeout after each reply unless that
        // reply asks for more.
        long t = timeout;
        // Up to 10 replies with a different id are tolerated before giving up.
        int retries = 10;

        complete = false;

        // The low 7 bits of the first byte are the reply id and the top bit flags an error. A null
        // result just waits again.
        do {
            response = waitForResponse(t);

            t = timeout;

            if (response != null) {
                boolean error = (response[0] & 0x80) != 0;

                switch (response[0] & 0x7F) {
                    // Message 0x18 asks for a longer wait: the next wait is byte 4 times timeout,
                    // for example 3 × 1000 = 3000, or timeout when byte 4 is 0. A 0x18 of 5 bytes
                    // or fewer falls through and is matched like any other id.
                    case 0x18:

                        // The reader asks for a longer timeout
                        if (response.length > 5) {
                            t = (0xFF & response[4]);
                            if (t > 0) {
                                t *= timeout;
                            } else {
                                t = timeout;
                            }
                            break;
                        }

                    default:
                        // A matching id without the error bit ends the loop and returns the whole
                        // frame, header and checksum included.
                        if ((response[0] & 0x7F) == requestId) {

                            if (!error) {
                                complete = true;

                            } else {
                                // The error code is the first payload byte, or -1 when the reply
                                // has no payload.
                                int err = -1;
                                if (response.length > 4) {
                                    err = 0xFF & response[3];
                                }

                                throw new ErrorResponseException(err);

                            }

                        } else {
                            retries--;
                            if (retries <= 0) {
                                throw new UnexpectedMessageException(
                                        "Unexpected message type: " + (response[0] & 0x7F)
                                                + " (" + requestId + ")");
                            }
                        }
                        break;
                }
            }

        } while (!complete);

        return response;
    }

    private boolean appendPacket(byte[] resp) {

        boolean complete = false;

        // A new frame starts when no chunks are pending. Its length field plus 3 is the full frame
        // size, split into 20-byte chunks. For example 45 bytes means 3 chunks, the last of 5
        // bytes.
        if (remainingChunks == 0) {

            // A first chunk of 2 bytes or fewer cannot hold the length field and is ignored.
            if (resp.length > 2) {
                int total = (0xFF & resp[1]);
                total |= (0xFF & resp[2]) << 8;
                total += 3;

                lastChunkSize = total % 20;
                if (lastChunkSize == 0) {
                    lastChunkSize = 20;
                }

                // An exact multiple of 20, such as 40, gives 2 full chunks; any remainder adds one
                // shorter last chunk.
                remainingChunks = total / 20;
                if (lastChunkSize != 20) {
                    remainingChunks++;
                }

                // The first chunk is stored without checking its size against 20.
                responseBuffer.reset();
                try {
                    responseBuffer.write(resp);

                } catch (IOException e) {

                }

                // A frame that fits in one chunk is complete at once; otherwise the first chunk is
                // counted off.
                if (remainingChunks == 1) {
                    remainingChunks = 0;
                    complete = true;

                } else if (remainingChunks > 1) {
                    remainingChunks--;
                }
            }

        } else if (remainingChunks == 1) {

            // The count is cleared first, so a last chunk of the wrong size drops the frame and
            // the next notification starts a new one.
            remainingChunks = 0;

            if (resp.length == lastChunkSize) {
                try {
                    responseBuffer.write(resp);

                } catch (IOException e) {

                }
                complete = true;
            }

        } else if (remainingChunks > 1) {

            // Every middle chunk must be exactly 20 bytes; any other size abandons the frame and
            // the next notification is read as a new frame start.
            if (resp.length == 20) {
                remainingChunks--;
                try {
                    responseBuffer.write(resp);

                } catch (IOException e) {

                }

            } else {
                remainingChunks = 0;
            }
        }

        return complete;
    }
}
