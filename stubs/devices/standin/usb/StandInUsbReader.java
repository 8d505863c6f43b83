/*
 * STAND-IN DEVICE (test class path only): a USB CCID smart-card reader with one slot, holding a
 * StandInCard. It is put into Robolectric's UsbManager device list (CCID interface class 0B with
 * bulk-out endpoint 02 and bulk-in endpoint 81) and answers the CCID messages the host sends over
 * bulk transfers: IccPowerOn (62), IccPowerOff (63), GetSlotStatus (65) and XfrBlock (6F, short
 * APDU level), with the slot and error statuses of the CCID specification. Bulk transfers reach it
 * through ShadowStandInUsbDeviceConnection, which must be listed in @Config(shadows = ...).
 */
package standin.usb;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Shadows;

import standin.card.StandInCard;

public class StandInUsbReader {

    /** Matched by the plug-in as a GEM-family reader (generic CCID handler). */
    public static final String MANUFACTURER = "Stand-in GEM CCID";

    private static final Map<String, StandInUsbReader> READERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ADDRESS = new AtomicInteger(1);

    private final UsbDevice device;
    private StandInCard card;
    private boolean powered;
    private boolean sequenceFault;
    private byte[] bulkInData = new byte[0];

    private StandInUsbReader(UsbDevice device, StandInCard card) {
        this.device = device;
        this.card = card;
    }

    /** Plugs a reader holding the card into the USB device list (permission granted). */
    public static StandInUsbReader install(Context context, StandInCard card) {
        return install(context, card, MANUFACTURER);
    }

    public static StandInUsbReader install(Context context, StandInCard card, String manufacturer) {
        UsbInterface ccid = new UsbInterface(0, 0, "CCID", 0x0B, 0, 0);
        ccid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x02, 0x02, 64, 0), new UsbEndpoint(0x81, 0x02, 64, 0),
                new UsbEndpoint(0x83, 0x03, 8, 10)});
        UsbConfiguration configuration = new UsbConfiguration(1, "CCID", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{ccid});
        String name = String.format("/dev/bus/usb/001/%03d", NEXT_ADDRESS.getAndIncrement());
        UsbDevice device = new UsbDevice.Builder(name, 0x1209, 0xCC1D, 0, 0, 0, manufacturer, "Stand-in CCID Reader",
                "1.00", new UsbConfiguration[]{configuration}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        // The serial is fixed and given to any package, while Android 10 and later
                        // can refuse it with SecurityException to a package without permission to
                        // the device.
                        return "0001";
                    }
                });
        StandInUsbReader reader = new StandInUsbReader(device, card);
        READERS.put(name, reader);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        return reader;
    }

    static StandInUsbReader forDevice(UsbDevice device) {
        return device == null ? null : READERS.get(device.getDeviceName());
    }

    public UsbDevice getDevice() {
        return device;
    }

    public synchronized void removeCard() {
        card = null;
        powered = false;
    }

    public synchronized void insertCard(StandInCard card) {
        this.card = card;
        powered = false;
    }

    /** Fault: the reader answers with a wrong bSeq. */
    public synchronized void setSequenceFault(boolean fault) {
        sequenceFault = fault;
    }

    /** Host to reader: one CCID message. */
    synchronized int bulkOut(byte[] buffer, int offset, int length) {
        byte[] m = Arrays.copyOfRange(buffer, offset, offset + length);
        if (m.length < 10)
            return -1;
        int type = m[0] & 0xFF;
        long dwLength = (m[1] & 0xFFL) | (m[2] & 0xFFL) << 8 | (m[3] & 0xFFL) << 16 | (m[4] & 0xFFL) << 24;
        byte seq = (byte) (sequenceFault ? m[6] + 1 : m[6]);
        byte[] data = Arrays.copyOfRange(m, 10, m.length);
        boolean dataBlockReply = type == 0x62 || type == 0x6F;
        if (dwLength != data.length)
            return reply(dataBlockReply, seq, 0x40 | icc(), 0x01, new byte[0], length);
        if (m[5] != 0)
            return reply(dataBlockReply, seq, 0x40 | icc(), 0x05, new byte[0], length);
        switch (type) {
            case 0x62:
                if (card == null)
                    return reply(true, seq, 0x42, 0xFE, new byte[0], length);
                card.reset();
                powered = true;
                return reply(true, seq, 0x00, 0x00, card.getAtr(), length);
            case 0x6F:
                if (card == null || !powered)
                    return reply(true, seq, 0x40 | icc(), 0xFE, new byte[0], length);
                return reply(true, seq, 0x00, 0x00, card.transmit(data), length);
            case 0x63:
                powered = false;
                return reply(false, seq, icc(), 0x00, new byte[0], length);
            case 0x65:
                return reply(false, seq, icc(), 0x00, new byte[0], length);
            default:
                return reply(false, seq, 0x40 | icc(), 0x00, new byte[0], length);
        }
    }

    /** Reader to host: the pending response bytes, or -1 (timeout) when none are waiting. */
    synchronized int bulkIn(byte[] buffer, int offset, int length) {
        if (bulkInData.length == 0)
            return -1;
        int n = Math.min(length, bulkInData.length);
        System.arraycopy(bulkInData, 0, buffer, offset, n);
        bulkInData = Arrays.copyOfRange(bulkInData, n, bulkInData.length);
        return n;
    }

    private int icc() {
        return card == null ? 2 : powered ? 0 : 1;
    }

    private int reply(boolean dataBlock, byte seq, int status, int error, byte[] data, int taken) {
        byte[] r = new byte[10 + data.length];
        r[0] = (byte) (dataBlock ? 0x80 : 0x81);
        r[1] = (byte) data.length;
        r[2] = (byte) (data.length >> 8);
        r[6] = seq;
        r[7] = (byte) status;
        r[8] = (byte) error;
        System.arraycopy(data, 0, r, 10, data.length);
        bulkInData = r;
        return taken;
    }
}
