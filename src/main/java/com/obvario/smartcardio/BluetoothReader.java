/*
 * Bridges a Bluetooth LE reader to the javax.smartcardio CardTerminal API: reader families supply
 * the protocol steps, and this base turns presence, connect and transmit calls into them, using
 * the timeouts of its own TerminalTimeouts. The GATT callback feeds two queues. One holds the
 * statuses of GATT operations, and one holds the frames the family code posts from notifications.
 * Each blocking GATT helper clears the status queue, starts one operation and polls for its
 * answer. The slot's card state lives in one CardReader guarded by its own monitor, and the link
 * state is guarded by linkLock. connect hands out one BluetoothCard per terminal and reuses it
 * while it is valid.
 */
package com.obvario.smartcardio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * A Bluetooth LE card reader seen as a javax.smartcardio terminal. It holds the GATT link and the
 * frames the reader sends back, and bridges the terminal API to the reader family's protocol
 * methods. The reader families call the same helpers under different names; each name is offered
 * here. GATT callbacks are handled on the thread that delivers them; waits use queues, because a
 * callback may arrive before the wait starts.
 */
abstract class BluetoothReader extends CardTerminal {

    /** Receives the card state changes of every terminal. */
    abstract static class BluetoothTerminalListener {
        /**
         * Gets the terminal and its new card state; onStateChanged calls it only when the state
         * differs from the old one.
         */
        abstract void onStateChanged(BluetoothReader terminal, int state);
    }

    /* Client characteristic configuration descriptor */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /* Largest chunk of one characteristic write */
    private static final int CHUNK_SIZE = 20;

    /**
     * Supplies the context for connectGatt, the wait in waitForCard and the listener for state
     * changes.
     */
    final BluetoothTerminalManager manager;
    private final BluetoothDevice device;
    private final TerminalTimeouts timeouts = new TerminalTimeouts();

    /* The reader's slot; the families know it under these names */
    final CardReader readerInfo = new CardReader();
    /**
     * Three aliases of readerInfo, the same object, so a lock taken or a state set through any of
     * the four names applies to all of them.
     */
    final CardReader readerState = readerInfo;
    final CardReader connection = readerInfo;
    final CardReader state = readerInfo;
    /* The card in the slot */
    final CardContext card = new CardContext(readerInfo);

    /**
     * The card returned by connect; read and replaced only under this terminal's monitor.
     */
    private BluetoothCard currentCard;

    /**
     * Set by connectGatt or adopted in the connection callback, and cleared by close; volatile
     * because GATT callbacks run on another thread.
     */
    private volatile BluetoothGatt gatt;
    /**
     * Value 2 means connected; a callback with a failed status forces it to 0, whatever new state
     * it reports.
     */
    private volatile int connectionState;
    private final Object linkLock = new Object();
    /**
     * Statuses of service discovery, reads, characteristic writes and descriptor writes. Each
     * helper clears this queue before it starts its operation, so a stale answer cannot end its
     * wait.
     */
    private final LinkedBlockingQueue<Integer> gattResults = new LinkedBlockingQueue<Integer>();
    /**
     * Unbounded, first in, first out; waitForResponse takes the frames in the order they were
     * posted.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (linkLock) {
                // When no GATT object is stored, one that reports state 2 is adopted as the link.
                if (gatt == null && newState == 2) {
                    gatt = g;
                }
                // Callbacks from any other GATT object, such as the one close has dropped, change
                // nothing.
                if (g == gatt) {
                    connectionState = (status == BluetoothGatt.GATT_SUCCESS) ? newState : 0;
                    // Wakes connectGatt, which waits on this lock for state 2.
                    linkLock.notifyAll();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            gattResults.offer(status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            gattResults.offer(status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value,
                                         int status) {
            // Stores the delivered value in the characteristic, so code that calls getValue sees
            // it with the newer callback form too.
            c.setValue(value);
            gattResults.offer(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            gattResults.offer(status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            gattResults.offer(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            BluetoothReader.this.onCharacteristicChanged(c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Both notification forms end in the same hook; this form stores the value first so
            // the hook can read it from the characteristic.
            c.setValue(value);
            BluetoothReader.this.onCharacteristicChanged(c);
        }
    };

    BluetoothReader(BluetoothTerminalManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
    }

    /*
     * What each reader family implements
     */

