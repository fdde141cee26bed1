/*
 * Drives the history screen end to end with no device. ApiServer is started before the screen is
 * built and stopped in finally, even when drawing fails. The launcher intent only supplies the
 * Intent; the class built is always Pay2NewDMTTransactionHistory. The output is the action bar
 * title, one line per row, then the PNG.
 */
package com.fennotro;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryTest;
import com.fennotro.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: starts the API stand-in from stubs/, opens the launcher screen under Robolectric against
 * it, prints the rows the screen shows and writes a picture of it to target/screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Pay2NewDMTTransactionHistory screen = Robolectric.buildActivity(Pay2NewDMTTransactionHistory.class, launch).setup().get();
            // Reuses the history test's wait, which idles the main looper until the first answer
            // hides the loading shimmer or its time runs out.
            Pay2NewDMTTransactionHistoryTest.await(screen);
            System.out.println(screen.getSupportActionBar().getTitle());
            ListAdapter rows = screen.transactionList.getAdapter();
            // The adapter stays null when loading failed, so this guard prints no rows instead of
            // throwing.
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                StringBuilder line = new StringBuilder();
                // A null convertView makes the adapter inflate and bind a fresh row for each
                // position.
                appendTexts(rows.getView(i, null, screen.transactionList), line);
                System.out.println(line);
            }

            View window = screen.getWindow().getDecorView();
            // NATIVE graphics mode gives real pixel drawing; the bitmap takes the decor view's
            // size after setup has laid it out.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/screen.png");
        } finally {
            ApiServer.stop();
        }
    }

    /**
     * Collects texts depth first in child order, joined by " | ". Button extends TextView, so
     * button labels are included too.
     */
    private static void appendTexts(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(line.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
