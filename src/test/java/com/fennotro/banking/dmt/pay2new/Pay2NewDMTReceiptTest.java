/*
 * Checks Pay2NewDMTReceipt against intent extras. Each test builds a receipt intent, opens the
 * screen and idles the main looper. It then reads the text views, the status colour and icon, and
 * which rows are visible. Downloads are captured through the shadow content resolver's registered
 * output stream and parsed as PDF.
 */
package com.fennotro.banking.dmt.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.srallpay.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Pay2NewDMTReceiptTest {

    /**
     * Base extras shared by every test; Mode, Title and the two date extras are added only where a
     * test needs them.
     */
    private static Intent receipt(String status) {
        return new Intent().putExtra("BeneficiaryName", "Asha Verma").putExtra("AccountNumber", "001234567890")
                .putExtra("Bank", "State Bank").putExtra("IFSCode", "SBIN0000001").putExtra("Amount", "1500.50")
                .putExtra("ReferenceNumber", "REF42").putExtra("RequestID", "REQ7").putExtra("CCF", "abc")
                .putExtra("Message", "Transfer done").putExtra("Status", status);
    }

    private static Pay2NewDMTReceipt open(Intent intent) {
        Pay2NewDMTReceipt activity = Robolectric.buildActivity(Pay2NewDMTReceipt.class, intent).setup().get();
        // Runs work the screen posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Pay2NewDMTReceipt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the download and gives what was written to the file MediaStore made, or null when nothing was. */
    private static byte[] download(Runnable action) {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The content URI the first MediaStore insert is expected to return; its registered stream
        // collects the written bytes.
        resolver.registerOutputStream(Uri.parse("content://media/external/file/1"), pdf);
        action.run();
        return pdf.size() == 0 ? null : pdf.toByteArray();
    }

    @Test
    public void showsTheReceiptAndDownloadsItAsAOnePagePdf() throws Exception {
        Pay2NewDMTReceipt activity = open(receipt("SUCCESS").putExtra("Mode", "IMPS").putExtra("Title", "DMT Receipt")
                .putExtra("TransactionDate", "01/12/2026 10:00:00 AM").putExtra("TxnDate", "02/12/2026 11:00:00 AM"));
        assertEquals("Asha Verma", text(activity, R.id.tvBeneficiaryName));
        assertEquals("001234567890", text(activity, R.id.tvAccountNumber));
        assertEquals("State Bank", text(activity, R.id.tvBank));
        assertEquals("SBIN0000001", text(activity, R.id.tvIFSCCode));
        assertEquals("REF42", text(activity, R.id.tvReferenceNumber));
        assertEquals("REQ7", text(activity, R.id.tvRequestID));
        assertEquals("Transfer done", text(activity, R.id.tvMessage));
        // The amount extra is shown as a number: 1500.50 prints as 1500.5, the total repeats it
        // and the charges show 0.
        assertEquals("1500.5", text(activity, R.id.tvAmount));
        assertEquals("1500.5", text(activity, R.id.tvTotalAmount));
        assertEquals("0", text(activity, R.id.tvCharges));
        assertEquals("IMPS", text(activity, R.id.tvMode));
        assertEquals("DMT Receipt", text(activity, R.id.tvTitle));
        // TxnDate wins when both date extras are present; the unknown-status case shows
        // TransactionDate when it is the only one.
        assertEquals("02/12/2026 11:00:00 AM", text(activity, R.id.tvDate));
        assertEquals(activity.getColor(R.color.green), activity.status.getCurrentTextColor());
        assertEquals(R.drawable.ic_baseline_check_circle_green_24, shadowOf(activity.statusIcon.getDrawable()).getCreatedFromResId());
        // With every extra present the CCF row is hidden; the missing-extra test finds it visible.
        assertEquals(View.GONE, activity.ccfLayout.getVisibility());

        // Selecting the download menu item writes the PDF, which must load as exactly one page.
        byte[] pdf = download(() -> activity.onOptionsItemSelected(new RoboMenuItem(R.id.miDownloadReceipt)));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(1, document.getNumberOfPages());
        }
        // The file is named from the request id with the beneficiary in brackets and filed under
        // Documents/Payments/.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("REQ7 (Asha Verma).pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Documents/Payments/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // After saving, the screen opens a viewer intent for the PDF.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void theStatusWordSetsItsColourAndIcon() {
        // Each row holds a status word, its colour and its icon. The mixed case of the words shows
        // that matching ignores case, and request takes the pending clock icon in grey.
        Object[][] cases = {
                {"failed", android.R.color.holo_red_dark, R.drawable.ic_baseline_cancel_24},
                {"Pending", R.color.yellow, R.drawable.ic_baseline_access_time_24},
                {"REFUND", R.color.blue, R.drawable.ic_refund},
                {"request", R.color.gray, R.drawable.ic_baseline_access_time_24}};
        for (Object[] c : cases) {
            Pay2NewDMTReceipt activity = open(receipt((String) c[0]));
            assertEquals((String) c[0], activity.getColor((Integer) c[1]), activity.status.getCurrentTextColor());
            assertEquals((String) c[0], c[2], shadowOf(activity.statusIcon.getDrawable()).getCreatedFromResId());
        }
        // An unrecognised status gets no icon, and without a Mode extra the mode row is hidden.
        Pay2NewDMTReceipt unknown = open(receipt("on hold").putExtra("TransactionDate", "03/12/2026 09:30:00 AM"));
        assertNull(unknown.statusIcon.getDrawable());
        assertEquals("03/12/2026 09:30:00 AM", text(unknown, R.id.tvDate));
        assertEquals(View.GONE, unknown.modeLayout.getVisibility());
    }

    @Test
    public void aMissingExtraLeavesTheLayoutsDefaults() {
        Intent intent = receipt("SUCCESS");
        intent.removeExtra("Bank");
        // Only Bank is removed, yet the beneficiary and mode keep their dash defaults even though
        // their extras are present.
        Pay2NewDMTReceipt activity = open(intent.putExtra("Mode", "IMPS"));
        assertEquals("-", text(activity, R.id.tvBeneficiaryName));
        assertEquals("-", text(activity, R.id.tvMode));
        assertEquals(View.VISIBLE, activity.ccfLayout.getVisibility());
    }

    @Test
    public void thePermissionAnswerRunsTheDownloadOrSaysItWasDenied() {
        Pay2NewDMTReceipt activity = open(receipt("SUCCESS"));
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1234 and the first grant result decide: a denial writes nothing and shows a
        // toast, while a grant runs the download.
        assertNull(download(() -> activity.onRequestPermissionsResult(1234, permissions, new int[]{PackageManager.PERMISSION_DENIED})));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNotNull(download(() -> activity.onRequestPermissionsResult(1234, permissions, new int[]{PackageManager.PERMISSION_GRANTED})));
    }

    @Test
    public void withNoPdfViewerAToastSaysSo() {
        Application application = RuntimeEnvironment.getApplication();
        // Makes startActivity fail when no activity resolves the intent, so no PDF viewer is
        // found.
        shadowOf(application).checkActivities(true);
        Pay2NewDMTReceipt activity = open(receipt("SUCCESS"));
        // Calls the download directly, skipping the menu and permission steps.
        download(activity::downloadReceipt);
        assertEquals("No application available to view PDF", ShadowToast.getTextOfLatestToast());
    }
}