    /** Connects, sets the reader up and authenticates, as far as not done yet. */
    abstract void initialize(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException;

    abstract void setKey(byte[] key);

    /** Powers the card on and returns its ATR. */
    byte[] readCardData(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // Default chain readCardData to receiveData to readData, so a family overrides any one of
        // the three; with none overridden it throws UnsupportedOperationException.
        return receiveData(timeout);
    }

    byte[] receiveData(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        return readData(timeout);
    }

    byte[] readData(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        throw new UnsupportedOperationException("Power on is not supported by " + getName());
    }

    /** Sends a command APDU and returns the response APDU. */
    byte[] transmitApdu(byte[] apdu, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        // transmitApdu falls through to transmitRaw in the same way, and that throws unless
        // overridden.
        return transmitRaw(apdu, length, timeout);
    }

    byte[] transmitRaw(byte[] apdu, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        throw new UnsupportedOperationException("APDU transfer is not supported by " + getName());
    }

    byte[] control(int code, byte[] data, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        // control falls through to sendControl, whose default rejects every code with
        // IllegalArgumentException.
        return sendControl(code, data, length, timeout);
    }

    byte[] sendControl(int code, byte[] data, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        throw new IllegalArgumentException("Invalid control code: " + code);
    }

    /** Selects T=1 when both the reader and the card offer it, otherwise T=0; no PPS. */
    int selectProtocol(int protocol, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        // Example: protocol 3, reader 3 and card 1 give offered 1, so T=0 is set; with card 3
        // offered is 3 and T=1 wins.
        int offered = protocol & readerInfo.getProtocols() & card.getSupportedProtocols();
        if ((offered & 2) != 0) {
            card.setProtocol(2);
        } else if ((offered & 1) != 0) {
            card.setProtocol(1);
        } else {
            // An empty intersection throws before any card state is recorded.
            throw new ProtocolMismatchException("Preferred protocols does not match");
        }
        synchronized (readerInfo) {
            // Card state 6 is written under the slot's monitor, the lock that isCardPresent and
            // readAtr also take.
            readerInfo.setCardState(6);
        }
        return card.getProtocol();
    }

    String getDeviceInfo(int id, long timeout) throws CardException {
        return readDeviceInfo(id, timeout);
    }

    String readDeviceInfo(int id, long timeout) throws CardException {
        // Default: no device information; families that have it override readDeviceInfo.
        return null;
    }

    int getBatteryLevel(long timeout) throws CardException {
        return readBatteryLevel(timeout);
    }

    /** Battery level in percent, or -1 when the reader does not report it. */
    int readBatteryLevel(long timeout) throws CardException {
        return -1;
    }

    int getBatteryStatus(long timeout) throws CardException {
        return readBatteryStatus(timeout);
    }

    int readBatteryStatus(long timeout) throws CardException {
        return BluetoothTerminalManager.BATTERY_STATUS_NOT_SUPPORTED;
    }

    int getReaderType() {
        // Families that do not override this report TERMINAL_TYPE_ACR3901U_S1.
        return BluetoothTerminalManager.TERMINAL_TYPE_ACR3901U_S1;
    }

    int getSlotCount() {
        return 0;
    }

    int getStatus(int slot, long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // Slot and timeout are ignored; the one slot's state is returned.
        return readerInfo.getCardState();
    }

    /** Notification hook; the families override one of the two names. */
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The default ends in handleNotification, which does nothing, so notifications are dropped
        // unless a family overrides one of the two.
        handleNotification(characteristic);
    }

    void handleNotification(BluetoothGattCharacteristic characteristic) {
    }

    /** Drops the link. */
    void disconnect() {
        close();
    }

