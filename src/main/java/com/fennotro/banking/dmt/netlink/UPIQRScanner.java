/*
 * Scans QR codes with a camera view and returns the payee address found in a scanned payment URI
 * to the activity that started this screen. onCreate builds the scanner view, limits it to QR
 * codes and adds it to the layout's content frame. onResume registers this activity as the result
 * handler and starts the camera, and onPause stops it, so the camera runs only while the screen is
 * in front. handleResult reads the "pa" query parameter; when it is present it is sent back as the
 * "VPA" extra with RESULT_OK and the screen closes, otherwise scanning goes on.
 */
package com.fennotro.banking.dmt.netlink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.srallpay.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.ArrayList;
import java.util.List;

public class UPIQRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upiqrscanner);


        ViewGroup contentFrame = findViewById(R.id.content_frame);
        scannerView = new ZXingScannerView(this);
        // QR_CODE is the only entry, so it is the only format handed to the scanner view.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        if(scannerView != null) {
            scannerView.setFormats(formats);
        }
        contentFrame.addView(scannerView);

    }

    @Override
    public void onPause(){
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so decoded results
        // always have a receiver after returning to the screen.
        scannerView.setResultHandler(this);
        scannerView.startCamera();


    }

    @Override
    public void handleResult(Result rawResult) {
        try{

            Uri myUri  = Uri.parse(rawResult.getText());
            String vpa = myUri.getQueryParameter("pa");

            // A blank "pa" value is handled the same as a missing one.
            if (vpa == null || vpa.equals("")){
                // No VPA in the code: keep scanning
                scannerView.resumeCameraPreview(this);
            }else{
                // The intent is only a result carrier; the caller receives it through its activity
                // result along with the "VPA" extra.
                Intent intent = new Intent(this, NetlinkUPITransfer.class);
                intent.putExtra("VPA", vpa);
                setResult(RESULT_OK, intent);
                finish();
            }

        }catch(Exception e){
            e.printStackTrace();
            // A code that is not a hierarchical URI has no query to read: keep scanning
            scannerView.resumeCameraPreview(this);
        }
    }
}
