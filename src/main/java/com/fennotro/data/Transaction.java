/*
 * Holds the five display fields of one history row, read from its JSON, and writes them into a
 * view through show. Being Serializable lets the row be passed as an Intent extra to the details
 * screen.
 */
package com.fennotro.data;

import android.view.View;
import android.widget.TextView;

import com.srallpay.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One row of the transaction history, made from the row's JSON.
 */
public class Transaction implements Serializable {
    private final String transactionID, date, beneficiaryName, amount, status;

    /**
     * optString yields an empty string for an absent key, so a missing field shows as blank text
     * rather than failing.
     */
    public Transaction(JSONObject row) {
        transactionID = row.optString("transaction_id");
        date = row.optString("date");
        beneficiaryName = row.optString("beneficiary_name");
        amount = row.optString("amount");
        status = row.optString("status");
    }

    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Fills the views of the transaction_details layout.
     */
    public void show(View view) {
        ((TextView) view.findViewById(R.id.tvTransactionID)).setText(transactionID);
        ((TextView) view.findViewById(R.id.tvDate)).setText(date);
        ((TextView) view.findViewById(R.id.tvBeneficiary)).setText(beneficiaryName);
        ((TextView) view.findViewById(R.id.tvAmount)).setText(amount);
        ((TextView) view.findViewById(R.id.tvStatus)).setText(status);
    }
}
