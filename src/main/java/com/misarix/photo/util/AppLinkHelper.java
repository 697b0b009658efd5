/*
 * Shows two themed dialogs that send the user to the store: one to the publisher listing and one
 * to a given package's page. Each picks a ContextThemeWrapper by API level and builds an
 * AlertDialog. OK calls an AppUtils link helper and CANCEL dismisses the dialog. Any exception
 * while building or showing the dialog is printed instead of thrown.
 */
package com.misarix.photo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class AppLinkHelper {
    public void showMoreAppsDialog(final Activity activity) {
        try {
            ContextThemeWrapper ctw;
            // API 11 and up get the Holo light dialog theme without an action bar; older devices
            // fall back to a plain light theme without a title bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }

            // Declared final so the anonymous CANCEL listener below can reference it and dismiss
            // it.
            final AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
            alertDialog.setTitle("More Apps");
            alertDialog.setMessage("Check out our more apps in play store?");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    AppUtils.openPublisherPage(activity);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as showMoreAppsDialog, but OK opens the store page for appPackage.
     */
    public void showRateDialog(final Activity activity, final String appPackage) {
        try {
            ContextThemeWrapper ctw;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                ctw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
            alertDialog.setTitle("RATE");
            alertDialog.setMessage("Would you like to give rate this app?");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // appPackage becomes the id query of the store URI, so it should be a full
                    // package name.
                    AppUtils.openMarketApp(activity, appPackage);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
