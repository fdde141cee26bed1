/*
 * Binds transaction history rows for a ListView: each list item is a JSON string that getView
 * parses into a Transaction, writes into the row's views and wires to TransactionClickListener. As
 * the history test shows, a tap on the row opens the details screen and a tap on its dispute
 * button opens Dispute1. Only rows of type 5 are bound; other types come back as inflated or
 * recycled.
 */
package com.fennotro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fennotro.data.Transaction;
import com.fennotro.data.TransactionClickListener;
import com.srallpay.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adapter of the transaction lists: each item is one row's JSON text, bound by the row type.
 */
public class ActivityHolder extends ArrayAdapter<String> {
    public final Activity activity;
    public boolean reportView = false;
    private final int layout;
    private final int type;

    public ActivityHolder(Context context, Activity activity, int layout, ArrayList<String> rows, int type) {
        super(context, layout, rows);
        this.activity = activity;
        this.layout = layout;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, so a view can arrive holding an
        // earlier row's text and listeners. The binding below overwrites both, so each row points
        // at its current transaction.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // type 5: a Pay2New DMT transaction
        if (type == 5) {
            try {
                Transaction transaction = new Transaction(new JSONObject(getItem(position)));
                transaction.show(view);
                view.setOnClickListener(new TransactionClickListener(this, transaction, 0));
                view.findViewById(R.id.btnDispute).setOnClickListener(new TransactionClickListener(this, transaction, 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
