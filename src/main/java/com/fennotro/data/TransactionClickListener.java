/*
 * Click handler that opens one of two activities for a single transaction, starting it from the
 * activity kept in the given ActivityHolder. Action 0 opens TransactionHistoryDetails with the
 * whole Transaction and the holder's reportView flag; every other action value opens Dispute1 with
 * only the transaction id.
 */
package com.fennotro.data;

import android.content.Intent;
import android.view.View;

import com.fennotro.ActivityHolder;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.settings.Dispute1;

public final class TransactionClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityHolder holder;
    public final Transaction transaction;

    public TransactionClickListener(final ActivityHolder holder, final Transaction transaction, final int action) {
        this.action = action;
        this.holder = holder;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                final Intent intent = new Intent(holder.activity, TransactionHistoryDetails.class);
                // putExtra with this object compiles only because Transaction is Serializable or
                // Parcelable.
                intent.putExtra("Transaction", transaction);
                intent.putExtra("isReportView", holder.reportView);
                holder.activity.startActivity(intent);
                break;
            }
            // Any action other than 0, not just 1, lands here.
            default: {
                final Intent intent = new Intent(holder.activity, Dispute1.class);
                intent.putExtra("TransactionID", transaction.getTransactionID());
                holder.activity.startActivity(intent);
            }
        }
    }
}