    void close() {
        BluetoothGatt g;
        synchronized (linkLock) {
            g = gatt;
            // The field is cleared under the lock, so late callbacks from the old object fail the
            // g == gatt test, and a thread waiting in connectGatt wakes to state 0.
            gatt = null;
            connectionState = 0;
            linkLock.notifyAll();
        }
        // g keeps the old object so that it can be disconnected and closed after the lock is
        // released.
        if (g != null) {
            g.disconnect();
            g.close();
        }
        synchronized (readerInfo) {
            // Card state 0 makes isCardPresent false and makes readAtr fail until a family sets a
            // state again.
            readerInfo.setCardState(0);
        }
    }

    /*
     * Bridges used by BluetoothCard and the manager
     */

    final byte[] readAtr() throws ReaderLibraryException, InterruptedException, TimeoutException {
        // initialize comes first, so a card state below 2 seen afterwards means no card, reported
        // as CardRemovedException; for example, state 0 after close.
        initialize(timeouts.getConnectionTimeout());
        synchronized (readerInfo) {
            if (readerInfo.getCardState() < 2) {
                throw new CardRemovedException();
            }
        }
        return readCardData(timeouts.getPowerTimeout());
    }

    final int protocolFor(int protocol) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // Each bridge takes its own timeout from TerminalTimeouts, so callers never pass one.
        return selectProtocol(protocol, timeouts.getProtocolTimeout());
    }

    final byte[] transmit(byte[] apdu, int length) throws ReaderLibraryException, InterruptedException, TimeoutException {
        return transmitApdu(apdu, length, timeouts.getApduTimeout());
    }

    final byte[] control(int code, byte[] data, int length)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        return control(code, data, length, timeouts.getControlTimeout());
    }

    final BluetoothDevice getDevice() {
        return device;
    }

    final TerminalTimeouts getTimeouts() {
        return timeouts;
    }

    final int getTerminalType() {
        return getReaderType();
    }

    /*
     * CardTerminal
     */

    @Override
    public Card connect(String protocol) throws CardException {
        // A null protocol fails before the terminal's monitor is taken.
        if (protocol == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            if (currentCard != null) {
                if (currentCard.isValid()) {
                    String cardProtocol = currentCard.getProtocol();
                    // "*" or the card's own protocol, matched without regard to case, returns the
                    // existing card; any other protocol fails while that card is valid.
                    if (protocol.equals("*") || protocol.equalsIgnoreCase(cardProtocol)) {
                        return currentCard;
                    }
                    throw new CardException("Cannot connect using " + protocol
                            + ", connection already established using " + cardProtocol);
                }
                // An invalid card is dropped so that a new one is built below.
                currentCard = null;
            }
            try {
                currentCard = new BluetoothCard(this, protocol);
            } catch (ReaderLibraryException | InterruptedException | TimeoutException e) {
                // Reader failures, interrupts and timeouts all reach the caller as a CardException
                // with the original as cause.
                throw new CardException("connect() failed", e);
            }
            return currentCard;
        }
    }

    @Override
    public String getName() {
        String name = device.getName();
        // Falls back to the device address when the name is null or empty.
        return (name == null || name.isEmpty()) ? device.getAddress() : name;
    }

    @Override
    public boolean isCardPresent() throws CardException {
        synchronized (readerInfo) {
            // Card states of 2 and above count as present.
            return readerInfo.getCardState() >= 2;
        }
    }

    @Override
    public boolean waitForCardPresent(long timeout) throws CardException {
        return waitForCard(true, timeout);
    }

    @Override
    public boolean waitForCardAbsent(long timeout) throws CardException {
        return waitForCard(false, timeout);
    }

    /** Waits (0 = without limit) until the card is present or absent, as asked. */
    private boolean waitForCard(boolean present, long timeout) throws CardException {
        // A timeout of 0 waits without limit; a negative one is refused.
        if (timeout < 0) {
            throw new IllegalArgumentException("Timeout must not be negative");
        }
        // Example: with timeout 500, false is returned once 500 ms have passed and the card is
        // still in the other state; with 0, end is never used.
        long end = System.currentTimeMillis() + timeout;
        while (isCardPresent() != present) {
            long left = end - System.currentTimeMillis();
            if (timeout != 0 && left <= 0) {
                return false;
            }
            // Each return from the manager's wait tests isCardPresent again, so a return that
            // changed nothing only loops.
            manager.waitForStateChange(timeout == 0 ? 0 : left);
        }
        return true;
    }

    /*
     * GATT plumbing (the families call each under their own name)
     */

    final int getConnectionState() {
        // Both names return the raw link state, which is 2 when connected.
        return connectionState;
    }

    final int getState() {
        return connectionState;
    }

    final void connectGatt(long timeout) throws ReaderException, InterruptedException, TimeoutException {
        synchronized (linkLock) {
            // When already connected it returns at once and leaves the GATT object and the status
            // queue alone.
            if (connectionState == 2) {
                return;
            }
            // Old statuses are dropped, so the next operation waits for its own answer.
            gattResults.clear();
            if (gatt == null) {
                // autoConnect false asks Android for a direct connection attempt.
                gatt = device.connectGatt(manager.getContext(), false, gattCallback);
                if (gatt == null) {
                    throw new NotConnectedException();
                }
            } else if (!gatt.connect()) {
                throw new NotConnectedException();
            }
            long end = System.currentTimeMillis() + timeout;
            // wait releases linkLock so that the callback can enter and notify; a drop to 0 keeps
            // the loop waiting until the deadline.
            while (connectionState != 2) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    // Example: with timeout 5000 and no state 2, this throws after about 5 s, and
                    // the GATT object stays stored for a later attempt.
                    throw new TimeoutException("The connection timed out");
                }
                linkLock.wait(left);
            }
        }
    }

    final void connect(long timeout) throws ReaderException, InterruptedException, TimeoutException {
        connectGatt(timeout);
    }

    final void waitForReady(long timeout) throws ReaderException, InterruptedException, TimeoutException {
        connectGatt(timeout);
    }

    final void discoverServices(long timeout) throws ReaderException, InterruptedException, TimeoutException {
        BluetoothGatt g = linkedGatt();
        gattResults.clear();
        // false means Android did not start the operation, so no callback will come and waiting
        // could only time out.
        if (!g.discoverServices()) {
            throw new ServiceNotFoundException();
        }
        // A status other than GATT_SUCCESS becomes a ReaderErrorException carrying that status.
        awaitGatt(timeout);
    }

    final List<BluetoothGattService> getServices() {
        BluetoothGatt g = gatt;
        // null when there is no GATT object.
        return g == null ? null : g.getServices();
    }

    final void readCharacteristic(BluetoothGattCharacteristic characteristic, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {
        BluetoothGatt g = linkedGatt();
        gattResults.clear();
        if (!g.readCharacteristic(characteristic)) {
            throw new ReaderErrorException(-1);
        }
        awaitGatt(timeout);
    }

    /** Turns notifications of the characteristic on or off, at the reader too (CCCD). */
    final void setNotification(BluetoothGattCharacteristic characteristic, boolean enable, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {
        BluetoothGatt g = linkedGatt();
        // Enables delivery on this side first; the reader itself is switched by the CCCD write
        // below.
        if (!g.setCharacteristicNotification(characteristic, enable)) {
            throw new CharacteristicNotFoundException();
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
        // A characteristic without a CCCD gets local enabling only, with no write and no wait.
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gattResults.clear();
            if (!g.writeDescriptor(descriptor)) {
                throw new ReaderErrorException(-1);
            }
            awaitGatt(timeout);
        }
    }

    final void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable,
                                             long timeout) throws ReaderException, InterruptedException, TimeoutException {
        setNotification(characteristic, enable, timeout);
    }

    final void setNotify(BluetoothGattCharacteristic characteristic, boolean enable, long timeout)
            throws ReaderException, InterruptedException, TimeoutException {
        setNotification(characteristic, enable, timeout);
    }

    /** Writes the data in chunks of 20 bytes, each one acknowledged before the next. */
    final void writeValue(BluetoothGattCharacteristic characteristic, byte[] data)
            throws ReaderException, InterruptedException, TimeoutException {
        BluetoothGatt g = linkedGatt();
        // Example: 45 bytes go out as 20, 20 and 5, each acknowledged within the APDU timeout
        // before the next; an empty array writes nothing.
        for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK_SIZE));
            gattResults.clear();
            // The characteristic's value is overwritten for each chunk, so one writer at a time
            // may use it.
            characteristic.setValue(chunk);
            if (!g.writeCharacteristic(characteristic)) {
                throw new ReaderErrorException(-1);
            }
            awaitGatt(timeouts.getApduTimeout());
        }
    }

    final void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data)
            throws ReaderException, InterruptedException, TimeoutException {
        writeValue(characteristic, data);
    }

    private BluetoothGatt linkedGatt() throws NotConnectedException {
        BluetoothGatt g = gatt;
        // Needs both a GATT object and state 2; during a connect or after a drop this throws.
        if (g == null || connectionState != 2) {
            throw new NotConnectedException();
        }
        return g;
    }

    private void awaitGatt(long timeout) throws ReaderException, InterruptedException, TimeoutException {
        // No status within the timeout becomes a TimeoutException; a late status stays queued
        // until the next operation clears the queue.
        Integer status = gattResults.poll(timeout, TimeUnit.MILLISECONDS);
        if (status == null) {
            throw new TimeoutException("No answer from the reader");
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            throw new ReaderErrorException(status);
        }
    }

    /*
     * Frames received from the reader
     */

    final void clearResponses() {
        // The three clear names, the three post names and the three wait names all act on the same
        // frame queue.
        frames.clear();
    }

    final void clearReceivedFrames() {
        frames.clear();
    }

    final void clearPending() {
        frames.clear();
    }

    final void addResponse(byte[] frame) {
        frames.offer(frame);
    }

    final void postResponse(byte[] frame) {
        frames.offer(frame);
    }

    final void processFrame(byte[] frame) {
        frames.offer(frame);
    }

    /** Waits for the next frame; throws TimeoutException when none comes in time. */
    final byte[] waitForResponse(long timeout) throws InterruptedException, TimeoutException {
        // A timeout leaves the queue as it was; frames come back in the order they were posted.
        byte[] frame = frames.poll(timeout, TimeUnit.MILLISECONDS);
        if (frame == null) {
            throw new TimeoutException("No response from the reader");
        }
        return frame;
    }

    final byte[] waitForFrame(long timeout) throws InterruptedException, TimeoutException {
        return waitForResponse(timeout);
    }

    final byte[] receiveFrame(int timeout) throws InterruptedException, TimeoutException {
        // The int timeout is widened and taken as milliseconds, like the others.
        return waitForResponse(timeout);
    }

    /*
     * Checks and events
     */

    final void checkConnected() throws CardException {
        // Tests only the link state, not whether a card is present.
        if (connectionState != 2) {
            throw new CardException("The reader is not connected");
        }
    }

    final void disconnectCheck() throws CardException {
        checkConnected();
    }

    /** Reports a card state change of this terminal to the manager. */
    final void onStateChanged(int oldState, int newState) {
        // Equal states are not reported, so a family may call this after every status it reads.
        if (oldState != newState) {
            manager.getListener().onStateChanged(this, newState);
        }
    }

    final void onCardStateChanged(int oldState, int newState) {
        onStateChanged(oldState, newState);
    }

    final void notifyCardStateChanged(int oldState, int newState) {
        onStateChanged(oldState, newState);
    }

    /** XOR of the bytes. */
    static byte computeChecksum(byte[] data, int offset, int length) {
        // Example: bytes 0x01, 0x02 and 0x04 give 0x07; a length of 0 gives 0.
        byte sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum ^= data[i];
        }
        return sum;
    }

    static byte computeLrc(byte[] data, int offset, int length) {
        // computeLrc and checksum are other names for the same XOR.
        return computeChecksum(data, offset, length);
    }

    static byte checksum(byte[] data, int offset, int length) {
        return computeChecksum(data, offset, length);
    }
}
