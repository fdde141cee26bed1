/*
 * Drives the QR path between NetlinkUPITransfer and UPIQRScanner under Robolectric with no camera.
 * A back camera is registered and the test waits for the preview. It then builds an NV21 frame
 * holding a QR code where the framing rectangle looks and feeds it to the view's preview callback.
 * The tests cover a payee flowing back to the transfer screen, codes without a usable payee
 * keeping the scanner open, and the permission request.
 */
package com.fennotro.banking.dmt.netlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.srallpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UPIQRScannerTest {

    /** Runs the main looper while the scanner view's camera thread sets up the preview. */
    private static ActivityController<UPIQRScanner> openScanner() throws InterruptedException {
        // Registers camera 0 as back-facing with a 90 degree mount, so opening the camera finds
        // one and the portrait rotation applies.
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        backCamera.orientation = 90;
        ShadowCamera.addCameraInfo(0, backCamera);
        ActivityController<UPIQRScanner> controller = Robolectric.buildActivity(UPIQRScanner.class).setup();
        // Polls up to 100 times at 20 ms, about 2 s, stopping as soon as the preview field is set.
        for (int i = 0; i < 100 && ReflectionHelpers.getField(controller.get().scannerView, "mPreview") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * Hands the scanner view a 640x480 NV21 camera frame holding the QR code of the text where the view looks: the
     * portrait screen turns the frame a quarter turn, then the view crops it to its framing rectangle.
     */
    private static void showQrCode(UPIQRScanner scanner, String text) throws Exception {
        int width = 640, height = 480;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        // Width and height are passed swapped because the portrait view sees the landscape frame
        // turned.
        Rect crop = scanner.scannerView.getFramingRectInPreview(height, width);
        // Maps the rectangle's centre back into frame coordinates and centres the code there.
        // Frame x follows the crop's y, and frame y is 479 minus the crop's x. QR decoding reads
        // any orientation, so the code itself is not rotated.
        int left = crop.centerY() - qr.getWidth() / 2, top = height - 1 - crop.centerX() - qr.getHeight() / 2;
        // NV21 is a full-size luma plane plus half as many chroma bytes, so 640*480*3/2 = 460800.
        // The value 128 is neutral chroma, and the loop rewrites only the luma bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int qx = x - left, qy = y - top;
                boolean dark = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The camera carries the 640x480 preview size that matches the frame handed over.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        scanner.scannerView.onPreviewFrame(frame, camera);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedPaymentCodeGivesItsPayeeToTheTransferScreen() throws Exception {
        // With permission granted, the click starts the scanner instead of asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NetlinkUPITransfer transfer = Robolectric.buildActivity(NetlinkUPITransfer.class).setup().get();
        transfer.findViewById(R.id.btnScan).performClick();
        Intent scan = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(UPIQRScanner.class.getName(), scan.getComponent().getClassName());

        // Robolectric does not launch the started activity, so the scanner is built separately.
        UPIQRScanner scanner = openScanner().get();
        showQrCode(scanner, "upi://pay?pa=alice@upi&pn=Alice");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("alice@upi", shadowOf(scanner).getResultIntent().getStringExtra("VPA"));

        // Delivers the scanner's result intent to the transfer screen as the answer to the
        // recorded scan request.
        shadowOf(transfer).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("alice@upi", transfer.vpa.getText().toString());
    }

    @Test
    public void aCodeWithoutAPayeeKeepsScanning() throws Exception {
        ActivityController<UPIQRScanner> controller = openScanner();
        UPIQRScanner scanner = controller.get();
        // A code with no pa parameter, one with an empty pa, and one whose scheme lacks // each
        // leave the scanner open, with itself still the view's result handler.
        for (String text : new String[]{"upi://pay?pn=Bob", "upi://pay?pa=&pn=Bob", "upi:pay?pa=bob@upi"}) {
            showQrCode(scanner, text);
            assertFalse(scanner.isFinishing());
            assertSame(scanner, ReflectionHelpers.getField(scanner.scannerView, "mResultHandler"));
        }
        assertNotNull(ReflectionHelpers.getField(scanner.scannerView, "mCameraWrapper"));
        // Pausing releases the camera wrapper.
        controller.pause();
        assertNull(ReflectionHelpers.getField(scanner.scannerView, "mCameraWrapper"));
    }

    @Test
    public void scanAsksForTheCameraFirst() {
        // No permission is granted here, so the click asks for the camera.
        NetlinkUPITransfer transfer = Robolectric.buildActivity(NetlinkUPITransfer.class).setup().get();
        transfer.findViewById(R.id.btnScan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(transfer).getLastRequestedPermission().requestedPermissions[0]);
    }
}
