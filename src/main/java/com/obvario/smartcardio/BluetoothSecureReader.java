package com.obvario.smartcardio;

import android.bluetooth.BluetoothAdapter;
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
 * A card reader with support of secure communication.
 * 
 */
class BluetoothSecureReader extends BluetoothReader {
    
    /* Device Information service */
    private static final UUID serviceUuid = UUID.fromString("");
    
    /* Device Information characteristics */
    private static final UUID manufacturerCharacteristicUuid = UUID.fromString("");
    private static final UUID modelCharacteristicUuid = UUID.fromString("");
    private static final UUID serialCharacteristicUuid = UUID.fromString("");
    private static final UUID firmwareCharacteristicUuid = UUID.fromString("");
    private static final UUID hardwareCharacteristicUuid = UUID.fromString("");
    private static final UUID statusCharacteristicUuid = UUID.fromString("");
    private static final UUID pinCharacteristicUuid = UUID.fromString("");
    
    /* Battery Level service */
    private static final UUID batteryServiceUuid = UUID.fromString("");
    private static final UUID batteryLevelCharacteristicUuid = UUID.fromString("");
    
    /* Secure Bluetooth service */
    private static final UUID secureServiceUuid = UUID.fromString("");
    private static final UUID secureWriteCharacteristicUuid = UUID.fromString("");
    private static final UUID secureNotifyCharacteristicUuid = UUID.fromString("");
    
    static final UUID[] secureServiceUuids = {secureServiceUuid};
    
    /* Service and characteristics used for the secure communication */
    UUID readerServiceUuid = secureServiceUuid;
    UUID readerWriteCharacteristicUuid = secureWriteCharacteristicUuid;
    UUID readerNotifyCharacteristicUuid = secureNotifyCharacteristicUuid;
    
    /* GATT characteristics */
    private BluetoothGattCharacteristic manufacturerCharacteristic;
    private BluetoothGattCharacteristic modelCharacteristic;
    private BluetoothGattCharacteristic serialCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic hardwareCharacteristic;
    private BluetoothGattCharacteristic statusCharacteristic;
    private BluetoothGattCharacteristic pinCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    
    private byte sequenceNumber;    /* Sequence number */
    
    private ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    private int remainingFrames;    /* Remaining RX frames */
    private int lastFrameLength;    /* Last RX frame length */
    
    private byte[] encryptionKey = {/* Default key */
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    };
    private byte[] sessionKey = new byte[16];    /* Session key */
    private boolean authenticated;    /* Authentication flag */
    
    private int batteryLevel = -1;
    private final Object batteryLock = new Object();
    
    private boolean newProtocol;
    
    /**
     * Constructor
     * 
     * @param bluetoothTerminalManager Instance of the BluetoothTerminalManager.
     * @param device         Instance of the device.
     */
    BluetoothSecureReader(BluetoothTerminalManager bluetoothTerminalManager, BluetoothDevice device) {
        super(bluetoothTerminalManager, device);
        
        readerState.setSupportedProtocols(2);
        readerState.setState(0);    /* Initialize */
        readerState.setDefaultClock(4000);
        readerState.getClass();
        readerState.setDataRate(10752);
        readerState.setMaxDataRate(129032);
        readerState.getClass();
    }
    
