/*
 * Restricts the generic CCID terminal handler to ACS readers by their USB manufacturer name.
 * Discovery, permission and opening stay in the base class.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.CCIDTerminalHandler;

/**
 * Handler for ACS USB CCID readers (manufacturer name contains "ACS").
 */
public class ACSTerminalHandler extends CCIDTerminalHandler {

    public ACSTerminalHandler(Activity activity, PendingIntent permissionIntent) {
        super(activity, permissionIntent);
    }

    @Override
    protected boolean isReader(UsbDevice device) {
        String manufacturer = device.getManufacturerName();
        // Locale.ROOT keeps the upper-casing independent of the device locale, so the match holds
        // under the Turkish locale too. A device with no manufacturer string is never accepted.
        return manufacturer != null && manufacturer.toUpperCase(Locale.ROOT).contains("ACS");
    }
}
