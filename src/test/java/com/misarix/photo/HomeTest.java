/*
 * Tests the splash and home screens and holds helpers that the detail tests share: PACKAGE,
 * setOffline, nextStarted and clickDialogButton. Splash tests advance the main looper by 3 s to
 * reach the delayed start of home. Home tests tap each link and check the dialog or intent it
 * produces, online and offline. Robolectric only records started activities, so the tests read the
 * intents left behind.
 */
package com.misarix.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.misarix.app.kurti.design.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application id: the launch intent is looked up by it, and store links and the file
     * provider authority are built from it.
     */
    public static final String PACKAGE = "com.misarix.app.kurti.design.free";

    public static void setOffline() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // The app's connectivity checks read the removal of the shadow's network info for both
        // mobile and wifi as offline; call this before creating the screen under test.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    public static Intent nextStarted() {
        // Takes the oldest intent recorded by a start and removes it, so each call sees the next
        // one; returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling runs work the click posted, such as a dismissal or a start, before the caller
        // checks; the dialog is returned so its showing state can be asserted.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static DashSelection home() {
        return Robolectric.setupActivity(DashSelection.class);
    }

    private SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // Checks that the manifest's launcher is the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void launchShowsVersionThenOpensHome() {
        SplashActivity splash = launch();
        // A log under this tag must exist by the time the splash is set up.
        assertFalse(ShadowLog.getLogsForTag("FBAudienceNetwork").isEmpty());
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
        // The splash waits 3 s before starting home and finishing itself, and online it shows no
        // toast.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(DashSelection.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnSplashOpensNothingLater() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Back and destroy inside the 3 s must drop the pending start, so nothing opens when the
        // delay passes.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void launchOfflineWarns() {
        setOffline();
        // Offline, the splash still opens home after showing a toast asking for a connection.
        launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Internet connection required.", ShadowToast.getTextOfLatestToast());
        assertEquals(DashSelection.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startOpensImageGrid() {
        home().findViewById(R.id.frm_Start).performClick();
        assertEquals(ImagListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareSendsStoreLink() {
        home().findViewById(R.id.frm_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser with this title, and its send intent carries the store
        // link as text.
        assertEquals("Share App link via:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreAndCancelCloses() {
        DashSelection home = home();
        home.findViewById(R.id.txt_rate).performClick();
        assertEquals("RATE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Positive opens the market details link for PACKAGE.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), nextStarted().getData());

        // A second rate dialog closed with negative is dismissed and starts nothing.
        home.findViewById(R.id.txt_rate).performClick();
        assertFalse(clickDialogButton(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void rateFallsBackToWebLinkWithoutStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link resolves to an activity, and with activity checks on, starting the
        // unresolved market link throws, so rate falls back to the web details link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home().findViewById(R.id.txt_rate).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void moreAppsOpensPublisherSearch() {
        home().findViewById(R.id.txt_more).performClick();
        assertEquals("More Apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // More apps opens a market search link for the publisher.
        assertEquals(Uri.parse("market://search?q=pub:Sample+Studio"), nextStarted().getData());
    }

    @Test
    public void disclaimerShowsItsText() {
        DashSelection home = home();
        home.findViewById(R.id.txt_disclaimer).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(home.getString(R.string.DISCLAIMER), dialog.getTitle().toString());
        assertEquals(home.getString(R.string.DISCLAIMER_MSG), dialog.getMessage().toString());
    }

    @Test
    public void privacyPolicyLoadsBundledPage() throws Exception {
        home().findViewById(R.id.txt_privacy_policy).performClick();
        Intent intent = nextStarted();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The policy page is loaded from the bundled asset; opening that asset throws if the file
        // is missing, which fails the test.
        assertEquals("file:///android_asset/privacypolicy.html",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        policy.getAssets().open("privacypolicy.html").close();
    }

    @Test
    public void onlineHomeShowsLoadedRectangleAd() {
        FrameLayout placeholder = home().findViewById(R.id.fl_adplaceholder);
        // Idling lets the posted ad work run; online, the placeholder then holds one ad view.
        ShadowLooper.idleMainLooper();
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineHomeShowsPromoBanner() {
        setOffline();
        FrameLayout placeholder = home().findViewById(R.id.fl_adplaceholder);
        // Offline, nothing is added and the placeholder shows the promo banner drawable as its
        // background.
        ShadowLooper.idleMainLooper();
        assertEquals(0, placeholder.getChildCount());
        assertEquals(R.drawable.promo_banner, shadowOf(placeholder.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backAsksToRateThenNoCloses() {
        DashSelection home = home();
        // Back first asks the user to rate; positive opens the store and keeps home open, while
        // negative on a second back finishes home.
        home.onBackPressed();
        assertEquals("Rate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), nextStarted().getData());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }
}
