/*
 * Shows two AlertDialogs themed by API level. One is a message box with a single OK button. The
 * other is a Yes/No prompt: Yes opens this app's store page, and No closes the activity when asked
 * to. Both set the title only when it has visible text, and print any exception raised while
 * building or showing the dialog.
 */
package com.misarix.photo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class DialogHelper {
    public void showMessageDialog(final Activity activity, final String title, final String msg) {

        try {
            ContextThemeWrapper ctw;
            // API 11 and up use the Holo light dialog theme; older devices get a plain light theme
            // without a title bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
            // A null or blank title is skipped, so the dialog shows the message without a title.
            if (title != null && title.trim().length() > 0) {
                alertDialog.setTitle(title);
            }

            alertDialog.setMessage(msg);
            // The empty listener still produces an OK button; AlertDialog dismisses itself after a
            // button's listener runs.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showConfirmDialog(final Activity activity, final String title, final String msg, final Boolean doFinish) {

        try {
            ContextThemeWrapper ctw;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
            if (title != null && title.trim().length() > 0) {
                alertDialog.setTitle(title);
            }
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // Yes opens the store page for the calling activity's own package through
                    // AppUtils.openMarketApp.
                    AppUtils.openMarketApp(activity, activity.getPackageName());
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    try {
                        // doFinish is a Boolean, so a null value throws on unboxing; the catch
                        // prints it and the activity stays open. False also keeps the activity
                        // open, and only the dialog closes.
                        if (doFinish) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
