package tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis;

import android.hardware.usb.UsbDevice;

import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.CCIDTerminalHandler;

/**
 * Recognises Atlantis USB readers: a CCID interface and "ATLANTIS" in the manufacturer or product
 * name.
 */
public class AtlantisReader {

    public static boolean isSupported(UsbDevice device) {
        if (CCIDTerminalHandler.findCCIDInterface(device) == null)
            return false;
        // A missing name concatenates as "null" and never throws; Locale.ROOT keeps the
        // upper-casing the same on every device locale.
        String names = device.getManufacturerName() + " " + device.getProductName();
        return names.toUpperCase(Locale.ROOT).contains("ATLANTIS");
    }
}
