/*
 * Connects a Flutter method channel to smart-card signing on Android, reading signature
 * certificates and signing documents through either a USB card reader or a Bluetooth reader. Calls
 * arrive in onMethodCall. Slow card work runs on a new thread, and its answer is posted back to
 * the main looper, where the reply is sent. USB work runs getCertificates, then
 * getSelectedCertificateModel, getSignedDocument and signByteArrayDocument, and these share an
 * open card session and a certificate cache that broadcast receivers and detach callbacks clear
 * together. Bluetooth work needs prepareBluetooth and then scanBluetooth to fill a terminal list,
 * whose first entry the Bluetooth read and sign methods use. Failures travel through the shared
 * enumExceptionType field, which the threaded replies check, and signing failures also come back
 * as text starting with "ERR_|".
 */
package tr.com.ixvivio.evraka.evraka_eimza;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvario.smartcardio.BluetoothSmartCard;
import com.obvario.smartcardio.BluetoothTerminalManager;
import com.google.gson.Gson;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.smartcardio.CardTerminal;

import tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama.CadesDataTobeSignedPreparer;
import tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama.CadesSignatureMerger;
import tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter.AkisProvider;
import tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter.Akisv22;
import tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter.PscsTransmitter;
import tr.com.ixvivio.evraka.evraka_eimza.bt.util.BluetoothTerminalAdapter;
import tr.com.ixvivio.evraka.evraka_eimza.model.CertificateModel;
import tr.com.ixvivio.evraka.evraka_eimza.model.EnumExceptionType;
import tr.com.ixvivio.evraka.evraka_eimza.model.ImzaFormati;
import tr.com.ixvivio.evraka.evraka_eimza.model.SignableHash;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentHints;
import tr.gov.norverix.uekae.esya.api.asn.cms.EMimeType;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentHintsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.MimeTypeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis.AtlantisReader;
import tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis.AtlantisTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