    /**
     * Sends a ping message to the reader.
     * 
     * @param timeout Timeout in milliseconds.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    private void sendPing(long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        byte sequenceNumber = (this.sequenceNumber++);
        byte[] send = buildFrame((byte) 0x63, sequenceNumber, (byte) 0, null, 0, 0);

        /* Send command and receive response */
        exchangeFrame(send, (byte) 0x81, timeout);
    }
    
    /**
     * Selects a preferred protocol.
     * 
     * @param preferredProtocols Preferred protocols to be set (1: T=0, 2: T=1).
     * @param timeout Timeout in milliseconds.
     * 
     * @return the selected protocol.
     * @throws ProtocolMismatchException if no preferred protocol is supported.
     * @throws ReaderLibraryException if there is other error.
     * @throws InterruptedException
     * @throws TimeoutException
     */
    @Override
    final int selectProtocol(int preferredProtocols, long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        int protocols = (readerState.getSupportedProtocols() & preferredProtocols);
        
        if (protocols == 0) {
            throw new ProtocolMismatchException("Preferred protocols does not match with the terminal");
        }
        
        if ((((preferredProtocols & 2) != 0) && ((card.getSupportedProtocols() & 2) != 0))) {
            card.setProtocol(2);
        } else if (((preferredProtocols & 1) != 0) && ((card.getSupportedProtocols() & 1) != 0)) {
            card.setProtocol(1);
        } else {
            throw new ProtocolMismatchException("Preferred protocols does not match with the card");
        }
        
        synchronized (readerState) {
            readerState.setState(6);    /* Protocol selected */
        }
        
        return card.getProtocol();
    }

    /**
     * Gets the device information.
     * 
     * @param infoId The information ID.
     * @param timeout The timeout in milliseconds.
     * 
     * @return Returns the device information.
     * 
     * @throws CardException on error.
     */
    @Override
    final synchronized String readDeviceInfo(int infoId, long timeout)
            throws CardException {
        disconnectCheck();
        
        try {
            BluetoothGattCharacteristic characteristic;
            String infoStr;
            boolean isString = true;
            
            /* Get characteristic based on the information ID */
            switch (infoId) {
            
            case BluetoothTerminalManager.DEVICE_INFO_SYSTEM_ID:
                characteristic = manufacturerCharacteristic;
                isString = false;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_MODEL_NUMBER_STRING:
                characteristic = modelCharacteristic;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_SERIAL_NUMBER_STRING:
                characteristic = serialCharacteristic;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_FIRMWARE_REVISION_STRING:
                characteristic = firmwareCharacteristic;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_HARDWARE_REVISION_STRING:
                characteristic = hardwareCharacteristic;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_SOFTWARE_REVISION_STRING:
                characteristic = statusCharacteristic;
                break;
                
            case BluetoothTerminalManager.DEVICE_INFO_MANUFACTURER_NAME_STRING:
                characteristic = pinCharacteristic;
                break;
                
            default:
                /* Unknown ID */
                characteristic = null;
                break;
            }
            
            /* Read device information from GATT */
            if(characteristic != null) {
                readCharacteristic(characteristic, timeout);
                byte[] value = characteristic.getValue();
                
                /* Parse the device information */
                if(value != null && value.length > 0) {
                    if(isString) {
                        try {
                            infoStr = new String(value, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            infoStr = "";
                        }
                    } else {
                        infoStr = HexFormatter.toHexString(value);
                    }
                } else {
                    infoStr = "";
                }
            } else {
                infoStr = null;
            }
            
            return infoStr;
            
        } catch (ReaderLibraryException e) {
            throw new CardException("getDeviceInfo() failed", e);
        } catch (InterruptedException e) {
            throw new CardException("getDeviceInfo() failed", e);
        } catch (TimeoutException e) {
            throw new CardException("getDeviceInfo() failed", e);
        }
    }
    
    /**
     * Establishes Secure Bluetooth Communication.
     * 
     * @param timeout The timeout value.
     * 
     * @throws ReaderLibraryException if there is other error.
     * @throws InterruptedException
     * @throws TimeoutException
     */
    @Override
    final void initialize(long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        /* Set up the connection if disconnected */
        if(getConnectionState() == BluetoothAdapter.STATE_DISCONNECTED) {
            manufacturerCharacteristic = null;
            modelCharacteristic = null;
            serialCharacteristic = null;
            firmwareCharacteristic = null;
            hardwareCharacteristic = null;
            statusCharacteristic = null;
            pinCharacteristic = null;
            batteryCharacteristic = null;
            writeCharacteristic = null;
            notifyCharacteristic = null;
            sequenceNumber = 0;
            receiveBuffer.reset();
            remainingFrames = 0;
            lastFrameLength = 0;
            authenticated = false;
            batteryLevel = -1;
            
            newProtocol = false;
            
            synchronized(readerState) {
                readerState.setState(0);    /* Initialize */
            }
            
            /* Connect the GATT server */
            connectGatt(timeout);
            
            /* Discover services */
            discoverServices(timeout);
            
            /* Verify the services */
            List<BluetoothGattService> services = getServices();
            if(services != null) {
                for(BluetoothGattService service : services) {
                    UUID uuid = service.getUuid();
                    if(uuid != null) {
                        if(uuid.equals(serviceUuid)) {
                            /* Device Information characteristics */
                            manufacturerCharacteristic = service.getCharacteristic(
                                    manufacturerCharacteristicUuid);
                            modelCharacteristic = service.getCharacteristic(
                                    modelCharacteristicUuid);
                            serialCharacteristic = service.getCharacteristic(
                                    serialCharacteristicUuid);
                            firmwareCharacteristic = service.getCharacteristic(
                                    firmwareCharacteristicUuid);
                            hardwareCharacteristic = service.getCharacteristic(
                                    hardwareCharacteristicUuid);
                            statusCharacteristic = service.getCharacteristic(
                                    statusCharacteristicUuid);
                            pinCharacteristic = service.getCharacteristic(
                                    pinCharacteristicUuid);
                        } else if(uuid.equals(batteryServiceUuid)) {
                            /* Battery characteristic */
                            batteryCharacteristic = service.getCharacteristic(
                                    batteryLevelCharacteristicUuid);
                        } else if(uuid.equals(readerServiceUuid)) {
                            /* Secure characteristics */
                            writeCharacteristic = service.getCharacteristic(
                                    readerWriteCharacteristicUuid);
                            notifyCharacteristic = service.getCharacteristic(
                                    readerNotifyCharacteristicUuid);
                        }
                    }
                }
            }
            
            /* Verify the characteristics */
            if((firmwareCharacteristic == null) || (batteryCharacteristic == null) ||
                    (writeCharacteristic == null) || (notifyCharacteristic == null)) {
                /* Characteristic not found */
                throw new CharacteristicNotFoundException();
            }
            
            /* Register the battery level notification */
            setCharacteristicNotification(batteryCharacteristic, true, timeout);
            
            /* Register the RX notification */
            setCharacteristicNotification(notifyCharacteristic, true, timeout);
            
            /* Read the firmware to determine if it uses the new protocol */
            readCharacteristic(firmwareCharacteristic, timeout);
            byte[] value = firmwareCharacteristic.getValue();
            String version;
            if(value != null && value.length > 0) {
                try {
                    version = new String(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    version = "";
                }
            } else {
                version = "";
            }
            
            int count = 0;
            String[] parts = {""};
            
            /* Parse the firmware version string */
            for (int i = 0; i < version.length(); i++) {
                char ch = version.charAt(i);
                
                if (count >= parts.length) {
                    break;
                } else if (ch == '.') {
                    /* End of the part */
                    count++;
                } else if ((ch >= '0') && (ch <= '9')) {
                    /* Append the digit to the string */
                    parts[count] += ch;
                }
            }
            
            int major = Integer.parseInt(parts[0]);
            
            /* Determine if it uses the new protocol */
            newProtocol = true;    /* Default to new protocol */
            if ((major == 0) || (major == 1) || (major == 3)) {
                newProtocol = false;
            }
        }
        
        /* Authenticate */
        if (authenticated == false) {
            /* Get the encryption key */
            byte[] key = encryptionKey;
            
            /* Challenge */
            byte group = (byte) 0xE0;
            byte command = (byte) 0x45;
            byte[] send = new byte[37];
            send[0] = group;
            send[1] = 0;
            send[2] = 0;
            send[3] = command;
            send[4] = 0;
            byte[] receive = sendControlMessage(send, 5, timeout);
            
            if (!(receive.length >= 21) || ((receive[0] & 0xFF) != 0xE1) ||
                (receive[3] & 0xFF) != command || (receive[4] & 0xFF) != 0) {
                throw new AuthenticationException();
            }
            
            /* Decrypt the challenge */
            byte[] random = new byte[16];
            try {
                CryptoUtil.decrypt(key, receive, 5, 16, random, 0);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }

            /* Set the challenge response */
            SecureRandom generator = new SecureRandom();
            byte[] random2 = new byte[16];
            generator.nextBytes(random2);    /* Fill the response data */
            byte[] data2 = new byte[32];
            System.arraycopy(random2, 0, data2, 0, 16);
            System.arraycopy(random, 0, data2, 16, 16);
            try {
                CryptoUtil.decrypt(key, data2, 0, 32, send, 5);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }
            
            /* Response */
            command = (byte) 0x46;
            send[3] = command;
            receive = sendControlMessage(send, 37, timeout);
            
            if (!(receive.length >= 21) || ((receive[0] & 0xFF) != 0xE1) ||
                (receive[3] & 0xFF) != command || (receive[4] & 0xFF) != 0) {
                throw new AuthenticationException();
            }
            
            /* Check the challenge response */
            byte[] random3 = new byte[16];
            try {
                CryptoUtil.decrypt(key, receive, 5, 16, random3, 0);
            } catch (GeneralSecurityException e) {
                throw new AuthenticationException();
            }
            if (!Arrays.equals(random2, random3)) {
                throw new AuthenticationException();
            }
            
            /* Generate the session key */
            System.arraycopy(random, 0, sessionKey, 0, 8);
            System.arraycopy(random2, 0, sessionKey, 8, 8);
            
            /* Authenticated */
            authenticated = true;

            /* Get the current status */
            sendControlMessage(new byte[] {}, 5, timeout);
            byte sequenceNumber = (this.sequenceNumber++);
            byte[] send2 = buildFrame((byte) 0x65, sequenceNumber, (byte) 0, null, 0, 0);

            /* Send command and receive response */
            byte[] receive2 = exchangeFrame(send2, (byte) 0x81, timeout);

            int cardStatus = receive2[5] & 0xFF;
            
            /* Update the card state */
            synchronized(readerState) {
                switch (cardStatus) {
                case 0:
                case 1:
                    if (readerState.getState() <= 1) {
                        readerState.setState(2);
                    }
                    break;
                case 2:
                    readerState.setState(1);
                    break;
                default:
                    readerState.setState(0);
                    break;
                }
            }
        }
    }
    
    /**
     * Receives data from the card.
     * 
     * @param timeout The timeout in milliseconds.
     * 
     * @return Return the data received from the card.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    @Override
    final byte[] receiveData(long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        card.resetReceivedData();

        /* Send a simple control message */
        sendPing(timeout);
        Thread.sleep(10);
        
        /* Receive event */
        byte sequenceNumber = (this.sequenceNumber++);
        byte[] send = buildFrame((byte) 0x62, sequenceNumber, (byte) 0, null, 0, 0);

        /* Send command and receive response */
        byte[] receive = exchangeFrame(send, (byte) 0x80, timeout);
        
        /* Get the pseudo APDU data */
        int dataLength = receive.length - 7;
        if (dataLength <= 0) {
            throw new NoDataException();
        }
        byte[] data = new byte[dataLength];
        System.arraycopy(receive, 7, data, 0, data.length);
        
        /* Append the pseudo APDU data to buffer */
        card.addReceivedData(data.clone());
        
        synchronized (readerState) {
            card.signalReceivedData();
            
            return data;
        }
    }
    
    /**
     * Gets the battery level of the device.
     * 
     * @param timeout Timeout in milliseconds.
     * 
     * @return Battery level of the device in percentage.
     * 
     * @throws CardException on error.
     */
    @Override
    final synchronized int readBatteryLevel(long timeout)
            throws CardException {
        /* Disconnection Check */
        disconnectCheck();
        
        int cachedLevel;
        synchronized (batteryLock) {
            cachedLevel = batteryLevel;
        }
        
        if (cachedLevel >= 0) {
            return cachedLevel;
        }
        
        try {
            /* Read the battery level from Bluetooth GATT server. */
            readCharacteristic(batteryCharacteristic, timeout);
            byte[] value = batteryCharacteristic.getValue();
            
            /* Return the battery level */
            if (value != null && value.length > 0) {
                int level = value[0] & 0xFF;
                
                synchronized (batteryLock) {
                    if (batteryLevel < 0) {
                        batteryLevel = level;
                    } else {
                        level = batteryLevel;
                    }
                    
                    return level;
                }
            } else {
                throw new InvalidResponseException("Response length is incorrect");
            }
        } catch (ReaderLibraryException e) {
            throw new CardException("getBatteryLevel() failed", e);
        } catch (InterruptedException e) {
            throw new CardException("getBatteryLevel() failed", e);
        } catch (TimeoutException e) {
            throw new CardException("getBatteryLevel() failed", e);
        }
    }
    
    /**
     * Transmits an APDU to the card.
     * 
     * @param apdu     Instance of an APDU to be transmitted.
     * @param apdu_length Length of the APDU to be transmitted.
     * @param timeout     Timeout in milliseconds.
     * 
     * @return The byte array of the response APDU.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    @Override
    final byte[] transmitApdu(byte[] apdu, int apdu_length, long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        if(newProtocol) {
            int blockLength = apdu_length;
            byte command = 0x00;
            
            /* Divide the APDU into blocks */
            if(blockLength > 256) {
                /* Set block length */
                blockLength = 256;
                command = 0x01;
            }
            
            int offset = 0;
            int remaining = apdu_length;
            ApduBlock block = new ApduBlock();
            block.data = apdu;
            block.offset = offset;
            block.length = blockLength;
            block.command = command;
            
            /* Transmit block */
            ApduBlock response = transmitBlock(block, timeout);
            
            /* Update offset */
            remaining -= blockLength;
            offset += blockLength;
            
            /* Transmit the remaining APDU Blocks */
            while(remaining > 0) {
                command = 0x03;
                blockLength = remaining;
                
                if(blockLength > 256) {
                    /* Set block length */
                    blockLength = 256;
                } else {
                    command = 0x02;    /* APDU end */
                }
                
                /* Generate the APDU block */
                block.data = apdu;
                block.offset = offset;
                block.length = blockLength;
                block.command = command;
                
                /* Transmit block */
                response = transmitBlock(block, timeout);
                
                /* Update offset */
                remaining -= blockLength;
                offset += blockLength;
            }
            
            /* Poll for response protocol block */
            boolean again;
            
            block.data = null;
            block.offset = 0;
            block.length = 0;
            block.command = 0x10;
            
            ByteArrayOutputStream data = 
                new ByteArrayOutputStream();
            
            do {
                /* Append data to the output stream */
                if (response.data != null && response.length > 0) {
                    try {
                        data.write(response.data);
                    } catch (IOException e) {
                    }
                }
                
                again = false;
                
                /* Determine if the response data is complete */
                switch (response.command) {
                    case 0x01:
                    case 0x03:
                    case 0x10:
                        again = true;
                        break;
                    default:
                        again = false;
                        break;
                }
                
                /* Transmit poll */
                if (again) {                    
                    response = transmitBlock(block, timeout);
                }
            } while (again);
            
            return data.toByteArray();
        } else {
            ApduBlock block = new ApduBlock();
            block.data = apdu;
            block.offset = 0;
            block.length = apdu_length;
            block.command = 0x00;
            
            ApduBlock response = transmitBlock(block, timeout);
            
            return response.data;
        }
    }
    
    /**
     * Sends a control message.
     * 
     * @param send_data Data to be sent with the control message.
     * @param send_length Length of the data to be sent.
     * @param timeout Timeout in milliseconds.
     * 
     * @return The response data of the control message.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    private byte[] sendControlMessage(byte[] send_data, int send_length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        byte sequenceNumber = (this.sequenceNumber++);
        byte[] send = buildFrame((byte) 0x6B, sequenceNumber, (byte) 0,
                send_data, 0, send_length);

        /* Send command and receive response */
        byte[] receive = exchangeFrame(send, (byte) 0x83, timeout);

        /* Get the response data */
        byte[] data = new byte[receive.length - 7];
        System.arraycopy(receive, 7, data, 0, data.length);
        
        return data;
    }
    
    /**
     * Controls the device.
     * 
     * @param controlCode The control code.
     * @param controlData The byte array to be sent to the device.
     * @param controlDataLength The length of the data to be sent.
     * @param timeout The timeout in milliseconds.
     * 
     * @return Return the data received from the device.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    @Override
    final byte[] control(int controlCode, byte[] controlData, int controlDataLength, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        switch(controlCode) {
            
        case BluetoothTerminalManager.IOCTL_ESCAPE:
            return sendControlMessage(controlData, controlDataLength, timeout);
            
        default:
            throw new IllegalArgumentException("Invalid control code: " + controlCode);
        }
    }
    
    /**
     * Sets the encryption key.
     * 
     * @param key The encryption key.
     */
    @Override
    final void setKey(byte[] key) {    
        if(key == null) {
            /* Set to the default */
            System.arraycopy(new byte[] {/* Default key */
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                }, 0, encryptionKey, 0, 16);
        } else {
            if(key.length != 16) {
                /* The encryption key must be 16 bytes */
                throw new IllegalArgumentException("Key length must be 16 bytes");
            }
            
            /* Set the encryption key */
            System.arraycopy(key, 0, encryptionKey, 0, key.length);
        }
    }

    @Override
    final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        
        if(value != null && value.length > 0) {
            UUID uuid = characteristic.getUuid();
            
            if(characteristic == batteryCharacteristic) {
                /* Battery Level has been updated */
                synchronized(batteryLock) {
                    batteryLevel = value[0] & 0xFF;
                }
            } else if(characteristic == notifyCharacteristic) {
                /* RX data has been received successfully */
                byte[] frame = null;
                boolean valid = false;
                
                /* Gather the secure Bluetooth frame */
                if (reassembleFrame(value)) {
                    byte[] frame2 = receiveBuffer.toByteArray();
                    
                    /* Verify the frame */
                    valid = frame2 != null && frame2.length >= 6 &&
                            BluetoothReader.computeLrc(frame2, 1, frame2.length - 3) ==
                            frame2[frame2.length - 2];
                    if (valid) {
                        if(authenticated) {
                            /* Decrypt the frame */
                            
                            /*
                             * Subtract by the leader (3 bytes) and trailer (2 bytes) of the
                             * secure Bluetooth frame.
                             */
                            int dataLength = frame2.length - 5;
                            if (dataLength < 16) {
                                /* The data size must be at least one 128 bits block */
                                valid = false;
                            } else {
                                byte[] decrypted = new byte[dataLength];
                                try {
                                    /* Decrypt the payload of the secure Bluetooth frame */
                                    CryptoUtil.decrypt(sessionKey, frame2, 3, dataLength,
                                            decrypted, 0);
                                } catch (GeneralSecurityException e) {
                                }
                                
                                int dataFrameLength =
                                    7 + ((((int) decrypted[1]) & 0xFF) << 8 |
                                        (((int) decrypted[2]) & 0xFF));
                                if (dataFrameLength < dataLength) {
                                    dataLength = dataFrameLength;
                                }
                                
                                frame = new byte[dataLength];
                                System.arraycopy(decrypted, 0, frame, 0, dataLength);
                            }
                        } else {
                            /* Use an unsecured frame */
                            
                            /*
                             * Subtract by the leader (3 bytes) and trailer (2 bytes) of the
                             * secure Bluetooth frame.
                             */
                            int dataLength = frame2.length - 5;
                            frame = new byte[dataLength];
                            System.arraycopy(frame2, 3, frame, 0, dataLength);
                        }
                        
                        /* Verify the frame */
                        if (frame != null && frame.length >= 7) {
                            byte checksum = BluetoothReader.computeLrc(frame, 0, 6);
                            if (frame.length - 7 > 0) {
                                checksum ^= BluetoothReader.computeLrc(frame, 0x07, frame.length - 7);
                            }
                            valid = checksum == frame[6];
                        } else {
                            valid = false;
                        }
                    }
                    
                    if(!valid) {
                        /* Discard due to integrity test */
                        frame = null;
                    }
                }
                
                if (frame != null) {
                    short messageCode = (short) (frame[0] & 0xFF);
                    
                    switch (messageCode) {
                    case 0x50:
                        /* Handle the card status notification */
                        int oldState;
                        int newState;
                        synchronized (readerState) {
                            oldState = readerState.getState();
                            switch (frame[5]) {
                            case 2:
                                readerState.setState(1);
                                break;
                            case 3:
                                if (readerState.getState() <= 1) {
                                    readerState.setState(2);
                                }
                                break;
                            }
                            newState = readerState.getState();
                        }
                        
                        /* Notify the card state change event */
                        notifyCardStateChanged(oldState, newState);
                        break;
                    case 0x52:
                        /* Discard this notification */
                        break;
                    default:
                        /* Data received */
                        postResponse(frame);
                        break;
                    } 
                }
            }
        }
    }
    
    /**
     * Disconnects the GATT server.
     */
    @Override
    final synchronized void disconnect() {
        String deviceAddress = getName();
        
        /* Unregister the notifications */
        if(getConnectionState() == BluetoothAdapter.STATE_CONNECTED) {
            /* Unregister Battery Level notification */
            BluetoothGattCharacteristic battery = batteryCharacteristic;
            if((battery != null)) {
                try {
                    setCharacteristicNotification(battery, false, 5000);
                } catch (ReaderLibraryException e) {
                } catch (InterruptedException e) {
                } catch (TimeoutException e) {
                }
            }
            
            /* Unregister RX notification */
            BluetoothGattCharacteristic notify = notifyCharacteristic;
            if((notify != null)) {
                try {
                    setCharacteristicNotification(notify, false, 5000);
                } catch (ReaderLibraryException e) {
                } catch (InterruptedException e) {
                } catch (TimeoutException e) {
                }
            }
        }
        
        super.disconnect();
    }
    
    /**
     * Reassembles long frame data.
     * 
     * @param value The characteristic's value.
     * 
     * @return Return True if there is a complete frame.
     */
    private boolean reassembleFrame(byte[] value) {
        if (remainingFrames == 0) {
            int dataLength = 0;
            
            /* Check for frame length */
            if (value.length > 2) {
                if (value[0] == 0x05) {
                    dataLength = (((int) value[1]) & 0xFF) << 8 | (((int) value[2]) & 0xFF);
                    dataLength += 3 + 2;    /* Secure Bluetooth leader + trailer */
                    
                    /* Last frame length */
                    lastFrameLength = dataLength % 20;
                    if (lastFrameLength == 0) {
                        lastFrameLength = 20;
                    }
                    
                    /* Calculate the number of remaining frames */
                    remainingFrames = dataLength / 20;
                    if (lastFrameLength != 20) {
                        remainingFrames++;
                    }
                    
                    /* Reset and write to the receive buffer */
                    receiveBuffer.reset();
                    try {
                        receiveBuffer.write(value);
                    } catch (IOException e) {}

                    /* Check if got the last frame */
                    if (remainingFrames == 1) {
                        remainingFrames = 0; 
                    } else if (remainingFrames > 1) {
                        remainingFrames--; 

                        return false;
                    }

                    return true;
                }
            }
        } else if (remainingFrames == 1) {
            /* Last frame */
            remainingFrames = 0;
            
            /* Check the last frame length */
            if (value.length == lastFrameLength) {
                /* Write to the receive buffer */
                try {
                    receiveBuffer.write(value);
                } catch (IOException e) {}
                
                return true;
            }
        } else if (remainingFrames > 1) {
            /* Next frame */
            
            /* Check the frame length */
            if (value.length == 20) {
                remainingFrames--;
                
                /* Write to the receive buffer */
                try {
                    receiveBuffer.write(value);
                } catch (IOException e) {}
                
                return false;
            } else {
                remainingFrames = 0;
            }
        }
        
        return false;
    }

    /**
     * Transmits an APDU block to the card.
     * 
     * @param block Instance of an APDU block.
     * @param timeout The timeout in milliseconds.
     * 
     * @return Return the response APDU block.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    private ApduBlock transmitBlock(ApduBlock block, long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        /* Send command and receive response */
        byte sequenceNumber = (this.sequenceNumber++);
        byte[] send = buildFrame((byte) 0x6F, sequenceNumber,
                block.command, block.data, block.offset, block.length);
        
        byte[] receive = exchangeFrame(send, (byte) 0x80, timeout);

        ApduBlock response2 = new ApduBlock();
        
        /* Get response */
        response2.length = receive.length - 7;
        response2.data = new byte[response2.length];
        System.arraycopy(receive, 7, response2.data, 0, response2.length);
        response2.command = receive[5];
        
        return response2;
    }
    
    /**
     * Sends/ Receives secure Bluetooth frame.
     * 
     * @param frame The frame to send.
     * @param responseCode The expected message type of the response.
     * @param timeout The timeout in milliseconds.
     * 
     * @return The response frame.
     * 
     * @throws ReaderLibraryException On error.
     * @throws InterruptedException On error.
     * @throws TimeoutException On error.
     */
    private byte[] exchangeFrame(
            byte[] frame, byte responseCode, long timeout)
            throws ReaderLibraryException, InterruptedException,
            TimeoutException {
        /* Check if it is currently connected */
        int state = getConnectionState();
        if(state != BluetoothAdapter.STATE_CONNECTED) {
            /* Not connected */
            throw new NotConnectedException();
        }
        
        /* Verify the characteristics */
        if((writeCharacteristic == null) || (notifyCharacteristic == null)) {
            /* Characteristic not found */
            throw new CharacteristicNotFoundException();
        }
        
        byte[] data = frame;
        
        if(authenticated) {
            /* Encrypt the data */
            try {
                data = CryptoUtil.encrypt(sessionKey, frame);
            } catch (GeneralSecurityException e) {
                data = null;
            }
        }
        
        /* Generate the secure Bluetooth frame */
        int payloadLength = data != null && data.length > 0 ? data.length : 0;
        byte[] send = new byte[5 + payloadLength];
        send[0] = 0x05;    /* Start */
        send[1] = (byte) ((payloadLength >> 8) & 0xFF);
        send[2] = (byte) (payloadLength & 0xFF);
        if(data != null && data.length > 0) {
            /* The frame is ready */
            System.arraycopy(data, 0, send, 3, data.length);
        }
        send[send.length - 2] = BluetoothReader.computeLrc(send, 1, payloadLength + 2);    /* LRC */
        send[send.length - 1] = 0x0A;    /* End */
        
        /* Reset input buffer before writing each command */
        clearReceivedFrames();
        
        /* Write the request to the card */
        writeCharacteristic(writeCharacteristic, send);
        
        /* Retrieve secure Bluetooth frame response */
        int retries = 10;
        boolean retry;
        
        do {
            retry = false;
            
            /* Get the secure Bluetooth frame */
            data = waitForFrame(timeout);
            
            if(data == null) {
                /* Nothing received yet */
                retry = true;
            } else if(data[4] != frame[4]) {
                /* Retry if invalid sequence number */
                retry = true;
                
                if(--retries <= 0) {
                    String errMsg = "Invalid sequence number: " + ((int) data[4]) +
                            " (" + ((int) frame[4]) + ")";
                    throw new SequenceException(errMsg);
                }
            }
        } while (retry);
        
        if (data[0] == 0x51) {
            /* Control error */
            throw new ReaderErrorException((int) data[5] & 0xFF);
        }
        
        if (((data[5] & 0xFF) >> 6 & 0x03) == 1) {
            /* Error reported in the status byte */
            throw new ReaderErrorException(1000);
        }
        
        if (data[0] != responseCode) {
            /* Unexpected message type */
            throw new MessageTypeException("Unexpected message type: " + ((int) data[0]) + " (" + 
                    ((int) responseCode) + ")");
        }
        
        return data;
    }
    
    /**
     * Builds a secure Bluetooth frame.
     * 
     * @param messageType The pseudo APDU message type to send.
     * @param sequenceNumber The sequence number of the frame.
     * @param command The command type of the pseudo APDU.
     * @param pApduData The pseudo APDU to send with the secure Bluetooth frame.
     * @param pApduDataOffset The offset of the pseudo APDU to send with the secure Bluetooth frame.
     * @param pApduDataLength The length of the pseudo APDU to send with the secure Bluetooth frame.
     * 
     * @return Return the secure Bluetooth frame.
     */
    private static byte[] buildFrame(byte messageType, byte sequenceNumber, byte command,
            byte[] pApduData, int pApduDataOffset, int pApduDataLength) {
        byte[] frame;
        
        /* Message contents */
        if((pApduData == null) || (pApduDataLength <= 0)) {
            /* Without data */
            frame = new byte[7];
        } else {
            /* Set the frame length */
            frame = new byte[7 + pApduDataLength];
        }
        
        /* Build the secure Bluetooth frame */
        frame[0] = messageType;
        frame[1] = (byte) ((pApduDataLength >> 8) & 0xFF);
        frame[2] = (byte) (pApduDataLength & 0xFF);
        frame[3] = 0;    /* Reserved */
        frame[4] = sequenceNumber;
        frame[5] = command;
        frame[6] = BluetoothReader.computeLrc(frame, 0, 6);
        
        if((pApduData != null) && (pApduDataLength > 0)) {
            frame[6] ^= BluetoothReader.computeLrc(pApduData, pApduDataOffset,
                    pApduDataLength);

            System.arraycopy(pApduData, pApduDataOffset, frame, 7, pApduDataLength);
        }

        return frame;
    }
    
    private final class ApduBlock {
        private byte[] data;
        private int offset;
        private int length;
        private byte command;
    }

    @Override
    int getReaderType() {
        return BluetoothTerminalManager.TERMINAL_TYPE_ACR1255U_J1;
    }
    
}
