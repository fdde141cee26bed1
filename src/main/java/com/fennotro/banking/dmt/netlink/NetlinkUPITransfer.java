/*
 * Fills the payee address field from a QR scan. A tap on scan either starts UPIQRScanner for a
 * result or, without camera permission, asks for it and repeats the tap once it is granted. The
 * scanner's answer returns through onActivityResult, and its "VPA" extra is written into the
 * field.
 */
package com.fennotro.banking.dmt.netlink;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.srallpay.R;

/**
 * Takes the payee's VPA, typed or scanned from a UPI QR code by UPIQRScanner.
 */
public class NetlinkUPITransfer extends AppCompatActivity {
    /**
     * Request codes that route the scan result and the permission answer back to their handlers
     * below; the two values must stay distinct.
     */
    public static final int SCAN_REQUEST = 1;
    public static final int CAMERA_REQUEST = 2;

    public EditText vpa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_upitransfer);
        vpa = findViewById(R.id.etVPA);
    }

    public void onScanClick(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, UPIQRScanner.class), SCAN_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The view argument is never read, so passing null replays the scan once permission
            // arrives; a denial or an empty result array does nothing.
            onScanClick(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK && data != null) {
            vpa.setText(data.getStringExtra("VPA"));
        }
    }
}
