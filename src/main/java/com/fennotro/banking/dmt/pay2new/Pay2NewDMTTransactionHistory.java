/*
 * Lists Pay2New transactions filtered by an optional date range and transaction id. onCreate binds
 * the views, reads the isDMT extra to choose between two history endpoints, loads the list at once
 * and sets up the date filter on the search button. loadTransactions hides the list, shows the
 * shimmer, converts dd/MM/yyyy field text to yyyy-MM-dd, encrypts it into the post data and passes
 * the URL and data to PostRequest with this activity as listener. Responses come back through
 * onTransactionResult, which turns each element of the JSON array into one string row for
 * ActivityHolder.
 */
package com.fennotro.banking.dmt.pay2new;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ActivityHolder;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.PostRequest;
import com.fennotro.data.TransactionListener;
import com.srallpay.R;

import datepicker.DatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import datefilter.DateFilterUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pay2NewDMTTransactionHistory extends AppCompatActivity implements TransactionListener {

    public EditText fromDate, toDate, transactionId;
    public ListView transactionList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * False unless the isDMT extra says otherwise, so the general history URL is the default.
     */
    public Boolean isDmt = false;
    public Button searchButton;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onTransactionResult(String response, boolean isError) {
        // On an error the shimmer is hidden and a message shown; the list stays hidden as
        // loadTransactions left it.
        if (isError) {
            shimmerLayout.setVisibility(View.GONE);
            AppUtils.showToast(this, getResources().getString(R.string.transactions_not_loaded));
        } else {
            transactionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            ArrayList<String> transactions = new ArrayList<String>();
            try {
                // Each array element is kept as its JSON text; if parsing fails partway, the rows
                // read before the failure are still shown.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    transactions.add(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivityHolder customAdapter = new ActivityHolder(this, this, R.layout.pay2new_dmt_transaction_view, transactions, 5);
            transactionList.setAdapter(customAdapter);
            // An empty array leaves the adapter empty, so the empty view is shown instead of the
            // list.
            transactionList.setEmptyView(emptyView);
        }
    }

    public void loadTransactions() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> postData = new HashMap<String, String>();
        // These stay empty strings when a field is blank or its text is not a valid dd/MM/yyyy
        // date, and empty values are still encrypted and sent.
        String formatted_from_date = "", formatted_to_date = "";
        if (!fromDate.getText().toString().trim().equals("")) {
            try {
                Date selected_date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                formatted_from_date = new SimpleDateFormat("yyyy-MM-dd").format(selected_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!toDate.getText().toString().trim().equals("")) {
            try {
                Date selected_date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                formatted_to_date = new SimpleDateFormat("yyyy-MM-dd").format(selected_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        postData.put("from_date", AppUtils.encrypt(formatted_from_date));
        postData.put("to_date", AppUtils.encrypt(formatted_to_date));
        postData.put("transaction_id", AppUtils.encrypt(transactionId.getText().toString().trim()));

        String url;
        // isDmt picks between the DMT history endpoint and the general one; the post data is the
        // same for both.
        if (isDmt) {
            url = ApiUrls.PAY2NEW_DMT_TRANSACTION_HISTORY;
        } else {
            url = ApiUrls.PAY2NEW_TRANSACTION_HISTORY;
        }
        new PostRequest(this, this, url, postData, this, false).execute();
    }

    public void onFromDateClick(View v) {
        Date date;
        // The picker opens on the date already in the field, or on today's date when the field is
        // blank.
        Calendar c = Calendar.getInstance();

        if (!fromDate.getText().toString().trim().equals("")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            c.setTime(date);
        }
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes.
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        // The listener gets 0 here and 1 in onToDateClick; that argument is the only difference
        // between the two handlers.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerListener(this, 0), y, m, d);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    public void onToDateClick(View v) {
        Date date;
        Calendar c = Calendar.getInstance();

        if (!toDate.getText().toString().trim().equals("")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            c.setTime(date);
        }
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerListener(this, 1), y, m, d);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmttransaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        transactionId = findViewById(R.id.txtTransactionID);
        transactionList = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        // The first load runs with whatever the fields hold when the screen is created, before the
        // date filter is attached.
        loadTransactions();
        DateFilterUtils.setupDateFilter(searchButton, fromDate, toDate);
    }

    /**
     * Search just runs loadTransactions again with the current field values.
     */
    public void onSearchClick(View v) { loadTransactions(); }
}
