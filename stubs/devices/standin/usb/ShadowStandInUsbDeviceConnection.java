/*
 * STAND-IN DEVICE SHADOW (test class path only): Robolectric shadow of UsbDeviceConnection whose
 * bulkTransfer honours the endpoint direction for StandInUsbReader devices (OUT: the reader takes
 * a CCID message; IN: it returns its response), since Robolectric's own shadow cannot read
 * bulk-in. Other devices keep Robolectric's behaviour. Enable with
 * @Config(shadows = ShadowStandInUsbDeviceConnection.class).
 */
package standin.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

@Implements(UsbDeviceConnection.class)
public class ShadowStandInUsbDeviceConnection extends ShadowUsbDeviceConnection {

    @RealObject
    private UsbDeviceConnection realConnection;

    private StandInUsbReader reader() {
        return StandInUsbReader.forDevice((UsbDevice) ReflectionHelpers.getField(realConnection, "mDevice"));
    }

    @Implementation
    @Override
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return reader() != null || super.claimInterface(intf, force);
    }

    @Implementation
    @Override
    protected boolean releaseInterface(UsbInterface intf) {
        return reader() != null || super.releaseInterface(intf);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        StandInUsbReader reader = reader();
        if (reader == null)
            return super.bulkTransfer(endpoint, buffer, offset, length, timeout);
        return endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                ? reader.bulkOut(buffer, offset, length)
                : reader.bulkIn(buffer, offset, length);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
