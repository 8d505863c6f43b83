/*
 * STAND-IN DEVICE (test class path only): a Bluetooth LE smart card reader of the kind the
 * plug-in's reader library drives as terminal type 0. It advertises the APDU service, serves its
 * GATT layout (information, battery and APDU services) through Robolectric's Bluetooth shadows,
 * does the reader's mutual authentication (AES-128, ECB) with the library's default key, wraps
 * every later frame with the session key, and passes power-on and APDU frames to the stand-in
 * card. Frames: [type][len lo][len hi][data][XOR], len = data length + 1; replies go out as
 * notifications in 20-byte chunks from the reader's own thread.
 */
package standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

import standin.card.StandInCard;

public final class StandInBleReader {

    public static final String NAME = "Stand-in BLE reader";
    public static final String ADDRESS = "00:11:22:33:44:55";

    private static final String SUFFIX = "-6E87-DF33-ADB8-51DFD29BE725";
    static final UUID INFO_SERVICE = uuid("AE44180A"), BATTERY_SERVICE = uuid("AE44180F"),
            APDU_SERVICE = uuid("AE448001"), BATTERY_LEVEL = uuid("AE442A19"),
            NOTIFY = uuid("AE448002"), WRITE = uuid("AE448003"), STATUS = uuid("AE448004");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    private final StandInCard card;
    private final byte[] masterKey = new byte[16];
    private String firmwareRevision = "1.00";
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in BLE reader");
        t.setDaemon(true);
        return t;
    });

    /* Per connection */
    private BluetoothGatt gatt;
    private BluetoothGattCallback host;
    private BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private byte[] rndB;
    private byte[] sessionKey;

    private StandInBleReader(StandInCard card) {
        this.card = card;
        Arrays.fill(masterKey, (byte) 0xFF);
    }

    /**
     * Plugs the reader in: Bluetooth on, the reader advertising (a stored scan result that the next
     * LE scan delivers), and its GATT server answering the connection the host opens to it.
     */
    public static StandInBleReader install(Context context, StandInCard card) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        StandInBleReader reader = new StandInBleReader(card);
        shadowOf(device).setGattConnectionInterceptor(reader::onNewGattConnection);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, 0L));
        return reader;
    }

    /** The text that the reader's firmware revision characteristic holds. */
    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    private static byte[] advertisement() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        long lsb = APDU_SERVICE.getLeastSignificantBits(), msb = APDU_SERVICE.getMostSignificantBits();
        for (int i = 0; i < 16; i++) {
            out.write((int) ((i < 8 ? lsb >>> (8 * i) : msb >>> (8 * (i - 8))) & 0xFF));
        }
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    private static UUID uuid(String head) {
        return UUID.fromString(head + SUFFIX);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID id,
                                                              int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    /** A new GATT connection from the host: serve the layout, report the link from our thread. */
    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int readNotify = read | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        BluetoothGattService info = new BluetoothGattService(INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(info, uuid("AE442A24"), read, NAME.getBytes(StandardCharsets.UTF_8));
        characteristic(info, uuid("AE442A25"), read, "STAND-IN".getBytes(StandardCharsets.UTF_8));
        characteristic(info, uuid("AE442A26"), read, firmwareRevision.getBytes(StandardCharsets.UTF_8));
        characteristic(info, uuid("AE442A29"), read, "Stand-in".getBytes(StandardCharsets.UTF_8));
        BluetoothGattService battery = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = characteristic(battery, BATTERY_LEVEL, readNotify, new byte[]{(byte) 0xFE});
        BluetoothGattService apdu = new BluetoothGattService(APDU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(apdu, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, new byte[0]);
        BluetoothGattCharacteristic frames = characteristic(apdu, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[0]);
        BluetoothGattCharacteristic status = characteristic(apdu, STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[0]);
        for (BluetoothGattService s : new BluetoothGattService[]{info, battery, apdu}) {
            shadow.addDiscoverableService(s);
        }
        for (BluetoothGattCharacteristic c : new BluetoothGattCharacteristic[]{level, frames, status}) {
            shadow.allowCharacteristicNotification(c);
        }
        BluetoothGattCallback callback = shadow.getGattCallback();
        shadow.setGattCallback(new Tap(callback));
        thread.execute(() -> {
            gatt = newGatt;
            host = callback;
            notify = frames;
            incoming.reset();
            rndB = null;
            sessionKey = null;
            host.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** One chunk written by the host; whole frames are answered. */
    private void onChunk(byte[] chunk) {
        incoming.write(chunk, 0, chunk.length);
        byte[] buf = incoming.toByteArray();
        if (buf.length < 3 || buf.length < (buf[1] & 0xFF) + ((buf[2] & 0xFF) << 8) + 3) {
            return;
        }
        incoming.reset();
        try {
            byte[] reply;
            if (buf[0] == 0x72 && sessionKey != null && checksumOk(buf)) {
                byte[] plain = aes(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(buf, 3, buf.length - 1));
                byte[] inner = Arrays.copyOf(plain, (plain[1] & 0xFF) + ((plain[2] & 0xFF) << 8) + 3);
                byte[] answer = checksumOk(inner) ? answer(inner) : error(inner[0] - 0x50, 0x02);
                reply = frame(0x22, aes(Cipher.ENCRYPT_MODE, sessionKey,
                        Arrays.copyOf(answer, (answer.length + 15) / 16 * 16)));
            } else {
                reply = checksumOk(buf) ? answer(buf) : error(buf[0] - 0x50, 0x02);
            }
            for (int i = 0; i < reply.length; i += 20) {
                host.onCharacteristicChanged(gatt, notify, Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] answer(byte[] request) throws GeneralSecurityException {
        byte[] data = Arrays.copyOfRange(request, 3, request.length - 1);
        switch (request[0]) {
            case 0x70: // authentication, step 1: our challenge
                sessionKey = null;
                rndB = new byte[16];
                random.nextBytes(rndB);
                return frame(0x20, aes(Cipher.ENCRYPT_MODE, masterKey, rndB));
            case 0x71: { // step 2: host's RndA || RndB, sent decrypted
                byte[] ab = data.length == 32 ? aes(Cipher.ENCRYPT_MODE, masterKey, data) : new byte[32];
                if (rndB == null || !Arrays.equals(rndB, Arrays.copyOfRange(ab, 16, 32))) {
                    rndB = null;
                    return error(0x21, 0x01);
                }
                byte[] rndA = Arrays.copyOf(ab, 16);
                sessionKey = new byte[16];
                System.arraycopy(rndB, 0, sessionKey, 0, 8);
                System.arraycopy(rndA, 0, sessionKey, 8, 8);
                return frame(0x21, aes(Cipher.ENCRYPT_MODE, masterKey, rndA));
            }
            case 0x65: // slot status: card present
                return frame(0x14, new byte[]{0x03});
            case 0x63: // power off
                card.reset();
                return frame(0x13, new byte[0]);
            case 0x62: // power on: ATR
                card.reset();
                return frame(0x12, card.getAtr());
            case 0x6F: // APDU
                return frame(0x11, card.transmit(data));
            default:
                return error(request[0] - 0x50, 0x03);
        }
    }

    private static boolean checksumOk(byte[] f) {
        byte x = 0;
        for (int i = 0; i < f.length - 1; i++) {
            x ^= f[i];
        }
        return f.length >= 4 && x == f[f.length - 1];
    }

    private static byte[] frame(int type, byte[] data) {
        byte[] f = new byte[data.length + 4];
        f[0] = (byte) type;
        f[1] = (byte) (data.length + 1);
        f[2] = (byte) ((data.length + 1) >> 8);
        System.arraycopy(data, 0, f, 3, data.length);
        for (int i = 0; i < f.length - 1; i++) {
            f[f.length - 1] ^= f[i];
        }
        return f;
    }

    /** An error reply: the reply type with bit 7 set, then the error code. */
    private static byte[] error(int replyType, int code) {
        return frame((replyType & 0x7F) | 0x80, new byte[]{(byte) code});
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** Passes the host's GATT callbacks on, handing each chunk written to us to our thread. */
    private final class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback h;

        Tap(BluetoothGattCallback h) {
            this.h = h;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid())) {
                byte[] chunk = c.getValue().clone();
                thread.execute(() -> onChunk(chunk));
            }
            h.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            h.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            h.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            h.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            h.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            h.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            h.onCharacteristicChanged(g, c, value);
        }
    }
}
