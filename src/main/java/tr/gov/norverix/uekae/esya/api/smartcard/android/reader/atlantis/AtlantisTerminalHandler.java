/*
 * Restricts the CCID terminal handler to devices that AtlantisReader.isSupported accepts.
 * Discovery, permission and opening stay in CCIDTerminalHandler.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.CCIDTerminalHandler;

/**
 * Handler for Atlantis USB readers (see {@link AtlantisReader#isSupported(UsbDevice)}).
 */
public class AtlantisTerminalHandler extends CCIDTerminalHandler {

    public AtlantisTerminalHandler(Activity activity, PendingIntent permissionIntent) {
        super(activity, permissionIntent);
    }

    @Override
    protected boolean isReader(UsbDevice device) {
        // isSupported checks the CCID interface again, even though the base class checks it before
        // calling isReader.
        return AtlantisReader.isSupported(device);
    }
}
