/*
 * Exercises Pay2NewDMTTransactionHistory against ApiServer, which is started once for the class.
 * Each test opens the screen and waits for the shimmer to hide after an answer. Rows are read by
 * asking the list's adapter to bind them, which goes through ActivityHolder and Transaction.show.
 * The tests cover the full list, date and id search, the DMT-only extra, date validation, opening
 * details and disputes from a row, and a server that is down.
 */
package com.fennotro.banking.dmt.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennotro.data.Transaction;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.settings.Dispute1;
import com.fennotro.stubs.ApiServer;
import com.srallpay.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Pay2NewDMTTransactionHistoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** Opens the screen and waits for its first answer. */
    public static Pay2NewDMTTransactionHistory open(Intent intent) throws InterruptedException {
        Pay2NewDMTTransactionHistory activity = Robolectric.buildActivity(Pay2NewDMTTransactionHistory.class, intent).setup().get();
        await(activity);
        return activity;
    }

    /** Runs the main looper until the shimmer is hidden, which the answer of a request does, or 10 s pass. */
    public static void await(Pay2NewDMTTransactionHistory activity) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s cap; on timeout it returns quietly and the caller's
        // assertions report the failure.
        for (int i = 0; i < 200 && activity.shimmerLayout.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> shownIds(Pay2NewDMTTransactionHistory activity) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = activity.transactionList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView inflates and binds a fresh row for each position, whose
            // transaction id is then read.
            View row = adapter.getView(i, null, activity.transactionList);
            ids.add(((TextView) row.findViewById(R.id.tvTransactionID)).getText().toString());
        }
        return ids;
    }

    private static void pick(Pay2NewDMTTransactionHistory activity, int field, int year, int month, int day) {
        // Clicking the field opens the date dialog, and the positive button hands the date to
        // DatePickerListener; month 10 is zero-based, so it means November.
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheServedTransactionsAndSearchFiltersThem() throws Exception {
        Pay2NewDMTTransactionHistory activity = open(new Intent());
        // All five served rows, in the order served, when no filter is set.
        assertEquals(Arrays.asList("P2N1001", "P2N1002", "P2N1003", "P2N1004", "P2N1005"), shownIds(activity));
        assertEquals(View.VISIBLE, activity.transactionList.getVisibility());

        pick(activity, R.id.txtFromDate, 2026, 10, 5);
        pick(activity, R.id.txtToDate, 2026, 10, 18);
        // The picked month index 10 is written as 11.
        assertEquals("05/11/2026", activity.fromDate.getText().toString());
        assertEquals("18/11/2026", activity.toDate.getText().toString());
        activity.findViewById(R.id.btnSearch).performClick();
        await(activity);
        // The date range keeps the middle three rows.
        assertEquals(Arrays.asList("P2N1002", "P2N1003", "P2N1004"), shownIds(activity));

        // Padding spaces do not stop the id search from matching its single row.
        activity.transactionId.setText(" P2N1003 ");
        activity.findViewById(R.id.btnSearch).performClick();
        await(activity);
        assertEquals(Arrays.asList("P2N1003"), shownIds(activity));

        // The date range is still set and excludes this id, so the two filters apply together: no
        // rows are shown, and the empty view appears.
        activity.transactionId.setText("P2N1005");
        activity.findViewById(R.id.btnSearch).performClick();
        await(activity);
        assertEquals(0, activity.transactionList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void theDmtHistoryListsOnlyDmtTransactions() throws Exception {
        // The isDMT extra narrows the list to its DMT rows.
        Pay2NewDMTTransactionHistory activity = open(new Intent().putExtra("isDMT", true));
        assertEquals(Arrays.asList("P2N1001", "P2N1003", "P2N1004"), shownIds(activity));
    }

    @Test
    public void aFromDateAfterTheToDateDisablesSearch() throws Exception {
        Pay2NewDMTTransactionHistory activity = open(new Intent());
        // Setting text fires the date watcher directly. From after to disables search, equal dates
        // re-enable it, and an empty field cannot parse, so search stays enabled.
        activity.fromDate.setText("10/11/2026");
        activity.toDate.setText("01/11/2026");
        assertFalse(activity.searchButton.isEnabled());
        activity.toDate.setText("10/11/2026");
        assertTrue(activity.searchButton.isEnabled());
        activity.toDate.setText("");
        assertTrue(activity.searchButton.isEnabled());
    }

    @Test
    public void aRowOpensItsDetailsAndItsDisputeButtonOpensADispute() throws Exception {
        Pay2NewDMTTransactionHistory activity = open(new Intent());
        // Position 2 binds the third served row.
        View row = activity.transactionList.getAdapter().getView(2, null, activity.transactionList);

        // The row tap sends the Transaction itself as a Serializable extra; building the details
        // screen from that intent shows its beneficiary.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionHistoryDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("P2N1003", ((Transaction) details.getSerializableExtra("Transaction")).getTransactionID());
        TransactionHistoryDetails shown = Robolectric.buildActivity(TransactionHistoryDetails.class, details).setup().get();
        assertEquals("Meena Iyer", ((TextView) shown.findViewById(R.id.tvBeneficiary)).getText().toString());

        // The dispute button on the same row opens Dispute1 carrying the transaction id.
        row.findViewById(R.id.btnDispute).performClick();
        Intent dispute = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dispute1.class.getName(), dispute.getComponent().getClassName());
        Dispute1 disputed = Robolectric.buildActivity(Dispute1.class, dispute).setup().get();
        assertEquals("P2N1003", ((TextView) disputed.findViewById(R.id.tvTransactionID)).getText().toString());
    }

    @Test
    public void withTheServerDownTheLoadingStopsAndAMessageSaysSo() throws Exception {
        // The server is stopped before the screen opens, so the request fails. Loading still ends,
        // a toast reports the failure, and no adapter is set. The finally block restarts the
        // server for the tests that follow.
        ApiServer.stop();
        try {
            Pay2NewDMTTransactionHistory activity = open(new Intent());
            assertEquals(View.GONE, activity.shimmerLayout.getVisibility());
            assertEquals(activity.getString(R.string.transactions_not_loaded), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.transactionList.getVisibility());
            assertNull(activity.transactionList.getAdapter());
        } finally {
            ApiServer.start();
        }
    }
}
