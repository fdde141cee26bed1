/*
 * Links two date fields to a search button through one shared TextWatcher. Editing either field
 * re-reads both and recomputes whether search is allowed.
 */
package datefilter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFilterUtils {

    /**
     * Keeps the search button disabled while both fields hold dd/MM/yyyy dates and the from date is after the to date.
     */
    public static void setupDateFilter(final Button searchButton, final EditText fromDate, final EditText toDate) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A parser is built on each edit; the default lenient parsing rolls an
                    // out-of-range day such as 32 into the next month.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date from = format.parse(fromDate.getText().toString().trim());
                    Date to = format.parse(toDate.getText().toString().trim());
                    // Equal dates count as not after, so a one-day range keeps search enabled; a
                    // from day of the 10th against a to day of the 1st of the same month disables
                    // it.
                    searchButton.setEnabled(!from.after(to));
                } catch (ParseException e) {
                    // An empty field, or text short of a full day/month/year, throws here and
                    // re-enables search rather than blocking it.
                    searchButton.setEnabled(true);
                }
            }
        };
        fromDate.addTextChangedListener(watcher);
        toDate.addTextChangedListener(watcher);
    }
}
