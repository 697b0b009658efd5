/*
 * Tests the detail screen's image actions (save, set as, share and wallpaper) and its storage
 * permission requests. Each test opens the detail through DetailTest.openDetail, most of them
 * after granting the write permission. setUp makes AsyncTask work run inline and resets
 * FileProvider's static roots, so files land in this test's cache folder.
 */
package com.misarix.imagezoom;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.misarix.app.kurti.design.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static com.misarix.imagezoom.DetailTest.openDetail;
import static com.misarix.imagezoom.DetailTest.pager;
import static com.misarix.photo.HomeTest.PACKAGE;
import static com.misarix.photo.HomeTest.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageActionsTest {
    /**
     * The content URI expected for the cached copy images/shared_image.png, under the authority
     * PACKAGE plus .provider.
     */
    private static final Uri SHARED_IMAGE =
            Uri.parse("content://" + PACKAGE + ".provider/images/shared_image.png");

    @Before
    public void setUp() throws Exception {
        // Each AsyncTask's background work runs at once on the calling thread, so a save completes
        // within its click; results posted to the main thread still need the looper idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots in a static cache, which would still name an earlier test's
        // cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static; once it is reachable, clearing its map makes
        // FileProvider build its roots again from the current context.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static PhotoDetailsCommonActivity openWithPermission(int position) {
        // The permission is granted before the activity is created, so the permission check on
        // entry and on each action passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return openDetail(position);
    }

    @Test
    public void saveWritesToGalleryAndShowsIt() {
        PhotoDetailsCommonActivity detail = openWithPermission(2);
        detail.findViewById(R.id.fab_save).performClick();
        // Idling lets the save's posted results run; the saved path comes from the media scanner
        // shadow, which records each scanned file.
        ShadowLooper.idleMainLooper();
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(new File(saved).length() > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.image_final)).getDrawable());
        dialog.findViewById(R.id.txt_done).performClick();
        // Done dismisses the preview; a second save opens a new one, which cancel dismisses too.
        assertFalse(dialog.isShowing());

        detail.findViewById(R.id.fab_save).performClick();
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingDuringSaveCancelsItAndClosesProgress() {
        // The save is still running when the screen closes.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The first detail only supplies the intent a grid tap sends; a second detail built from
        // it under a controller lets the test drive pause, stop and destroy.
        Intent fromGrid = openWithPermission(2).getIntent();
        ActivityController<PhotoDetailsCommonActivity> detail =
                Robolectric.buildActivity(PhotoDetailsCommonActivity.class, fromGrid).setup();
        detail.get().findViewById(R.id.fab_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the activity while the task is still pending dismisses the progress dialog
        // and cancels processTask.
        detail.pause().stop().destroy();
        assertFalse(progress.isShowing());
        assertTrue(((AsyncTask<?, ?, ?>) detail.get().processTask).isCancelled());
    }

    @Test
    public void saveWithoutPermissionRequestsIt() {
        PhotoDetailsCommonActivity detail = openDetail(2);
        // The entry request is captured first, so the assertion can show that save made a new
        // request rather than leaving the old one; nothing reaches the media scanner.
        ShadowActivity.PermissionsRequest onEntry = shadowOf(detail).getLastRequestedPermission();
        detail.findViewById(R.id.fab_save).performClick();
        ShadowActivity.PermissionsRequest onSave = shadowOf(detail).getLastRequestedPermission();
        assertNotSame(onEntry, onSave);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, onSave.requestedPermissions);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void setAsHandsCachedCopyToChooser() {
        PhotoDetailsCommonActivity detail = openWithPermission(2);
        detail.findViewById(R.id.fab_setas).performClick();
        // Set as starts a chooser around an attach data intent for the content URI of the cache
        // copy; delete returning true proves the copy was written.
        Intent attach = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(SHARED_IMAGE, attach.getData());
        File copy = new File(detail.getCacheDir(), "images/shared_image.png");
        assertTrue(copy.delete());

        // A second set as on the same page hands the same URI without writing the copy again,
        // while moving to page 3 writes the copy anew.
        detail.findViewById(R.id.fab_setas).performClick();
        assertEquals(SHARED_IMAGE, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertFalse(copy.exists());

        pager(detail).setCurrentItem(3);
        detail.findViewById(R.id.fab_setas).performClick();
        assertTrue(copy.exists());
    }

    @Test
    public void setAsAndShareHandContentUriOnApi29() {
        PhotoDetailsCommonActivity detail = openWithPermission(2);
        // A device on API 29, where a file URI handed to another app throws.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten by reflection and restored in finally, so later tests in the same
        // run see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            detail.findViewById(R.id.fab_setas).performClick();
            // On API 29, set as and share both hand over the content URI.
            assertEquals(SHARED_IMAGE, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
            detail.findViewById(R.id.fab_share).performClick();
            Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(SHARED_IMAGE, send.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void wallpaperIsSet() {
        PhotoDetailsCommonActivity detail = openDetail(2);
        // No permission is granted here; the shadow WallpaperManager keeps the system bitmap that
        // was set.
        detail.findViewById(R.id.fab_setwall).performClick();
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void shareSendsImageAndStoreLink() {
        PhotoDetailsCommonActivity detail = openWithPermission(2);
        detail.findViewById(R.id.fab_share).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SHARED_IMAGE, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text ends with the store details link for PACKAGE.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));
    }

    @Test
    public void entryRequestsPermissionAndPermanentDenialOpensSettingsDialog() {
        PhotoDetailsCommonActivity detail = openDetail(2);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // Opening the detail requests the write permission with request code 1010.
        assertEquals(1010, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A denied result for that request starts the settings dialog holder activity, and
        // building that activity from the intent shows its dialog.
        detail.onRequestPermissionsResult(1010, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