public class EvrakaEimzaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    // Flutter plugin kanalı
    private MethodChannel channel;

    // Android ortamı
    private Context context;
    private Activity activity;

    // USB için
    private static final String TAG = "MainActivity";
    private static final String ACTION_USB_PERMISSION = "tr.com.ixvivio.evraka.evraka_eimza.USB_PERMISSION";
    private static final String ACCESS_COARSE_LOCATION_PERMISSION = "tr.com.ixvivio.evraka.evraka_eimza.ACCESS_COARSE_LOCATION";

    /**
     * Card session opened by getCertificates and later used by getSignedDocument to log in and
     * sign. It is set and cleared together with cachedCertificates, so once getCertificates
     * returns, a non-empty cache belongs to the session held here.
     */
    private APDUSmartCard mAPDUSmartCard; //USB okuyucu için
    /**
     * Copy of the last certificates read over USB. It is null rather than empty when there are
     * none, so hasCachedCertificates sees only a filled list.
     */
    private List<ECertificate> cachedCertificates;
    /**
     * Error marker passed from the worker threads to the main-thread replies. Each card method
     * clears it at its start and sets a constant on failure, and onMethodCall turns any non-null
     * value into an error answer. One field serves all calls.
     */
    private EnumExceptionType enumExceptionType;
    /**
     * Signature format for the USB path. Nothing in this class assigns it again, so
     * signByteArrayDocument and getOptionalAttributes always take their EYP_EPES branches.
     */
    private ImzaFormati imzaFormati = ImzaFormati.EYP_EPES;
    /**
     * These flags guard the register and unregister pairs below, so each receiver is registered at
     * most once and is unregistered only while registered.
     */
    private boolean usbReceiverRegistered = false;
    private boolean usbDeviceReceiverRegistered = false;

    // Bluetooth için
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Filled by prepareBluetooth; scanDefault starts and stops scans on it.
     */
    private BluetoothTerminalManager mManager;
    private Handler mHandler;
    /**
     * Terminals found by scans. getCertificatesBT and signDocumentBT always take the one at index
     * 0.
     */
    private BluetoothTerminalAdapter mBluetoothTerminalAdapter;
    /**
     * Scan length in milliseconds, used as the postDelayed delay before stopScan.
     */
    private static final long SCAN_PERIOD = 5000;

    public EvrakaEimzaPlugin() {
        this.enumExceptionType = null;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Dart side uses. The device receiver is
        // registered here with the application context, so a USB attach or detach drops the card
        // session even before the first call.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "evraka_eimza");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
        registerUsbDeviceReceiver();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Card calls block, so those cases run on a new thread and post their reply back through a
        // main-looper Handler, because Flutter expects replies on the platform thread.
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            case "getMockCertificates":
                // enumExceptionType is cleared just before the check below, so this case always
                // answers with the three fixed certificates as JSON.
                enumExceptionType = null;
                List<CertificateModel> fakeCertificates = new ArrayList<>();
                CertificateModel certificate1 = new CertificateModel("11111", "mockSerialName 1", "mockIssuerSerialName 1", "sertifika 1", true, "2023-01-08","2023-12-08");
                CertificateModel certificate2 = new CertificateModel("22222", "mockSerialName 2", "mockIssuerSerialName 2", "sertifika 2", false, "2023-01-08","2023-12-08");
                CertificateModel certificate3 = new CertificateModel("33333", "mockSerialName 3", "mockIssuerSerialName 3", "sertifika 3", true, "2023-01-08","2023-12-08");
                fakeCertificates.add(certificate1);
                fakeCertificates.add(certificate2);
                fakeCertificates.add(certificate3);
                String certificatesJson = convertCertificatesToJson(fakeCertificates);
                if (enumExceptionType != null) {
                    result.success(new Gson().toJson(enumExceptionType));
                } else {
                    result.success(certificatesJson);
                }
                break;
            case "getCertificates":
                // The license is loaded on every call, and a filled cache skips the card. A
                // failure still answers through success, carrying the Gson form of the enum
                // constant instead of the list, so the Dart side has to tell the two JSON shapes
                // apart.
                new Thread(() -> {
                    loadLicense();
                    List<ECertificate> certificateList = getCertificates();
                    List<CertificateModel> certificates = convertECertificateListToModelList(certificateList);
                    String certificatesStr = convertCertificatesToJson(certificates);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (enumExceptionType != null) {
                            result.success(new Gson().toJson(enumExceptionType));
                        } else {
                            result.success(certificatesStr);
                        }
                    });
                }).start();
                break;
            // Same as getCertificates, but it forces a fresh read from the card, replacing both
            // the cache and the session.
            case "refreshCertificates":
                new Thread(() -> {
                    loadLicense();
                    List<ECertificate> certificateList = getCertificates(true);
                    List<CertificateModel> certificates = convertECertificateListToModelList(certificateList);
                    String certificatesStr = convertCertificatesToJson(certificates);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (enumExceptionType != null) {
                            result.success(new Gson().toJson(enumExceptionType));
                        } else {
                            result.success(certificatesStr);
                        }
                    });
                }).start();
                break;
            case "getCertificatesBT":
                // No license load happens here, and the reader must already have been prepared and
                // scanned.
                new Thread(() -> {
                    List<ECertificate> certificateList = getCertificatesBT();
                    List<CertificateModel> certificates = convertECertificateListToModelList(certificateList);
                    String certificatesStr = convertCertificatesToJson(certificates);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (enumExceptionType != null) {
                            result.success(new Gson().toJson(enumExceptionType));
                        } else {
                            result.success(certificatesStr);
                        }
                    });
                }).start();
                break;
            case "signMockDocument":
                // Echoes the given base64 document back unchanged.
                result.success(call.argument("base64File"));
                break;
            case "signMockDocumentErr":
                // The error code is a JSON-encoded string, quotes included, in the same shape that
                // signDocument's errors take.
                result.error(new Gson().toJson("ERR_|test-hata"), null, null);
                break;
            case "prepareBluetooth":
                // Runs on the calling thread and replies null whether or not Bluetooth could be
                // set up.
                prepareBluetooth();
                result.success(null);
                break;
            case "scanBluetooth":
                // scanBluetooth returns an empty string at once, and found terminals keep arriving
                // for SCAN_PERIOD after the reply.
                result.success(scanBluetooth());
                break;
            case "signDocument":
                // Arguments are read on the calling thread before the worker starts.
                String base64File = call.argument("base64File");
                String certSerialNumber = call.argument("serialNumber");
                String password = call.argument("password");

                new Thread(() -> {

                    String signedDocument = signDocument(base64File, password, certSerialNumber);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (enumExceptionType != null) {
                            // On failure signDocument returns its "ERR_|..." text, and Gson wraps
                            // it in quotes to form the error code. For example, a missing
                            // certificate gives ERR_|certificate-is-null inside JSON quotes.
                            result.error(new Gson().toJson(signedDocument),null,null);
                        } else {
                            result.success(signedDocument);
                        }
                    });
                }).start();
                break;
            case "signDocumentBT":
                String base64FileBt = call.argument("base64File");
                String certSerialNumberBt = call.argument("serialNumber");
                String passwordBt = call.argument("password");

                new Thread(() -> {

                    String signedDocumentBt = signDocumentBT(base64FileBt, passwordBt, certSerialNumberBt);

                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (enumExceptionType != null) {
                            // Same reply shape as signDocument, built from signDocumentBT's
                            // "ERR_|" text.
                            result.error(new Gson().toJson(signedDocumentBt),null,null);
                        } else {
                            result.success(signedDocumentBt);
                        }
                    });
                }).start();
                break;
            default:
                result.notImplemented();
        }

    }

    //region Bluetooth methods
    private void prepareBluetooth() {
        // Fills mBluetoothAdapter, mManager and mBluetoothTerminalAdapter in that order. It
        // returns early when there is no Bluetooth service or adapter, or when the card library
        // gives no manager or no factory. An early return leaves the later fields untouched, so
        // scanDefault can work only after a run that reaches the end.
        System.out.println("prepareBluetooth1");
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        System.out.println("prepareBluetooth2");
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        System.out.println("prepareBluetooth3");
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            return;
        }
        System.out.println("prepareBluetooth4");
        mManager = BluetoothSmartCard.getInstance(context).getManager();
        System.out.println("prepareBluetooth - mManager");
        System.out.println(mManager);
        if (mManager == null) {
            System.out.println("prepareBluetooth - return null");
            return;
        }
        System.out.println("prepareBluetooth5");
        if (BluetoothSmartCard.getInstance(context).getFactory() == null) {
            return;
        }
        System.out.println("prepareBluetooth6");
        mHandler = new Handler();
        // Spinner layouts are set, but in this class the adapter is touched only through clear,
        // addTerminal, getCount and getTerminal.
        mBluetoothTerminalAdapter = new BluetoothTerminalAdapter(context, android.R.layout.simple_spinner_item);
        System.out.println("prepareBluetooth7");
        mBluetoothTerminalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("prepareBluetooth8");
    }

    public String scanBluetooth() {
        // Picks runtime permissions by API level. API 31 and up uses the scan and connect
        // permissions, 29 to 30 uses the Bluetooth permission with fine location, and 23 to 28
        // uses it with coarse location. Below 23 Android has no runtime permissions, so the scan
        // starts at once. The returned empty string carries no scan result.
        System.out.println("scanBluetooth1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            System.out.println("scanBluetooth2");
            requestBtScanPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            System.out.println("scanBluetooth3");
            requestBtScanPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("scanBluetooth4");
            requestBtScanPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else {
            System.out.println("scanBluetooth5");
            scanDefault();
        }
        return "";
    }

    private void requestBtScanPermissions(String[] permissions) {
        // Scans only when every permission is already held, and it needs an attached activity to
        // ask for permissions. The && chain stops calling checkSelfPermission after the first
        // refusal: with two permissions where only the first is granted, grandted ends false.
        // Otherwise it only asks the user and returns without scanning, so scanBluetooth has to be
        // called again after the grant.
        System.out.println("requestBtScanPermissions1");
        boolean grandted = true;
        for (String p : permissions) {
            System.out.println("requestBtScanPermissions2");
            grandted = grandted && ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
            System.out.println("requestBtScanPermissions3");
        }
        System.out.println("grandted = " + grandted);
        if (grandted) {
            System.out.println("requestBtScanPermissions4");
            scanDefault();
        } else {
            System.out.println("requestBtScanPermissions5");
            ActivityCompat.requestPermissions(activity, permissions, 100);
        }
        System.out.println("requestBtScanPermissions6");
    }

    private void scanDefault() {
        // Needs a completed prepareBluetooth, because it uses mManager and
        // mBluetoothTerminalAdapter directly.
        System.out.println("scanDefault1");
        // Clears the list of found terminals.
        mBluetoothTerminalAdapter.clear();
        System.out.println("scanDefault2");
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        System.out.println("mManager");
        System.out.println(mManager);
        // Only terminals of the ACR3901U_S1 type are reported. Each is added through the
        // main-thread handler, so the adapter changes only there. When this runs from onMethodCall
        // on the main thread, the posted adds cannot run before the method returns, so the count
        // printed below does not include them.
        mManager.startScan(BluetoothTerminalManager.TERMINAL_TYPE_ACR3901U_S1, terminal ->
                uiHandler.post(() -> {
                    System.out.println("scanDefault3");
                    mBluetoothTerminalAdapter.addTerminal(terminal, mManager);
                    System.out.println("mBluetoothTerminalAdapter.getCount()");
                    System.out.println(mBluetoothTerminalAdapter.getCount());
                }));
        System.out.println("scanDefault4");

        System.out.println(mBluetoothTerminalAdapter.getCount());
        System.out.println("scanDefault5");
        // Ends the scan SCAN_PERIOD milliseconds after it starts, on the main thread.
        uiHandler.postDelayed(() -> {
            mManager.stopScan();
        }, SCAN_PERIOD);
        System.out.println("scanDefault6");
    }
    //endregion

    private CertValidationPolicies getCertValidationPolicies() throws ESYAException {
        // Reads the raw certval_policy resource on each call and registers the policy under the
        // DEFAULT certificate type name. signDocumentBT calls this twice, so each Bluetooth
        // signature reads the resource twice.
        CertValidationPolicies policies = new CertValidationPolicies();
        ValidationPolicy policy = PolicyReader.readValidationPolicy(context.getResources().openRawResource(R.raw.certval_policy));
        policies.register(CertValidationPolicies.CertificateType.DEFAULT.name(), policy);
        return policies;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Both receivers are removed and the card session and cache are dropped before the channel
        // stops dispatching calls.
        unregisterUsbReceiver();
        unregisterUsbDeviceReceiver();
        resetUsbSessionState();
        channel.setMethodCallHandler(null);
    }

    //region Lisans
    public void loadLicense()
    {
        // Feeds the raw lisans resource to LicenseUtil before each USB certificate read. Any
        // failure is only printed, so the caller goes on either way.
        try{

            InputStream inputStream = context.getResources().openRawResource(R.raw.lisans);

            LicenseUtil.setLicenseXml(inputStream);
            inputStream.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //endregion

    //region ActivityAware
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The activity is passed to the USB terminal handlers and used for the Bluetooth
        // permission request.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() { }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) { }

    @Override
    public void onDetachedFromActivity() {
        // Only the permission receiver is removed here. The attach and detach receiver stays until
        // the engine detaches, because it was registered when the engine attached.
        unregisterUsbReceiver();
        resetUsbSessionState();
    }
    //endregion

    //region USB
    private final BroadcastReceiver usbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Plugging in or removing any USB device, reader or not, drops the cache and the
            // session, so the next getCertificates reads the card again.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                resetUsbSessionState();
            }
        }
    };

    private PendingIntent connectToUsb(UsbDevice device) {
        // Builds the permission PendingIntent, makes sure usbReceiver is listening, and asks the
        // user for access to the device. The answer arrives later in usbReceiver, and the returned
        // intent is also handed to the terminal handler.
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 a PendingIntent must state its mutability. It is mutable because the
            // system adds the device and grant extras when it fires.
            pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
        }

        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // setPackage makes the broadcast explicit to this app. With request code 0 and
        // FLAG_UPDATE_CURRENT, every device gets the same PendingIntent, updated in place.
        intent.setPackage(context.getPackageName());
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context,
                0, intent, pendingIntentFlags);

        registerUsbReceiver();

        UsbManager usbManager = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            usbManager.requestPermission(device, mPermissionIntent);
        }

        return mPermissionIntent;
    }


    private final BroadcastReceiver usbReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Handles the answer to connectToUsb. On a grant it opens the device, claims interface
            // 0 and tells Dart onUsbConnected. A refusal, a missing USB service, a failed open or
            // a device with no interfaces resets the session and sends onUsbPermissionDenied. A
            // grant that carries no device sends nothing.
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this)
                {
                    // API 33 adds the typed getParcelableExtra, and older levels use the untyped
                    // form, hence the suppression.
                    @SuppressWarnings("deprecation")
                    UsbDevice device = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            ? intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class)
                            : intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant extra counts as a refusal.
                    boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (permissionGranted)
                    {
                        // Claim interface
                        if (device != null)
                        {
                            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                            if (usbManager == null) {
                                resetUsbSessionState();
                                channel.invokeMethod("onUsbPermissionDenied", null);
                                return;
                            }

                            UsbDeviceConnection conn = usbManager.openDevice(device);
                            if (conn == null || device.getInterfaceCount() == 0) {
                                resetUsbSessionState();
                                channel.invokeMethod("onUsbPermissionDenied", null);
                                return;
                            }

                            // Passing true lets the claim disconnect a kernel driver bound to the
                            // interface.
                            conn.claimInterface(device.getInterface(0), true);

                            channel.invokeMethod("onUsbConnected", null);
                        }
                    } else {
                        resetUsbSessionState();
                        channel.invokeMethod("onUsbPermissionDenied", null);
                    }
                }
            }
        }
    };

    private void registerUsbReceiver() {
        if (usbReceiverRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // From API 33 a runtime-registered receiver takes an export flag, and NOT_EXPORTED limits
        // delivery to this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
        usbReceiverRegistered = true;
    }

    private void unregisterUsbReceiver() {
        if (!usbReceiverRegistered) {
            return;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is ignored, and the flag is reset either way.
        try {
            context.unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        usbReceiverRegistered = false;
    }

    private void registerUsbDeviceReceiver() {
        if (usbDeviceReceiverRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // ATTACHED and DETACHED are system broadcasts, so they still arrive with NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbDeviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usbDeviceReceiver, filter);
        }
        usbDeviceReceiverRegistered = true;
    }

    private void unregisterUsbDeviceReceiver() {
        if (!usbDeviceReceiverRegistered) {
            return;
        }

        try {
            context.unregisterReceiver(usbDeviceReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        usbDeviceReceiverRegistered = false;
    }

    private boolean hasCachedCertificates() {
        return cachedCertificates != null && !cachedCertificates.isEmpty();
    }

    private void cacheCertificates(List<ECertificate> certificates) {
        // An empty list is stored as null, and a filled one is copied, so later changes to the
        // caller's list do not reach the cache.
        if (certificates == null || certificates.isEmpty()) {
            clearCertificateCache();
            return;
        }
        cachedCertificates = new ArrayList<>(certificates);
    }

    private void clearCertificateCache() {
        cachedCertificates = null;
    }

    private void resetUsbSessionState() {
        // Drops the cache and the card together, keeping the rule that a cached list belongs to
        // mAPDUSmartCard.
        clearCertificateCache();
        mAPDUSmartCard = null;
    }

    private List<ECertificate> getCertificates() {
        return getCertificates(false);
    }

    private List<ECertificate> getCertificates(boolean forceRefresh) {
        // Returns a copy of the cache unless forceRefresh is true or the cache is empty. Otherwise
        // it finds the first USB device of a known reader type, opens a session on its first card
        // terminal and reads the signature certificates. Every null return resets the session and
        // sets enumExceptionType, so a null result always comes with an error.
        System.out.println("BT-Test1");
        enumExceptionType = null;

        if (!forceRefresh && hasCachedCertificates()) {
            return new ArrayList<>(cachedCertificates);
        }

        try {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                resetUsbSessionState();
                enumExceptionType = EnumExceptionType.ERR_WHILE_FETCHING_CERTIFICATES;
                return null;
            }

            TerminalHandler terminalHandler = null;
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

            // Permission is requested for each device examined until one gets a handler. The
            // answer comes later and does not hold up this loop. Which device comes first follows
            // the HashMap's iteration order, which the map does not define.
            for (UsbDevice device : deviceList.values()) {
                if (device == null) continue;

                PendingIntent mPermissionIntent = connectToUsb(device);

                if (AtlantisReader.isSupported(device)) {
                    terminalHandler = new AtlantisTerminalHandler(activity, mPermissionIntent);
                } else {
                    // Devices the reader check rejects are matched by their manufacturer name in
                    // upper case, so "acs" in any case picks the ACS handler. A device with no
                    // manufacturer name or no matching word gets no handler.
                    if (device.getManufacturerName() != null) {
                        String manufacturerName = device.getManufacturerName().toUpperCase();
                        if (manufacturerName.contains("ACS")) {
                            terminalHandler = new ACSTerminalHandler(activity, mPermissionIntent);
                        } else if (manufacturerName.contains("GEM") || manufacturerName.contains("UDEA") || manufacturerName.contains("OMNIKEY")) {
                            terminalHandler = new SCDTerminalHandler(activity, mPermissionIntent);
                        }
                    }
                }

                // terminalHandler is only ever assigned within the loop, so the first match ends
                // it.
                if (terminalHandler != null) break;
            }

            if (terminalHandler == null) {
                resetUsbSessionState();
                enumExceptionType = EnumExceptionType.TERMINAL_HANDLER_IS_NULL;
                return null;
            }

            // A new card replaces any earlier one, including on a forced refresh.
            mAPDUSmartCard = new APDUSmartCard(terminalHandler);
            mAPDUSmartCard.setDisableSecureMessaging(true);
            CardTerminal[] cardTerminals = mAPDUSmartCard.getTerminalList();

            if ((cardTerminals != null) && (cardTerminals.length != 0)) {
                // When several terminals are listed, only the first is used.
                final CardTerminal pTerminal = cardTerminals[0];

                terminalHandler.getTransmitter(pTerminal);

                mAPDUSmartCard.openSession(pTerminal);

                List<byte[]> certs = mAPDUSmartCard.getSignatureCertificates();

                List<ECertificate> certificateList = new ArrayList<>();
                for (byte[] cert : certs) {
                    certificateList.add(new ECertificate(cert));
                }
                // The cache keeps its own copy and the caller gets another, so neither list can
                // change the other.
                cacheCertificates(certificateList);
                return new ArrayList<>(certificateList);
            } else {
                resetUsbSessionState();
                enumExceptionType = EnumExceptionType.CONNECTED_TERMINAL_COUNT_IS_ZERO;
                return null;
            }
        } catch (Exception e) {
            // Any exception, including a failed session open, ends as
            // ERR_WHILE_FETCHING_CERTIFICATES with the session cleared.
            resetUsbSessionState();
            enumExceptionType = EnumExceptionType.ERR_WHILE_FETCHING_CERTIFICATES;
            return null;
        }
    }

    /**
     * The Bluetooth terminal at index 0 is used, so prepareBluetooth and a scan must have found a
     * terminal first. If PscsTransmitter construction fails, the error is printed and a null
     * transmitter is passed on; the later session open then lands in the catch.
     */
    private List<ECertificate> getCertificatesBT(){
        enumExceptionType = null;
        try{
            System.out.println("BT-Test2");
            System.out.println("BT-Test3");
            System.out.println("mBluetoothTerminalAdapter.getCount()");
            System.out.println(mBluetoothTerminalAdapter.getCount());
            PscsTransmitter pscsTransmitter = null;
            try {
                pscsTransmitter = new PscsTransmitter(this.mBluetoothTerminalAdapter.getTerminal(0), false);
            }
            catch (Exception err) {
                System.out.println("BT-ERR");
                System.out.println(err.toString());
            }

            System.out.println("BT-Test4");

            // The provider takes the transmitter, and the session is opened on it before the
            // certificate ids are listed.
            AkisProvider aP = new AkisProvider();
            aP.setTransmitter(pscsTransmitter);

            System.out.println("BT-Test5");

            Akisv22 akis22 = new Akisv22(aP);
            akis22.openSession();

            System.out.println("BT-Test6");

            List<String> certkeys = akis22.getCertificateIds();

            System.out.println("BT-Test7");

            List<ECertificate> certificateList = new ArrayList<>();
            // Each certificate id is read separately. Unlike the USB path, this list is neither
            // cached nor kept.
            for (String key : certkeys) {
                byte[] cert = akis22.getCertificate(key);
                certificateList.add(new ECertificate(cert));
            }
            return certificateList;

        } catch (Exception e) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_FETCHING_CERTIFICATES;
            return null;
        }
    }

    private List<CertificateModel> convertECertificateListToModelList(List<ECertificate> certificateList) {
        // A null list stays null so the reply relies on enumExceptionType, and an empty list
        // becomes an empty JSON array.
        if(certificateList == null)
            return null;
        List<CertificateModel> certificates = new ArrayList<>();
        for (ECertificate item : certificateList) {
            certificates.add(convertECertificateToModel(item));
        }

        return certificates;
    }

    private CertificateModel convertECertificateToModel(ECertificate certificate) {
        // Values go to CertificateModel in the order the mock entries use: the serial number as
        // text, the subject's serial-number attribute, the issuer's serial-number attribute (empty
        // when there is no issuer), the subject common name, the qualified flag and the two
        // validity dates.
        String serialNumber = certificate.getSerialNumber().toString();
        String tc = certificate.getSubject().getSerialNumberAttribute();
        String issuerName = certificate.getIssuer() != null ? certificate.getIssuer().getSerialNumberAttribute() : "";
        String subjectName = certificate.getSubject().getCommonNameAttribute();
        boolean isQualified = certificate.isQualifiedCertificate();
        String notBefore = calendarToStrDate(certificate.getTBSCertificate().getNotBefore());
        String notAfter = calendarToStrDate(certificate.getTBSCertificate().getNotAfter());

        return new CertificateModel(serialNumber, tc, issuerName, subjectName, isQualified, notBefore, notAfter);
    }

    private String calendarToStrDate(Calendar calendar){
        String sonuc = "";
        if (calendar == null)
            return sonuc;

        // Uses the device's default time zone and locale and yields 16 characters: year, month and
        // day joined by dashes, a space, then 24-hour hours and minutes. A null calendar gives an
        // empty string.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sonuc = format1.format(calendar.getTime());
        return sonuc;
    }

    private String convertCertificatesToJson(List<CertificateModel> certificates) {
        // Gson writes a null list as the text null.
        Gson gson = new Gson();
        return gson.toJson(certificates);
    }

    /**
     * Needs a scanned Bluetooth terminal. The certificate is looked up on the Bluetooth card that
     * signs, by its decimal serial number. Every failure returns a string beginning with "ERR_|"
     * and sets enumExceptionType.
     */
    private String signDocumentBT(String base64File, String password, String certificateId) {
        enumExceptionType = null;
        ECertificate selectedCertificate = null;
        String selectedCertificateId = null;
        Akisv22 akis22;
        byte[] documentBytes, signedDocument;
        try {
            // A fresh session is opened on each call, and the list read by getCertificatesBT is
            // not reused.
            PscsTransmitter pscsTransmitter = new PscsTransmitter(this.mBluetoothTerminalAdapter.getTerminal(0), false);
            AkisProvider aP = new AkisProvider();
            aP.setTransmitter(pscsTransmitter);
            akis22 = new Akisv22(aP);
            akis22.openSession();
            for (String key : akis22.getCertificateIds()) {
                ECertificate certificate = new ECertificate(akis22.getCertificate(key));
                // The first certificate whose serial text equals certificateId is chosen, and its
                // card id is kept for sign.
                if (certificate.getSerialNumber().toString().equals(certificateId)) {
                    selectedCertificate = certificate;
                    selectedCertificateId = key;
                    break;
                }
            }
        } catch (Exception ex) {
            // Failures while opening the card or reading certificates all map to one error.
            enumExceptionType = EnumExceptionType.ERR_WHILE_SELECTING_CERTIFICATE;
            return "ERR_|error-while-selecting-cerficiate";
        }

        if(selectedCertificate == null) {
            enumExceptionType = EnumExceptionType.ERR_SELECTING_CERTIFICATE_NULL;
            return "ERR_|certificate-is-null";
        }

        /**
         * Here we implement following steps:
         1- Decode base64 document
         2- Calculate data to be signed
         3- Log in to the SmartCard opened above
         4- Sign data with SmartCard
         5- Merge signed data with base64 decoded document
         6- Encode result in base64 format
         */
        try {
            // The time is taken once and passed to both calculateDataToBeSigned and the merger, so
            // both calls work from the same signing time.
            long signingTime = new Date().getTime();
            CadesDataTobeSignedPreparer cadesDataTobeSignedPreparer = new CadesDataTobeSignedPreparer();
            // Unlike signDocument, bad base64 here falls into the catch below and is reported as
            // ERR_WHILE_SIGNING_DOCUMENT rather than ERR_WHILE_DECODING_BASE64.
            documentBytes = Base64.decode(base64File, Base64.DEFAULT);
            final byte[] cryptographicSigningInputBytes = cadesDataTobeSignedPreparer
                    .calculateDataToBeSigned(signingTime, documentBytes, selectedCertificate, getCertValidationPolicies());


            // Akisv22.login reports a refused PIN by returning false; without it the card signs nothing.
            if (!akis22.login(password)) {
                enumExceptionType = EnumExceptionType.ERR_SIGN_PASSWORD;
                return "ERR_|sign-password";
            }
            // The card key is chosen by the id under which the card holds the certificate.
            final byte[] cryptographicSignatureBytes = akis22.sign(cryptographicSigningInputBytes, selectedCertificateId);

            final CadesSignatureMerger cadesSignatureMerger = new CadesSignatureMerger();
            signedDocument = cadesSignatureMerger.mergeCryptographicSignatureAndSignedData(cryptographicSignatureBytes, documentBytes, signingTime,
                    selectedCertificate, getCertValidationPolicies());

        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_SIGNING_DOCUMENT;
            return "ERR_|" + ex.toString();
        }

        try {
            // NO_WRAP keeps the output on one line.
            return Base64.encodeToString(signedDocument, Base64.NO_WRAP);
        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_ENCODING_BASE64;
            return "ERR_|" + ex.toString();
        }
    }

    private String signDocument(String base64File, String password, String certificateId) {
        // USB signing runs four stages, certificate selection, decoding, signing and encoding, and
        // each has its own error constant and "ERR_|" string. It does not clear enumExceptionType
        // itself; getSelectedCertificateModel does that through getCertificates.
        ECertificate selectedCertificate;
        try {
            selectedCertificate = getSelectedCertificateModel(certificateId);
        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_SELECTING_CERTIFICATE;
            return "ERR_|error-while-selecting-cerficiate";
        }

        if(selectedCertificate == null) {
            enumExceptionType = EnumExceptionType.ERR_SELECTING_CERTIFICATE_NULL;
            return "ERR_|certificate-is-null";
        }
        byte[] signedDocument;
        byte[] documentBytes;
        try {
            // Android's Base64.decode throws IllegalArgumentException on bad input, which lands in
            // this catch.
            documentBytes = Base64.decode(base64File, Base64.DEFAULT);
        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_DECODING_BASE64;
            return "ERR_|" + ex.toString();
        }
        try {
            signedDocument = getSignedDocument(password, selectedCertificate, documentBytes);
        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_SIGNING_DOCUMENT;
            return "ERR_|" + ex.toString();
        }
        try {
            return Base64.encodeToString(signedDocument, Base64.NO_WRAP);
        } catch (Exception ex) {
            enumExceptionType = EnumExceptionType.ERR_WHILE_ENCODING_BASE64;
            return "ERR_|" + ex.toString();
        }
    }

    private byte[] getSignedDocument(String password, ECertificate selectedCertificate, byte[] documentBytes) throws Exception {
        String signatureAlgorithm;
        BaseSigner signer;
        // The algorithm follows the certificate's key. An ECDSA key gets the EC algorithm that
        // ECUtil picks for that certificate, and any other key gets RSA with SHA-256.
        SignatureAlg signatureAlg = SignatureAlg.fromAlgorithmIdentifier(selectedCertificate.getPublicKeyAlgorithm()).getObject1();
        if(signatureAlg.getAsymmetricAlg() == AsymmetricAlg.ECDSA){
            signatureAlgorithm = String.valueOf(ECUtil.getConvenientECSignatureAlgForECCertificate(selectedCertificate));
        }
        else{
            signatureAlgorithm = Algorithms.SIGNATURE_RSA_SHA256;
        }
        // Uses the session that getCertificates left in mAPDUSmartCard. Any exception from login
        // or signing goes up to signDocument, which reports ERR_WHILE_SIGNING_DOCUMENT.
        mAPDUSmartCard.login(password);
        signer = mAPDUSmartCard.getSigner(selectedCertificate.asX509Certificate(), signatureAlgorithm);
        // Passes no time (meaning now), no parallel signing and no MIME type. A plain document
        // therefore gets a new signature, and data that is already signed gets a counter
        // signature.
        return signByteArrayDocument(documentBytes, selectedCertificate, signer, null, false, null);
    }

    public byte[] signByteArrayDocument(byte[] docByteArray, ECertificate certificate, BaseSigner baseSigner, Calendar bTime, boolean isParallel, String mimeType) throws Exception {
        // First tries to read docByteArray as existing signed data. If that works, a new signer is
        // added either in parallel or as a counter signature. If the constructor raises
        // NotSignedDataException, the bytes become the content of new signed data with one signer.
        // Certificate validation before signing is switched off through params.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
            List<IAttribute> optionalAttributes = this.getOptionalAttributes(bTime, mimeType, false, this.imzaFormati);

            try {
                BaseSignedData signedData = new BaseSignedData(docByteArray);
                if (isParallel) {
                    signedData.addSigner(ESignatureType.TYPE_BES, certificate, baseSigner, ImzaFormati.EYP_EPES.equals(this.imzaFormati) ? optionalAttributes : null, params);
                } else {
                    // Counter signatures use the list built with isCoSign true, which leaves out
                    // the content-hint and MIME attributes.
                    optionalAttributes = this.getOptionalAttributes(bTime, mimeType, true, this.imzaFormati);
                    List<Signer> signerList = signedData.getSignerList();
                    // The signer list must not be empty, or get(size - 1) throws.
                    Signer lastSigner = signerList.get(signerList.size() - 1);

                    // The counter signature goes on the deepest last counter signer.
                    while(lastSigner.getCounterSigners().size() > 0) {
                        // For example, take signers [A, B] where B has counter signer C and C has
                        // none: lastSigner starts at B, moves to C, and the new counter signature
                        // goes under C.
                        lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
                    }

                    lastSigner.addCounterSigner(ESignatureType.TYPE_BES, certificate, baseSigner, optionalAttributes, params);
                }

                return signedData.getEncoded();
            } catch (NotSignedDataException e) {
                BaseSignedData newSignedData = new BaseSignedData();
                // With the fixed EYP_EPES format the content is added as a SignableByteArray. The
                // CAdES branch instead uses SignableHash with false as the second argument.
                if (this.imzaFormati.equals(ImzaFormati.CAdES)) {
                    newSignedData.addContent(new SignableHash(docByteArray), false);
                } else if (this.imzaFormati.equals(ImzaFormati.EYP_EPES) || this.imzaFormati.equals(ImzaFormati.EYP)) {
                    newSignedData.addContent(new SignableByteArray(docByteArray));
                }

                newSignedData.addSigner(ESignatureType.TYPE_BES, certificate, baseSigner, optionalAttributes, params);
                return newSignedData.getEncoded();
            }
        } catch (SignatureException e) {
            throw new SignatureException(e);
        } catch (ESYAException e) {
            throw new ESYAException(e);
        }
    }

    public List<IAttribute> getOptionalAttributes(Calendar bTime, String mimeType, boolean isCoSign, ImzaFormati imzaFormati) throws NullParameterException, ESYAException {
        // For example, with no time, no MIME type and EYP_EPES, the result is a signing-time
        // attribute for now followed by the P4_1 signature policy identifier. A MIME type adds
        // content-hint and MIME-type attributes first, except for counter signatures.
        List<IAttribute> attributes = new ArrayList<>();
        if (bTime == null) {
            bTime = Calendar.getInstance();
        }

        if (mimeType != null && !isCoSign) {
            EContentHints contentHints = new EContentHints(mimeType, new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1}));
            EMimeType eMimeType = new EMimeType(mimeType);
            attributes.add(new ContentHintsAttr(contentHints));
            attributes.add(new MimeTypeAttr(eMimeType));
        }

        if (ImzaFormati.EYP_EPES.equals(imzaFormati)) {
            attributes.add(new SigningTimeAttr(bTime));
            SignaturePolicyIdentifierAttr policy = new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1);
            attributes.add(policy);
        }

        return attributes;
    }

    private ECertificate getSelectedCertificateModel(String serialNumber) {
        // Looks in the cache, or in a fresh read when the cache is empty. If the serial is not
        // found, it forces one more read from the card and looks again, so a certificate missing
        // from an older cache can still be found. Serial numbers are compared as text.
        List<ECertificate> certificates = getCertificates();
        // An empty or failed first read returns null without a second try.
        if (certificates == null || certificates.isEmpty()) {
            return null;
        }

        for (ECertificate x : certificates) {
            if (x.getSerialNumber().toString().equals(serialNumber)) {
                return x;
            }
        }

        // Sertifika önbellekte bulunamazsa kart yeniden okunur.
        certificates = getCertificates(true);
        if (certificates == null) {
            return null;
        }

        for (ECertificate x : certificates) {
            if (x.getSerialNumber().toString().equals(serialNumber)) {
                return x;
            }
        }

        return null;
    }
    //endregion
}
