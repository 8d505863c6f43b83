/*
 * STAND-IN (test class path only): the system's USB permission dialog. Robolectric's UsbManager
 * shadow does not answer UsbManager.requestPermission; this one answers as the system does, by
 * sending the caller's PendingIntent with EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED, the answer
 * being the device's permission state in the shadow (granted by StandInUsbReader.install,
 * withdrawn by revokePermission). Must be listed in @Config(shadows = ...).
 */
package standin.usb;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class ShadowUsbPermissionDialog extends ShadowUsbManager {

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        // No dialog is shown: the stored permission state answers at once, not a user's choice.
        Intent answer = new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device));
        try {
            pi.send(RuntimeEnvironment.getApplication(), 0, answer);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
