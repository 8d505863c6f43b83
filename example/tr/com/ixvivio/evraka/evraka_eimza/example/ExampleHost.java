/*
 * EXAMPLE HOST (not a test; it asserts nothing): does for EvrakaEimzaPlugin what Flutter's engine
 * does, under Robolectric, with the stand-in devices plugged in (a USB CCID reader and a BLE reader,
 * both holding one stand-in card). It attaches the plug-in (application context, then an activity),
 * sends the method calls named in -Dcalls, and prints each reply and each call the plug-in makes
 * back to Dart. Run (see README):
 *   mvn -q test -Dtest=ExampleHost -Dcalls="getCertificates signDocument:base64File=SGVsbG8=,serialNumber=@serial,password=1234"
 * A call is method[:name=value,...]; the value @serial stands for the serial number of the first
 * certificate in the latest certificate list the plug-in returned. The card's PIN is -Dpin (1234).
 */
package tr.com.ixvivio.evraka.evraka_eimza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ble.StandInBleReader;
import standin.card.StandInCard;
import standin.usb.ShadowStandInUsbDeviceConnection;
import standin.usb.ShadowUsbPermissionDialog;
import standin.usb.StandInUsbReader;
import tr.com.ixvivio.evraka.evraka_eimza.EvrakaEimzaPlugin;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInUsbDeviceConnection.class, ShadowUsbPermissionDialog.class})
public class ExampleHost implements BinaryMessenger {

    /** One reply on the channel: success, error or notImplemented, with its value. */
    public static final class Reply {
        public final String kind;
        public final Object value;

        Reply(String kind, Object value) {
            this.kind = kind;
            this.value = value;
        }

        @Override
        public String toString() {
            // A reply without a value prints as its kind alone, e.g. "notImplemented".
            return kind + (value == null ? "" : ": " + value);
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final StringBuilder callsToDart = new StringBuilder();
    public Application app;
    public Activity activity;
    public EvrakaEimzaPlugin plugin;
    public StandInCard card;
    public StandInUsbReader usbReader;

    @Test
    public void run() {
        start(System.getProperty("pin", "1234"));
        String serial = null;
        // Calls are separated by whitespace and run in order. With no -Dcalls, only
        // getPlatformVersion is sent.
        for (String spec : System.getProperty("calls", "getPlatformVersion").trim().split("\\s+")) {
            String[] parts = spec.split(":", 2);
            Map<String, Object> args = new LinkedHashMap<>();
            if (parts.length > 1) {
                for (String pair : parts[1].split(",")) {
                    // Each pair needs an "=": a bare name, or nothing after ":", fails on kv[1].
                    // Only the first "=" splits, so a value may itself hold "=".
                    String[] kv = pair.split("=", 2);
                    // Until a certificate list has come back, @serial gives null.
                    args.put(kv[0], "@serial".equals(kv[1]) ? serial : kv[1]);
                }
            }
            System.out.println("-> " + parts[0] + (args.isEmpty() ? "" : " " + args));
            Reply reply = call(parts[0], args);
            System.out.println("<- " + reply);
            // Only a reply that parses as a non-empty JSON array of objects with serialNumber
            // moves serial on; any other reply keeps the last one.
            serial = firstSerial(reply, serial);
        }
    }

    /** The host's start: the devices plugged in, then the plug-in attached as the engine does it. */
    public void start(String pin) {
        app = RuntimeEnvironment.getApplication();
        card = new StandInCard(pin);
        // The devices are installed before the plug-in attaches, like readers plugged in before
        // the app starts.
        usbReader = StandInUsbReader.install(app, card);
        StandInBleReader.install(app, card);
        // The user allows the Bluetooth permissions that scanBluetooth asks for.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new EvrakaEimzaPlugin();
        // Engine first, then the activity, in the order the Flutter engine attaches a plug-in.
        // call() needs the "evraka_eimza" handler to be registered by this point.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, this));
        plugin.onAttachedToActivity(() -> activity);
    }

    /** Sends one call from Dart and waits for its reply; the platform thread runs meanwhile. */
    public Reply call(String method, Map<String, Object> args) {
        // The result may arrive on another thread and after onMethodCall returns; the one-slot
        // array lets the callbacks hand it back.
        Reply[] reply = new Reply[1];
        handlers.get("evraka_eimza").onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = new Reply("success", result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Only the error code is kept; the message and details are dropped.
                reply[0] = new Reply("error", errorCode);
            }

            @Override
            public void notImplemented() {
                reply[0] = new Reply("notImplemented", null);
            }
        });
        // Waits at most 120 s of wall time. Each round moves the platform clock a second, so the
        // plug-in's delayed tasks fall due long before that.
        long end = System.currentTimeMillis() + 120_000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            settle();
        }
        // One more round after the reply, so work posted with it (such as calls to Dart) is
        // printed before the next call.
        settle();
        // "no reply" means nothing answered within the limit.
        return reply[0] == null ? new Reply("no reply", null) : reply[0];
    }

    /** Runs what is due on the platform thread, moving its clock on by a second. */
    public void settle() {
        // Runs the tasks due within the next second of looper time; the short sleep lets worker
        // threads reach their next post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String firstSerial(Reply reply, String previous) {
        try {
            // A null value becomes "null", which is no array and throws; an empty array throws on
            // get(0). Both keep the previous serial.
            JsonArray list = JsonParser.parseString(String.valueOf(reply.value)).getAsJsonArray();
            return list.get(0).getAsJsonObject().get("serialNumber").getAsString();
        } catch (RuntimeException notACertificateList) {
            return previous;
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            // Detaching passes null, which unregisters the channel.
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        System.out.println("<= to Dart: " + call.method + (call.arguments == null ? "" : " " + call.arguments));
        // Method names only, one per line, for callers that check what reached Dart.
        callsToDart.append(call.method).append('\n');
    }
}
