/*
 * Shared helpers that screens use: one lazily built Volley queue for all server calls, string get
 * and set on the app's private preferences (which hold the login key), and a family of alert
 * dialogs with only an OK button. The Popup variants differ only in their title and in whether OK
 * also sends the user to MainActivity and closes the calling screen.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Tools {

    private static RequestQueue requestQueue;

    // one queue for the whole app, so its dispatcher threads start once and not with every request
    public static RequestQueue getRequestQueue(Context context) {
        // The queue is built from the application context, so the static field does not hold on to
        // whichever Activity asked for it first.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Every key lives in the one private preferences file named by KeyStore.Pref_Name. A missing
     * key reads as an empty string, never null.
     */
    public static String getLocalData(Context context, String key) {
        return context.getSharedPreferences(KeyStore.Pref_Name, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * apply saves in the background, but reads in this process see the new value at once.
     */
    public static void setLocalData(Context context, String key, String value) {
        context.getSharedPreferences(KeyStore.Pref_Name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * An untitled popup that only closes itself when OK is tapped.
     */
    public static void Popup(Context context, String msg) {
        show(context, null, msg, false);
    }

    public static void Popup_Error(Context context, String msg) {
        show(context, "Error", msg, false);
    }

    public static void Popup_Success(Context context, String msg) {
        show(context, "Success", msg, false);
    }

    /**
     * Popup_Success2 and Popup_SuccessHit behave the same: both show a Success title and return
     * home on OK.
     */
    public static void Popup_Success2(Context context, String msg) {
        show(context, "Success", msg, true);
    }

    public static void Popup_SuccessHit(Context context, String msg) {
        show(context, "Success", msg, true);
    }

    public static void Popup_FailHit(Context context, String msg) {
        show(context, "Failed", msg, true);
    }

    public static void Popup_PendingHit(Context context, String msg) {
        show(context, "Pending", msg, true);
    }

    // home: on OK leave the screen for MainActivity, as the screen's own btn_finish does
    private static void show(final Context context, String title, String msg, final boolean home) {
        // With home set, the dialog ignores Back and outside taps, so OK is the only way out and
        // the screen is always left. In that case the cast below requires context to be an
        // Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(!home)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (home) {
                            // This starts a new MainActivity rather than returning to an existing
                            // one, and finishing the caller drops it from the stack.
                            context.startActivity(new Intent(context, MainActivity.class));
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
