/*
 * Shows one Transaction received as the Serializable "Transaction" extra, through Transaction.show
 * on the content view.
 */
package com.fennotro.reports;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.Transaction;
import com.srallpay.R;

public class TransactionHistoryDetails extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because show looks up its text views under
        // android.R.id.content.
        setContentView(R.layout.transaction_details);
        ((Transaction) getIntent().getSerializableExtra("Transaction")).show(findViewById(android.R.id.content));
    }
}
