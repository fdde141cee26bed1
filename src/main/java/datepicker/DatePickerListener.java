/*
 * Formats the dialog's pick and writes it straight into the history screen's public date field;
 * any field value other than 0 targets the to field.
 */
package datepicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;

import java.util.Locale;

/**
 * Writes the picked date as dd/MM/yyyy into the history screen's from (0) or to (1) field.
 */
public class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    private final Pay2NewDMTTransactionHistory activity;
    private final int field;

    public DatePickerListener(Pay2NewDMTTransactionHistory activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month counts from zero, hence the +1: day 5 of month index 10 writes 05/11/
        // followed by the four-digit year. Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
        if (field == 0) {
            activity.fromDate.setText(date);
        } else {
            activity.toDate.setText(date);
        }
    }
}
