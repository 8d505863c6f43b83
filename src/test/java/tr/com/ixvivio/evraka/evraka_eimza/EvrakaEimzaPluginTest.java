/*
 * Drives the plug-in through ExampleHost with method names and argument maps as the host sends
 * them, on Robolectric shadows for the USB connection and permission dialog. Each test starts from
 * attach, which starts the host with PIN and takes the first card certificate's serial as
 * signingSerial. Replies are checked by kind and value, and signatures are parsed with
 * BouncyCastle and verified against the card certificate. USB tests change the reader, device or
 * permission before calling. Bluetooth tests call prepareBluetooth and scanBluetooth before any
 * card work.
 */
package tr.com.ixvivio.evraka.evraka_eimza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.card.StandInCard;
import standin.usb.ShadowStandInUsbDeviceConnection;
import standin.usb.ShadowUsbPermissionDialog;
import tr.com.ixvivio.evraka.evraka_eimza.example.ExampleHost;
import tr.com.ixvivio.evraka.evraka_eimza.example.ExampleHost.Reply;

/** Each job through the plug-in as the host calls it, on the stand-in USB and BLE readers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInUsbDeviceConnection.class, ShadowUsbPermissionDialog.class})
public class EvrakaEimzaPluginTest {
    // PIN passed to host.start and used in every signing call meant to succeed; "0000" is the
    // wrong PIN.
    private static final String PIN = "1234";
    private static final byte[] DOCUMENT = "Belge".getBytes();
    private static final String DOCUMENT_B64 = Base64.getEncoder().encodeToString(DOCUMENT);

    private ExampleHost host;
    // Decimal text of the serial from BigInteger.toString, the form found in the plug-in's
    // certificate JSON and passed back as the serialNumber argument.
    private String signingSerial;

    @Before
    public void attach() {
        host = new ExampleHost();
        host.start(PIN);
        signingSerial = host.card.getCertificates().get(0).getSerialNumber().toString();
    }

    // Arguments come as alternating key, value pairs; an odd count throws
    // ArrayIndexOutOfBoundsException on the last key, and no arguments gives an empty map.
    private Reply call(String method, String... args) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], args[i + 1]);
        }
        return host.call(method, map);
    }

    // Reads the first entry of the JSON certificate list; an empty list throws, so each caller
    // needs at least one certificate.
    private static String firstSerial(Reply reply) {
        JsonArray list = JsonParser.parseString((String) reply.value).getAsJsonArray();
        return list.get(0).getAsJsonObject().get("serialNumber").getAsString();
    }

    // Fails unless the reply is a success carrying Base64 CMS, and requires every top-level signer
    // to verify with the card's first certificate; counter-signers are left to the caller.
    private CMSSignedData verified(Reply reply) throws Exception {
        assertEquals("success", reply.kind);
        CMSSignedData signedData = new CMSSignedData(Base64.getDecoder().decode((String) reply.value));
        X509Certificate cert = host.card.getCertificates().get(0);
        for (SignerInformation signer : signedData.getSignerInfos()) {
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        }
        return signedData;
    }

    @Test
    public void platformVersionMocksAndUnknownMethods() {
        assertEquals("Android 15", call("getPlatformVersion").value);
        assertEquals(3, JsonParser.parseString((String) call("getMockCertificates").value).getAsJsonArray().size());
        assertEquals(DOCUMENT_B64, call("signMockDocument", "base64File", DOCUMENT_B64).value);
        // Errors come back as a JSON-quoted string with the ERR_| prefix, so the expected value
        // includes the quote marks.
        Reply err = call("signMockDocumentErr");
        assertEquals("error", err.kind);
        assertEquals("\"ERR_|test-hata\"", err.value);
        // A method name the plug-in does not know gives the notImplemented kind rather than an
        // error.
        assertEquals("notImplemented", call("nope").kind);
    }

    @Test
    public void usbCertificatesAndSignatureThenCounterSignature() throws Exception {
        Reply certs = call("getCertificates");
        String json = (String) certs.value;
        // The JSON is given as the failure message so a mismatch shows what was returned.
        assertTrue(json, json.contains("\"serialNumber\":\"" + signingSerial + "\""));
        assertTrue(json.contains("\"tc\":\"" + StandInCard.HOLDER_SERIAL + "\""));
        assertTrue(json.contains("\"isQualified\":true"));
        // Listing certificates over USB also reports onUsbConnected back to Dart.
        assertTrue(host.callsToDart.toString().contains("onUsbConnected"));

        CMSSignedData first = verified(call("signDocument", "base64File", DOCUMENT_B64,
                "serialNumber", signingSerial, "password", PIN));
        SignerInformation signer = first.getSignerInfos().getSigners().iterator().next();
        // The first signature carries signing-time and signature-policy attributes among its
        // signed attributes.
        assertTrue(signer.getSignedAttributes().get(CMSAttributes.signingTime) != null);
        assertTrue(signer.getSignedAttributes().get(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId) != null);

        // A signed input gets a counter-signature on its signer; the first signature still verifies.
        String signed = Base64.getEncoder().encodeToString(first.getEncoded());
        CMSSignedData second = verified(call("signDocument", "base64File", signed,
                "serialNumber", signingSerial, "password", PIN));
        SignerInformation outer = second.getSignerInfos().getSigners().iterator().next();
        // A signed input is not wrapped again: there is still one top-level signer, and the new
        // signature sits under it as a counter-signature.
        assertEquals(1, second.getSignerInfos().size());
        SignerInformation counter = outer.getCounterSignatures().getSigners().iterator().next();
        assertTrue(counter.verify(new JcaSimpleSignerInfoVerifierBuilder().build(host.card.getCertificates().get(0))));
    }

    @Test
    public void usbSigningErrors() {
        call("getCertificates");
        // Input that is not Base64 gives an ERR_| error; only the prefix is checked.
        Reply badBase64 = call("signDocument", "base64File", "not*base64", "serialNumber", signingSerial, "password", PIN);
        assertTrue(badBase64.kind + badBase64.value, ((String) badBase64.value).startsWith("\"ERR_|"));
        // Serial 1 matches no card certificate.
        assertEquals("\"ERR_|certificate-is-null\"",
                call("signDocument", "base64File", DOCUMENT_B64, "serialNumber", "1", "password", PIN).value);
        Reply wrongPin = call("signDocument", "base64File", DOCUMENT_B64, "serialNumber", signingSerial, "password", "0000");
        assertEquals("error", wrongPin.kind);
        // 63c2 is the card's status word for a failed PIN check, which ISO 7816-4 reads as two
        // tries left.
        assertTrue((String) wrongPin.value, ((String) wrongPin.value).contains("63c2"));
    }

    @Test
    public void usbReaderOrCardMissing() {
        // With the reader present but no card, listing fails; once the device itself is removed
        // from the UsbManager, refresh finds no terminal.
        host.usbReader.removeCard();
        assertEquals("\"ERR_WHILE_FETCHING_CERTIFICATES\"", call("getCertificates").value);
        UsbManager usb = (UsbManager) host.app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).removeUsbDevice(host.usbReader.getDevice());
        assertEquals("\"TERMINAL_HANDLER_IS_NULL\"", call("refreshCertificates").value);
    }

    @Test
    public void usbCacheIsBypassedByRefreshAndDroppedOnDetach() {
        // getCertificates keeps answering from its cache after the card is swapped, while
        // refreshCertificates reads the new card.
        assertEquals(signingSerial, firstSerial(call("getCertificates")));
        StandInCard other = new StandInCard(PIN);
        String otherSerial = other.getCertificates().get(0).getSerialNumber().toString();
        host.usbReader.insertCard(other);
        assertEquals(signingSerial, firstSerial(call("getCertificates")));
        assertEquals(otherSerial, firstSerial(call("refreshCertificates")));

        // The first card goes back in before the detach broadcast, and the call after
        // host.settle() expects signingSerial from that card.
        host.usbReader.insertCard(host.card);
        host.app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        host.settle();
        assertEquals(signingSerial, firstSerial(call("getCertificates")));
    }

    @Test
    public void usbPermissionRefusedIsReportedToDart() {
        UsbManager usb = (UsbManager) host.app.getSystemService(Context.USB_SERVICE);
        // Revoking the app's permission on the reader device makes the next USB call end in
        // onUsbPermissionDenied, with no onUsbConnected.
        shadowOf(usb).revokePermission(host.usbReader.getDevice(), host.app.getPackageName());
        call("getCertificates");
        assertTrue(host.callsToDart.toString().contains("onUsbPermissionDenied"));
        assertFalse(host.callsToDart.toString().contains("onUsbConnected"));
    }

    @Test
    public void bluetoothScanCertificatesAndSignature() throws Exception {
        // Preparing and scanning must both succeed before the Bluetooth card calls below.
        assertEquals("success", call("prepareBluetooth").kind);
        assertEquals("success", call("scanBluetooth").kind);
        // An earlier failure is not reported by a later successful call.
        assertEquals("error", call("signDocumentBT", "base64File", DOCUMENT_B64,
                "serialNumber", "1", "password", PIN).kind);
        Reply certs = call("getCertificatesBT");
        assertEquals(signingSerial, firstSerial(certs));

        verified(call("signDocumentBT", "base64File", DOCUMENT_B64, "serialNumber", signingSerial, "password", PIN));
        // A wrong PIN over Bluetooth gives the fixed ERR_|sign-password value, not the card status
        // word seen over USB.
        assertEquals("\"ERR_|sign-password\"", call("signDocumentBT", "base64File", DOCUMENT_B64,
                "serialNumber", signingSerial, "password", "0000").value);
    }

    @Test
    public void bluetoothScanAsksForPermissionsFirst() {
        // With both Bluetooth permissions denied, the prepare and scan calls lead to a permission
        // request with request code 100.
        shadowOf(host.app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        call("prepareBluetooth");
        call("scanBluetooth");
        assertEquals(100, shadowOf(host.activity).getLastRequestedPermission().requestCode);
    }
}
