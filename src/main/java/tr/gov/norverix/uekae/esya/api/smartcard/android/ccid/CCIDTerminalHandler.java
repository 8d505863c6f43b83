/*
 * Turns attached USB devices into CCID terminals. getCardTerminals lists devices through the
 * UsbManager and keeps one terminal per device name across calls. It opens a device only when it
 * has a CCID-class interface, passes the subclass's isReader and already has permission. A device
 * without permission gets a request and is left out until a later call finds permission granted.
 * open finds the bulk endpoints, opens the device, claims the interface and builds a CCIDReader
 * and a CCIDTerminal on it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/**
 * Terminal handler for USB CCID readers: finds the readers it accepts through the UsbManager,
 * asks for permission where it is missing, opens them, claims their CCID interface and gives one
 * terminal per reader.
 */
public abstract class CCIDTerminalHandler extends TerminalHandler {

    protected final Activity activity;
    protected final PendingIntent permissionIntent;
    /**
     * Keyed by USB device name. LinkedHashMap keeps terminals in the order they were first opened.
     */
    private final Map<String, CCIDTerminal> terminals = new LinkedHashMap<>();

    protected CCIDTerminalHandler(Activity activity, PendingIntent permissionIntent) {
        this.activity = activity;
        this.permissionIntent = permissionIntent;
    }

    /** Whether this handler drives the device (which has a CCID interface). */
    protected abstract boolean isReader(UsbDevice device);

    @Override
    public synchronized CardTerminal[] getCardTerminals() throws CardException {
        if (activity == null)
            throw new CardException("No activity: the USB service cannot be reached");
        // The activity serves only as the Context for reaching the USB service.
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        if (usbManager == null)
            throw new CardException("No USB service");
        Map<String, UsbDevice> devices = usbManager.getDeviceList();
        // Drops terminals whose device is no longer attached, so a re-plugged reader is opened
        // afresh.
        terminals.keySet().retainAll(devices.keySet());
        for (UsbDevice device : devices.values()) {
            UsbInterface ccid = findCCIDInterface(device);
            // Devices that are already open are skipped, which keeps their connection. The
            // interface check runs before the subclass test.
            if (ccid == null || terminals.containsKey(device.getDeviceName()) || !isReader(device))
                continue;
            // The permission request is answered later through the intent, so the device is
            // skipped on this call.
            if (!usbManager.hasPermission(device)) {
                if (permissionIntent != null)
                    usbManager.requestPermission(device, permissionIntent);
                continue;
            }
            // If open throws, the exception leaves this method and that call returns no terminals.
            terminals.put(device.getDeviceName(), open(usbManager, device, ccid));
        }
        return terminals.values().toArray(new CardTerminal[0]);
    }

    private static CCIDTerminal open(UsbManager usbManager, UsbDevice device, UsbInterface ccid) throws CardException {
        UsbEndpoint out = null, in = null;
        // When there are several, the last bulk IN and the last bulk OUT endpoint are kept;
        // endpoints of other transfer types are ignored.
        for (int i = 0; i < ccid.getEndpointCount(); i++) {
            UsbEndpoint e = ccid.getEndpoint(i);
            if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                continue;
            if (e.getDirection() == UsbConstants.USB_DIR_IN)
                in = e;
            else
                out = e;
        }
        if (in == null || out == null)
            throw new CardException("USB reader has no bulk endpoints: " + device.getDeviceName());
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null)
            throw new CardException("USB reader cannot be opened: " + device.getDeviceName());
        // force = true lets Android detach a kernel driver that holds the interface. On failure
        // the connection is closed before throwing.
        if (!connection.claimInterface(ccid, true)) {
            connection.close();
            throw new CardException("USB reader interface is in use: " + device.getDeviceName());
        }
        // Uses the product name when the device reports one and otherwise the device name.
        String name = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
        return new CCIDTerminal(name, new CCIDReader(connection, out, in));
    }

    /** The device's smart card (CCID class) interface, or null. */
    public static UsbInterface findCCIDInterface(UsbDevice device) {
        // Returns the first interface of the smart card class.
        for (int i = 0; i < device.getInterfaceCount(); i++)
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID)
                return device.getInterface(i);
        return null;
    }
}
