/*
 * Static helpers shared by the app's screens: a process-wide login session kept in static fields,
 * AES/CBC encryption of strings, lookups for operator images, recharge result images and user type
 * codes, UI helpers for images, links, labels, toasts and a scratch-card dialog, and regex checks
 * for tax and mobile numbers. encrypt writes a Base64 string of a 16-byte IV followed by cipher
 * text, and decrypt reads that same layout back; both use AppConfig.AES_KEY. saveLoginCredentials
 * stores encrypted values in login_pref, and showCashbackDialog updates notif_pref. logout resets
 * the static session, clears those two files along with six others, and restarts the process.
 */
package com.fennotro.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennotro.AppConfig;
import com.srallpay.R;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {
    // session variables for the current logged in session
    public static String sessionToken                       = "";
    /**
     * Every field here is static, so all screens in the process share one session; logout assigns
     * each a fresh initial value.
     */
    public static String sessionSecret                      = "";
    /**
     * A new User has every field set to "", so reads such as getId() on this default never return
     * null.
     */
    public static User currentUser                          = new User();
    /**
     * Raw list, so readers cast its elements; logout replaces it with a new list instead of
     * clearing it, so a reference taken earlier keeps the old entries.
     */
    public static ArrayList notifications                   = new ArrayList();
    public static String loginId                            = "";

    // function that decrypts given string; the first 16 decoded bytes are the IV
    public static String decrypt(final String inputValue) {
        String str = null;
        String key = AppConfig.AES_KEY;

        AesCipher result;

        try {
            // The exception thrown for a bad key is caught below, so a bad key yields the failure
            // result instead of reaching the caller.
            if (!AesCipher.isValidKeyLength(key)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            // Expects encrypt's layout: after Base64 decoding, bytes 0 to 15 are the IV and the
            // rest is cipher text; e.g. 48 decoded bytes give a 16-byte IV and 32 bytes passed to
            // doFinal at offset 16.
            byte[] decoded = Base64.decode(inputValue, Base64.DEFAULT);
            // Fewer than 16 decoded bytes make this constructor throw, which the catch turns into
            // the failure result.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(decoded, 0, 16);
            // The key string's UTF-8 bytes are used directly as the AES key, so its byte count,
            // not its character count, must be 16, 24 or 32.
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

            // A wrong key or altered input usually fails the PKCS5 padding check here and ends in
            // the catch.
            str = new String(cipher.doFinal(decoded, 16, decoded.length - 16));

            result = new AesCipher(str);
        } catch (final Throwable th) {
            th.printStackTrace();
            // Any failure, including a null input, is printed and replaced by an AesCipher built
            // from null, so callers get its value instead of an exception.
            result = new AesCipher(null);
        }

        return result.value;
    }

    // function that encrypts given string; the hex IV is prepended to the cipher text
    public static String encrypt(final String inputValue) {
        String s = null;
        String key = AppConfig.AES_KEY;

        AesCipher result;

        try {
            if (!AesCipher.isValidKeyLength(key)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            // cipher.init accepts only a 16-byte IV for AES/CBC, so the hex text of these 8 random
            // bytes must come to 16 UTF-8 bytes, two characters per byte.
            SecureRandom secureRandom = new SecureRandom();
            byte[] bytes = new byte[8];
            secureRandom.nextBytes(bytes);
            byte[] ivBytes = AesCipher.toHex(bytes).getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            // A null input throws here and is caught like any other failure.
            byte[] encrypted = cipher.doFinal(inputValue.getBytes("UTF-8"));
            // The IV is stored ahead of the cipher text, the order decrypt relies on; e.g. a
            // 5-byte input pads to one 16-byte block, so 16 + 16 = 32 bytes are encoded.
            ByteBuffer buffer = ByteBuffer.allocate(ivBytes.length + encrypted.length);

            buffer.put(ivBytes);
            buffer.put(encrypted);

            // Base64.DEFAULT adds line breaks to long output; decrypt decodes with the same flag,
            // which accepts them.
            s = Base64.encodeToString(buffer.array(), Base64.DEFAULT);
            result = new AesCipher(s);
        } catch (final Throwable th) {
            th.printStackTrace();
            result = new AesCipher(null);
        }

        return result.value;
    }

    /**
     *  Function that converts given html string to Spanned
     */
    public static Spanned toSpanned(String htmlString) {
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices fall back to the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    /**
     * function that gets the operator image using provided operator id from the provided list
     */
    public static Bitmap getOperatorImage(final String operator_id, final ArrayList operators) {
        // Linear scan that returns the first operator whose id equals the argument, or null when
        // none match or the list is empty; each element must be an Operator with a non-null
        // operator_id, or the cast or equals throws.
        for (int i = 0; i < operators.size(); i++) {
            final Operator operator = (Operator) operators.get(i);
            if (operator.operator_id.equals(operator_id)) {
                return operator.operator_image;
            }
        }

        return null;
    }

    // function that gets the uri of the resource matching the given recharge status
    public static Uri getResultImageUri(final Context context, final String status) {
        String uriString;
        // Only exact, case-sensitive matches of the pending and failed strings pick their own
        // images; the success string and any other text, such as "recharge success" or "RECHARGE
        // UNKNOWN", get the success image. A null status throws.
        if (!status.equals("RECHARGE SUCCESS")) {
            if (status.equals("RECHARGE PENDING")) {
                // The android.resource scheme addresses a raw resource by package name and numeric
                // resource id.
                uriString = "android.resource://" + context.getPackageName() + "/" + R.raw.result_pending;
            } else if (!status.equals("RECHARGE FAILED")) {
                uriString = "android.resource://" + context.getPackageName() + "/" + R.raw.result_success;
            } else {
                uriString = "android.resource://" + context.getPackageName() + "/" + R.raw.result_failed;
            }
        } else {
            uriString = "android.resource://" + context.getPackageName() + "/" + R.raw.result_success;
        }

        return Uri.parse(uriString);
    }

    /**
     * function that returns the type prefix of the given user's id, or "all" if none matches
     */
    public static String getUserTypeCode(final User userType) {
        // Prefixes are tried in the fixed order MA, MD, DT, RT, CT, WL, AU, PT, and the first one
        // the id starts with wins; e.g. "DT0042" gives "DT", while "", "XY1" or lowercase "rt5"
        // give "all". A null id throws.
        String s = "MA";
        if (!userType.getId().startsWith(s)) {
            s = "MD";
            if (!userType.getId().startsWith(s)) {
                s = "DT";
                if (!userType.getId().startsWith(s)) {
                    s = "RT";
                    if (!userType.getId().startsWith(s)) {
                        s = "CT";
                        if (!userType.getId().startsWith(s)) {
                            s = "WL";
                            if (!userType.getId().startsWith(s)) {
                                s = "AU";
                                if (!userType.getId().startsWith(s)) {
                                    s = "PT";
                                    if (!userType.getId().startsWith(s)) {
                                        s = "all";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return s;
    }

    /**
     * function that returns if the given app is installed based on its package name
     */
    public static Boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only signal used; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * function that returns whether this app is the foreground app
     */
    public static boolean isAppInForeground(Context context) {
        Boolean is_app_foreground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested, and its top activity's package is compared with a
            // fixed package name. A missing service, an empty list or a null top activity throws
            // into the catch and reports false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals("com.srallpay")) {
                is_app_foreground = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_app_foreground;
    }

    /**
     * function that loads and renders images to UI using Glide
     */
    public static void loadImage(Context context, ImageView view, String image_url) {
        try {
            // A null url throws here and is caught, leaving the view unchanged; an empty url skips
            // Glide and shows the gray placeholder at once.
            if (!image_url.equals("")) {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestManager requestManager = Glide.with(context);

                // Glide.with(context) ties the request to that context's lifecycle, and the
                // placeholder shows until the image arrives.
                requestManager.load(image_url).placeholder(R.drawable.gray_background).apply(requestOptions).into(view);
            } else {
                view.setImageResource(R.drawable.gray_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function that used to reset all session variables and shared preferences to default and
     * restart the app
     */
    public static void logout(Context context) {
        // reset all session variables to their default states
        sessionToken                       = "";
        sessionSecret                      = "";
        currentUser                        = new User();
        // Fresh objects replace the old ones, so a User or list already held by another screen
        // still holds the previous user's data.
        notifications                      = new ArrayList();
        loginId                            = "";

        // remove all data with respect to the current logged in user
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, which matters because System.exit below ends the process
        // before a pending apply could finish.
        editor.commit();

        sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        // restart the app
        Intent intent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        // makeRestartActivityTask clears the task and relaunches the package's launch activity.
        // Exiting right after means that activity starts in a new process, where every static
        // field, not only those reset above, begins from its initial value. A package without a
        // launch intent makes getComponent throw before anything restarts.
        context.startActivity(intent);
        System.exit(0);
    }

    /**
     * Takes text of links with the actions and makes them clickable by setting certain spans depending on the provided actions
     * @param actionsList is Array of Pairs where each pair has the link and the action
     */
    public static void makeLinksClickable(TextView textView, Pair[] actionsList) {
        try {
            // The spans go on a copy of the current text, which replaces the TextView's text only
            // after every pair has been applied.
            SpannableString spannableString = new SpannableString(textView.getText());
            for (Pair pair: actionsList) {
                PairClickableSpan pairClickableSpan = new PairClickableSpan(pair);
                // Only the first occurrence of each link text is marked. If a text is absent,
                // indexOf returns -1, setSpan throws, and the catch skips setText, so none of the
                // links appear. pair.first must be a String and pair.second the
                // View.OnClickListener that PairClickableSpan calls on tap.
                int link_index = textView.getText().toString().indexOf((String) pair.first);
                spannableString.setSpan(pairClickableSpan, link_index, link_index + ((String) pair.first).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod routes touches on the text to ClickableSpan objects; without it
            // the links would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a red star at the end of a TextView
     */
    public static void setRequiredLabel(TextView textView) {
        // The label is trimmed and then parsed as HTML together with the star. As a result,
        // existing spans are dropped, characters such as < or & in the label are read as markup,
        // and a second call adds a second star.
        String text = textView.getText().toString().trim() + "<font color='#cc0000'>&#42;</font>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Save given login credentials encrypted in shared preferences and show login successful toast on a successful login
     */
    public static void saveLoginCredentials(Context context, String username, String password) {
        // The toast shows before anything is written. Each value passes through encrypt, so a
        // failed encryption stores encrypt's failure result; both flags are set true on every
        // save, and logout clears the whole file.
        showToast(context, context.getResources().getString(R.string.login_successful));
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", AppUtils.encrypt(username));
        editor.putString("password", AppUtils.encrypt(password));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        editor.commit();
    }

    /**
     * function that sets the locale to the given language dynamically
     */
    public static void setLocale(AppCompatActivity context, String language) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // The language is lowercased first, so "HI" and "hi" give the same Locale; a null
            // language throws and is caught. The locale is applied both through setLocale and
            // through the older locale field, each followed by updateConfiguration. Only resources
            // looked up afterwards change; text already on screen stays until its views are
            // rebuilt.
            configuration.setLocale(new Locale(language.toLowerCase()));
            resources.updateConfiguration(configuration, displayMetrics);
            configuration.locale = new Locale(language.toLowerCase());
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * function that shows cashback dialog with provided cashback amount and marks the notification's cashback as shown
     */
    public static void showCashbackDialog(Context context, Activity activity, String cashback_title, String cashback_amount, int notification_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.cashback_view, null);
        TextView tvTitle = layoutView.findViewById(R.id.tvTitle);
        TextView tvMessage = layoutView.findViewById(R.id.tvMessage);
        ScratchView scratchView = layoutView.findViewById(R.id.scratch_view);

        // Once the scratched share reported to the listener reaches 0.5, reveal() uncovers the
        // rest; onRevealed does nothing.
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                if (percent >= 0.5) {
                    scratchView.reveal();
                }
            }
        });
        tvTitle.setText(cashback_title);
        tvMessage.setText(AppUtils.toSpanned(cashback_amount));
        dialogBuilder.setView(layoutView);

        Dialog alertDialog = dialogBuilder.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the dialog's default background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The notification is marked right after the dialog opens, whether or not the card is ever
        // scratched; without a stored notif key nothing is written.
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String notifications = sharedPreferences.getString("notif", "");
            try {
                JSONArray jsonArrayNotifications = new JSONArray(notifications);
                JSONArray jsonArray = new JSONArray();
                // Every stored object is copied into the new array, and each whose id equals
                // notification_id, duplicates included, gets is_cashback_shown set to true. An
                // element with no integer id raises JSONException, which the catch prints.
                for (int i = 0; i < jsonArrayNotifications.length(); i++) {
                    JSONObject jsonObject = jsonArrayNotifications.getJSONObject(i);
                    if (jsonObject.getInt("id") == notification_id) {
                        jsonObject.put("is_cashback_shown", true);
                    }
                    jsonArray.put(jsonObject);
                    notifications = jsonArray.toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notif", notifications);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows Toast for given message with Toast duration set to be Long
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Function that checks whether the given string contains a GSTIN, which embeds a PAN
     */
    public static Boolean isValidPan(String pan_number) {
        // state code, PAN, entity code, 'Z' and check character
        String pan_regex = "([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})";
        // The pattern has no anchors and find() is used, so a match anywhere in the string passes:
        // "27ABCDE1234F1Z5" and "GST 27ABCDE1234F1Z5." both return true, while a state code of 38
        // or a bare "ABCDE1234F" return false. State codes 01 to 37 come from the three
        // alternatives 0[1-9], [1-2][0-9] and 3[0-7].
        Pattern pan_pattern = Pattern.compile(pan_regex);
        Matcher pan_match = pan_pattern.matcher(pan_number);
        return pan_match.find();
    }

    /**
     * Function that validates mobile number using a regex and returns whether the given mobile number is valid or not
     */
    public static Boolean isValidMobile(final String mobile_number) {
        // matches() requires the whole string to fit, so only exactly ten digits starting with 6
        // to 9 pass: "9876543210" is valid, while "5876543210", "+919876543210" or a number with
        // spaces is not. A null argument throws.
        String mobile_regex = "[6-9][0-9]{9}";
        Pattern mobile_pattern = Pattern.compile(mobile_regex);
        Matcher mobile_match = mobile_pattern.matcher(mobile_number);
        return mobile_match.matches();
    }
}
