/*
 * Shows a money-transfer receipt filled from Intent extras and can save it as a one-page PDF.
 * onCreate binds the views and fills them only when all ten required extras are present,
 * formatting the amount and charges through BigDecimal and coloring the status by its text. The
 * download menu item calls downloadReceipt at once on Android Q and later; on older versions it
 * needs WRITE_EXTERNAL_STORAGE, either already granted or granted through
 * onRequestPermissionsResult with request code 1234. downloadReceipt draws the receipt layout into
 * a bitmap, scales it onto a single PDF page, saves it under Documents in a folder named after the
 * app and opens it in a PDF viewer.
 */
package com.fennotro.banking.dmt.pay2new;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fennotro.data.AppUtils;
import com.srallpay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class Pay2NewDMTReceipt extends AppCompatActivity {

    /**
     * Views bound in onCreate; onCreate declares local Strings with several of the same names,
     * which is why it reaches these views through this.
     */
    public TextView beneficiaryName, accountNumber, bank, ifscCode, mode, amount, referenceNumber, requestId, message, totalAmount, date, charges, status, title;
    public LinearLayout receiptLayout, ccfLayout, modeLayout;
    /**
     * Holds the snapshot of receiptLayout taken in downloadReceipt, replaced there by a copy
     * scaled to the PDF page size.
     */
    public Bitmap receiptBitmap;
    public ImageView statusIcon;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.miDownloadReceipt) {
            // From Q onward the file is inserted through MediaStore, so no storage permission is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadReceipt();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadReceipt();
                } else {
                    // The rationale and the request are sent together; the answer arrives in
                    // onRequestPermissionsResult under code 1234, which must match the check
                    // there.
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtreceipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        beneficiaryName = findViewById(R.id.tvBeneficiaryName);
        accountNumber = findViewById(R.id.tvAccountNumber);
        bank = findViewById(R.id.tvBank);
        ifscCode = findViewById(R.id.tvIFSCCode);
        mode = findViewById(R.id.tvMode);
        amount = findViewById(R.id.tvAmount);
        referenceNumber = findViewById(R.id.tvReferenceNumber);
        requestId = findViewById(R.id.tvRequestID);
        message = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        totalAmount = findViewById(R.id.tvTotalAmount);
        date = findViewById(R.id.tvDate);
        charges = findViewById(R.id.tvCharges);
        TextView referenceNoLabel = findViewById(R.id.tvReferenceNoLabel);
        ccfLayout = findViewById(R.id.ccfLayout);
        status = findViewById(R.id.tvStatus);
        LinearLayout bankLayout = findViewById(R.id.bankLayout);
        LinearLayout ifscLayout = findViewById(R.id.ifscLayout);
        statusIcon = findViewById(R.id.ivStatus);
        title = findViewById(R.id.tvTitle);
        modeLayout = findViewById(R.id.modeLayout);
        statusIcon.setVisibility(View.GONE);
        // Default date is the current device time on a 12-hour clock with an AM/PM marker;
        // TransactionDate or TxnDate extras replace it later.
        date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new Date()));

        Intent intent = getIntent();
        // All ten extras must be present; if any one is missing, every field except the date stays
        // as the layout defines it, and Mode, Title, TransactionDate and TxnDate are never read.
        if (intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber") && intent.hasExtra("Bank") && intent.hasExtra("IFSCode") && intent.hasExtra("Amount") && intent.hasExtra("ReferenceNumber") && intent.hasExtra("RequestID") && intent.hasExtra("CCF") && intent.hasExtra("Message") && intent.hasExtra("Status")) {
            String beneficiaryName = intent.getStringExtra("BeneficiaryName");
            String accountNumber = intent.getStringExtra("AccountNumber");
            String bank = intent.getStringExtra("Bank");
            String ifscCode = intent.getStringExtra("IFSCode");
            String amount = intent.getStringExtra("Amount");
            String referenceNumber = intent.getStringExtra("ReferenceNumber");
            String requestID = intent.getStringExtra("RequestID");
            String message = intent.getStringExtra("Message");
            String ccf = intent.getStringExtra("CCF");
            String status = intent.getStringExtra("Status");

            this.bank.setText(bank);
            this.ifscCode.setText(ifscCode);
            this.beneficiaryName.setText(beneficiaryName);
            this.accountNumber.setText(accountNumber);
            this.referenceNumber.setText(referenceNumber);
            this.requestId.setText(requestID);
            this.message.setText(message);
            this.status.setText(status);

            BigDecimal bd_ccf, bd_amount;
            // A value that BigDecimal cannot parse, or a null value, falls back to zero, so the
            // screen shows "0" instead of failing.
            try {
                bd_ccf = new BigDecimal(ccf);
            } catch (Exception e) {
                bd_ccf = BigDecimal.ZERO;
            }

            try {
                bd_amount = new BigDecimal(amount);
            } catch (Exception e) {
                bd_amount = BigDecimal.ZERO;
            }

            // stripTrailingZeros with toPlainString drops trailing decimal zeros without
            // scientific notation: "1500.50" shows as "1500.5" and "1500.00" as "1500". The total
            // shows the same value as the amount.
            totalAmount.setText(bd_amount.stripTrailingZeros().toPlainString());
            this.amount.setText(bd_amount.stripTrailingZeros().toPlainString());
            charges.setText(bd_ccf.stripTrailingZeros().toPlainString());

            if (intent.hasExtra("TransactionDate")) {
                String transactionDate = intent.getStringExtra("TransactionDate");
                date.setText(transactionDate);
            }

            // Status is matched case-insensitively against string resources, so "SUCCESS" matches
            // the success text; a status that matches none of the five keeps the default text
            // color and icon.
            if (status.equalsIgnoreCase(getResources().getString(R.string.success))) {
                this.status.setTextColor(getResources().getColor(R.color.green));
                statusIcon.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.green));
            } else if(status.equalsIgnoreCase(getResources().getString(R.string.failed))){
                this.status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
                statusIcon.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            }  else if(status.equalsIgnoreCase(getResources().getString(R.string.pending))){
                this.status.setTextColor(getResources().getColor(R.color.yellow));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.yellow));
            }else if(status.equalsIgnoreCase(getResources().getString(R.string.refund))){
                this.status.setTextColor(getResources().getColor(R.color.blue));
                statusIcon.setImageResource(R.drawable.ic_refund);
                statusIcon.setColorFilter(getResources().getColor(R.color.blue));
            }else if (status.equalsIgnoreCase(getResources().getString(R.string.request))) {
                this.status.setTextColor(getResources().getColor(R.color.gray));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.gray));
            }

            // Without a Mode extra the whole mode row is hidden, not just its value.
            if (intent.hasExtra("Mode")) {
                String transaction_mode = intent.getStringExtra("Mode");
                mode.setText(transaction_mode);
            } else {
                modeLayout.setVisibility(View.GONE);
            }

            if (intent.hasExtra("Title")) {
                title.setText(intent.getStringExtra("Title"));
            }

            // Applied after TransactionDate, so when both extras are present TxnDate wins.
            if (intent.hasExtra("TxnDate")) {
                date.setText(intent.getStringExtra("TxnDate"));
            }

            // The charges row is hidden in every case once the values are filled.
            ccfLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the Up arrow in the action bar behave like the Back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Must run after receiptLayout has been laid out: a zero width or height makes createBitmap
     * throw here, before the try block.
     */
    public void downloadReceipt() {
        // The snapshot holds exactly what receiptLayout draws at its current on-screen size.
        Bitmap icon = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        receiptLayout.draw(canvas);
        receiptBitmap = icon;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The page is as wide as the screen in pixels and keeps the layout's aspect ratio; for
            // example a 1000x1500 layout on a 1080-pixel-wide screen gives a 1080x1620 page.
            int pageWidth = displayMetrics.widthPixels;
            int pageHeight = (int) (pageWidth * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));

            PdfDocument pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            pdfCanvas.drawPaint(paint);

            // Scaling to exactly the page size lets the bitmap, drawn at 0,0, fill the whole page.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pageWidth, pageHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);
            pdfDocument.finishPage(page);

            // The file name is the request id followed by the beneficiary name in brackets, e.g.
            // "12345 (Beneficiary)"; on the legacy path a second save with the same name
            // overwrites the earlier file.
            String file_name = requestId.getText().toString().trim() + " (" + beneficiaryName.getText().toString().trim() + ")";
            OutputStream outputStream;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                // Places the file in Documents/<app name>/ on shared storage, the same folder the
                // legacy path builds by hand.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");
                uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                // If the insert returns null, the exception thrown here is caught by the outer
                // handler, so nothing is written and no viewer opens.
                Objects.requireNonNull(uri);
                outputStream = resolver.openOutputStream(uri);
            } else {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File file = new File(filePath);
                // mkdirs creates the app folder and any missing parents before the file stream
                // opens.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File pdf_file = new File(filePath, file_name + ".pdf");
                outputStream = new FileOutputStream(pdf_file);
                uri = FileProvider.getUriForFile(this, "com.srallpay.fileprovider", pdf_file);
            }
            // The PDF is written and the stream closed before the document is closed; any failure
            // up to here is printed and told to the user, and the viewer is not launched.
            pdfDocument.writeTo(outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();

            pdfDocument.close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Read permission on the URI is what lets another app open the content URI passed to
            // it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(this, getResources().getString(R.string.no_application_available_to_view_pdf));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.download_failed));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, WRITE_EXTERNAL_STORAGE in the request order, decides
        // whether the download runs.
        if (requestCode == 1234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadReceipt();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
