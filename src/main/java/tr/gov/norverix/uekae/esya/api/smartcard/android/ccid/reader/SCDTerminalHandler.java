package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.CCIDTerminalHandler;

/**
 * Handler for generic USB CCID readers: every device with a CCID interface.
 */
public class SCDTerminalHandler extends CCIDTerminalHandler {

    /**
     * Returns true for every device, so no vendor or product name check narrows the readers this
     * handler takes.
     */
    public SCDTerminalHandler(Activity activity, PendingIntent permissionIntent) {
        super(activity, permissionIntent);
    }

    @Override
    protected boolean isReader(UsbDevice device) {
        return true;
    }
}
