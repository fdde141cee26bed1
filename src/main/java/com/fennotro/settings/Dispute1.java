/*
 * Shows the transaction id passed in the "TransactionID" extra on the dispute screen; an absent
 * extra leaves the text empty.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.srallpay.R;

public class Dispute1 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute1);
        ((TextView) findViewById(R.id.tvTransactionID)).setText(getIntent().getStringExtra("TransactionID"));
    }
}
