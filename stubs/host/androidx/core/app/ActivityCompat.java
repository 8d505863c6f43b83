// Stand-in for androidx.core's ActivityCompat (not served as a jar): passes on to Android's own call.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    private ActivityCompat() { }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike androidx, this gives no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
