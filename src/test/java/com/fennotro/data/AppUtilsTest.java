/*
 * Exercises the static helpers of AppUtils inside a Robolectric application. The tests cover
 * encryption round trips, stored login data, logout, text spans, image loading, lookups,
 * validators, locale, the cashback dialog and system checks. Some tests seed static AppUtils
 * fields or SharedPreferences files and read them back after the call. Image loading is served by
 * a real local HTTP server. Logout is caught at its process exit by a temporary SecurityManager.
 */
package com.fennotro.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.srallpay.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Every preference file that logout must empty; the logout test fills each one first so that
     * emptiness afterwards proves it was cleared.
     */
    private static final String[] PREFERENCES = {"login_pref", "notif_pref", "image_pref", "pin_pref", "fingerprint_pref",
            "google_login_pref", "ift_pin_pref", "login_pin_pref"};

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through its normal start-up, for helpers that need a live
     * Activity (locale, dialogs) rather than the application context.
     */
    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void decryptGivesBackWhatEncryptHid() {
        // The empty string and non-ASCII text are included because the round trip must be exact
        // for them too.
        for (String value : new String[]{"", "2026-11-05", "P2N1003", "pässwörd with spaces and a long tail 0123456789"}) {
            String cipher = AppUtils.encrypt(value);
            assertNotEquals(value, cipher);
            assertEquals(value, AppUtils.decrypt(cipher));
        }
        // Two encryptions of the same text differ, so the cipher text carries something random per
        // call and can't be compared to find equal plain texts.
        assertNotEquals(AppUtils.encrypt("same"), AppUtils.encrypt("same"));
        // Input that is not cipher text, or is cut short to 20 characters, must give null rather
        // than throw.
        assertNull(AppUtils.decrypt("not a cipher at all"));
        assertNull(AppUtils.decrypt(AppUtils.encrypt("x").substring(0, 20)));
    }

    @Test
    public void saveLoginCredentialsKeepsThemEncrypted() {
        // Besides storing, the call shows a toast, which is checked first.
        AppUtils.saveLoginCredentials(application, "agent7", "s3cret");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        SharedPreferences login = application.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        // The stored value must differ from the plain name, and decrypt must restore it.
        assertNotEquals("agent7", login.getString("username", null));
        assertEquals("agent7", AppUtils.decrypt(login.getString("username", null)));
        assertEquals("s3cret", AppUtils.decrypt(login.getString("password", null)));
        assertTrue(login.getBoolean("encrypted", false));
        assertTrue(login.getBoolean("is_new", false));
    }

    @Test
    @SuppressWarnings("removal")
    public void logoutForgetsTheSessionAndRestartsTheApp() {
        // Seeds the static session state so the asserts after logout can see that it was reset to
        // empty strings.
        AppUtils.sessionToken = "token";
        AppUtils.loginId = "RT1001";
        AppUtils.currentUser.setId("RT1001");
        for (String name : PREFERENCES) {
            application.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("key", "value").commit();
        }
        // logout ends the process: keep this JVM alive by refusing the exit
        SecurityManager previous = System.getSecurityManager();
        // Every permission check passes, so only System.exit is stopped; checkExit turns it into a
        // SecurityException whose message carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppUtils.logout(application);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so later tests and the runner itself can exit normally.
            System.setSecurityManager(previous);
        }
        assertEquals("", AppUtils.sessionToken);
        assertEquals("", AppUtils.loginId);
        assertEquals("", AppUtils.currentUser.getId());
        for (String name : PREFERENCES) {
            assertTrue(name, application.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        // Pops the intent logout started; NEW_TASK is needed to start an activity from the
        // application context, and CLEAR_TASK drops the old back stack.
        Intent restart = shadowOf(application).getNextStartedActivity();
        assertEquals(Pay2NewDMTTransactionHistory.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void textHelpersMakeLinksStarsAndHtml() {
        TextView text = new TextView(application);
        text.setText("Read the terms and the privacy policy");
        ArrayList<String> tapped = new ArrayList<>();
        // A raw Pair array, because a generic array can't be created directly; each phrase is
        // paired with its own listener.
        AppUtils.makeLinksClickable(text, new Pair[]{
                new Pair<String, View.OnClickListener>("terms", v -> tapped.add("terms")),
                new Pair<String, View.OnClickListener>("privacy policy", v -> tapped.add("privacy"))});
        Spanned spanned = (Spanned) text.getText();
        // The links are visited in the reverse of the order they were given, so the tapped list
        // proves each span calls its own listener.
        for (String link : new String[]{"privacy policy", "terms"}) {
            int at = spanned.toString().indexOf(link);
            ClickableSpan[] spans = spanned.getSpans(at, at + link.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            // Each span must cover exactly its phrase and nothing beyond it.
            assertEquals(link.length(), spanned.getSpanEnd(spans[0]) - spanned.getSpanStart(spans[0]));
            spans[0].onClick(text);
        }
        assertEquals(Arrays.asList("privacy", "terms"), tapped);

        TextView label = new TextView(application);
        // The padding spaces must be trimmed: "Name*" is five characters, so the star sits at
        // index 4 to 5.
        label.setText(" Name ");
        AppUtils.setRequiredLabel(label);
        Spanned star = (Spanned) label.getText();
        assertEquals("Name*", star.toString());
        ForegroundColorSpan red = star.getSpans(4, 5, ForegroundColorSpan.class)[0];
        assertEquals(0xFFCC0000, red.getForegroundColor());

        // "You won " is 8 characters, so the bold "50" spans 8 to 10.
        Spanned html = AppUtils.toSpanned("You won <b>50</b>");
        assertEquals("You won 50", html.toString());
        assertEquals(Typeface.BOLD, html.getSpans(8, 10, StyleSpan.class)[0].getStyle());
    }

    @Test
    public void loadImageShowsThePlaceholderOrTheServedImage() throws Exception {
        ImageView view = new ImageView(application);
        // An empty URL shows the gray_background placeholder.
        AppUtils.loadImage(application, view, "");
        assertEquals(R.drawable.gray_background, shadowOf(view.getDrawable()).getCreatedFromResId());

        byte[] png;
        // A bundled raw image is served as the remote image.
        try (InputStream in = application.getResources().openRawResource(R.raw.result_success)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/operator.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            ImageView loaded = new ImageView(application);
            // A 32 by 32 view; the loaded bitmap is expected to come back at width 32.
            loaded.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
            AppUtils.loadImage(application, loaded, "http://localhost:" + server.getAddress().getPort() + "/operator.png");
            // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time
            // so callbacks posted by the background load can run.
            for (int i = 0; i < 200 && !(loaded.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth() == 32); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(32, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void lookupsFindOperatorsResultImagesAndUserTypes() throws Exception {
        Operator airtel = new Operator(), jio = new Operator();
        airtel.operator_id = "1";
        // Distinct bitmaps, so assertSame shows the one matching the id was returned.
        airtel.operator_image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        jio.operator_id = "2";
        jio.operator_image = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ArrayList<Operator> operators = new ArrayList<>(Arrays.asList(airtel, jio));
        assertSame(jio.operator_image, AppUtils.getOperatorImage("2", operators));
        assertNull(AppUtils.getOperatorImage("9", operators));

        // The last row shows that any status other than failed or pending maps to the same URI as
        // success.
        String[][] results = {{"RECHARGE FAILED", "2131951616"}, {"RECHARGE PENDING", "2131951619"},
                {"RECHARGE SUCCESS", "2131951620"}, {"ANYTHING ELSE", "2131951620"}};
        int[] images = {R.raw.result_failed, R.raw.result_pending, R.raw.result_success, R.raw.result_success};
        for (int i = 0; i < results.length; i++) {
            android.net.Uri uri = AppUtils.getResultImageUri(application, results[i][0]);
            assertEquals("android.resource://com.srallpay/" + results[i][1], uri.toString());
            // Reading the URI through the content resolver must give the same bytes as the raw
            // image, tying each expected id to its picture.
            try (InputStream shown = application.getContentResolver().openInputStream(uri);
                 InputStream image = application.getResources().openRawResource(images[i])) {
                assertArrayEquals(results[i][0], image.readAllBytes(), shown.readAllBytes());
            }
        }

        // Each of these prefixes comes back as the type code; any other prefix gives "all".
        for (String prefix : new String[]{"MA", "MD", "DT", "RT", "CT", "WL", "AU", "PT"}) {
            User user = new User();
            user.setId(prefix + "1001");
            assertEquals(prefix, AppUtils.getUserTypeCode(user));
        }
        User other = new User();
        other.setId("XX1001");
        assertEquals("all", AppUtils.getUserTypeCode(other));
    }

    @Test
    public void validatorsTellGoodFromBad() {
        // Each rejected input differs from the accepted one only in length, in its first two
        // digits, or in the character after "1234F".
        assertTrue(AppUtils.isValidPan("27ABCDE1234F1Z5"));
        assertFalse(AppUtils.isValidPan("ABCDE1234F"));
        assertFalse(AppUtils.isValidPan("38ABCDE1234F1Z5"));
        assertFalse(AppUtils.isValidPan("27ABCDE1234F0Z5"));
        assertTrue(AppUtils.isValidMobile("9876543210"));
        // A ten-digit number starting with 5 is rejected, as is one only five digits long.
        assertFalse(AppUtils.isValidMobile("5876543210"));
        assertFalse(AppUtils.isValidMobile("98765"));
    }

    @Test
    public void setLocaleChangesTheResourcesLocale() {
        AppCompatActivity activity = activity();
        // The upper-case code still yields the lower-case language "hi".
        AppUtils.setLocale(activity, "HI");
        assertEquals("hi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void showCashbackDialogShowsTheAmountAndMarksOnlyThatNotification() throws Exception {
        SharedPreferences notif = application.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        // Two unshown notifications; the dialog for id 2 must mark only that one.
        notif.edit().putString("notif", "[{\"id\":1,\"is_cashback_shown\":false},{\"id\":2,\"is_cashback_shown\":false}]").commit();
        AppCompatActivity activity = activity();
        // The HTML entity in the message must be rendered as the rupee sign checked below.
        AppUtils.showCashbackDialog(activity, activity, "Cashback!", "&#8377; 25", 2);

        // The dialog's root view is reached through a child it is known to contain.
        View shown = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle).getRootView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cashback!", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("\u20b9 25", ((TextView) shown.findViewById(R.id.tvMessage)).getText().toString());
        // The stored JSON is read again after the dialog was shown.
        JSONArray marked = new JSONArray(notif.getString("notif", ""));
        assertFalse(marked.getJSONObject(0).getBoolean("is_cashback_shown"));
        assertTrue(marked.getJSONObject(1).getBoolean("is_cashback_shown"));
    }

    @Test
    public void systemChecksSeeInstalledPackagesTheForegroundTaskAndToasts() {
        // The app's own package must count as installed.
        assertTrue(AppUtils.isPackageInstalled(application, application.getPackageName()));
        assertFalse(AppUtils.isPackageInstalled(application, "com.example.absent"));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(application, Pay2NewDMTTransactionHistory.class);
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // The same task object stays in the shadow's list, so changing its topActivity below
        // changes what isAppInForeground sees.
        shadowOf(manager).setTasks(Collections.singletonList(task));
        assertTrue(AppUtils.isAppInForeground(application));
        task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        assertFalse(AppUtils.isAppInForeground(application));

        AppUtils.showToast(application, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
