/*
 * Drives the grid and detail screens the way a user reaches them: home Start, then a tap on a grid
 * cell, with each next activity built from the intent its caller recorded, because Robolectric
 * only records started activities. The tests check the grid against the bundled working images,
 * the offline limit on positions, paging with the arrow buttons, pinch and drag on TouchImageView,
 * the floating menu and its links, and back with and without a network. Offline tests call
 * setOffline before opening any screen, so each activity sees that state from creation.
 */
package com.misarix.imagezoom;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.misarix.FloatingActionButton.FloatingActionMenu;
import com.misarix.app.kurti.design.free.R;
import com.misarix.photo.DashSelection;
import com.misarix.photo.ImagListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.misarix.photo.HomeTest.PACKAGE;
import static com.misarix.photo.HomeTest.clickDialogButton;
import static com.misarix.photo.HomeTest.nextStarted;
import static com.misarix.photo.HomeTest.setOffline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Home, Start: the grid as the app opens it. */
    static ImagListActivity openGrid() {
        // The Start click records an intent, and nextStarted takes it so the grid gets exactly the
        // extras home sent; idling the main looper then runs work the grid posted during setup.
        Robolectric.setupActivity(DashSelection.class).findViewById(R.id.frm_Start).performClick();
        ImagListActivity grid = Robolectric.buildActivity(ImagListActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        return grid;
    }

    /** A tap on the grid cell at position, then the detail screen that it starts. */
    static PhotoDetailsCommonActivity openDetail(int position) {
        GridView gridView = openGrid().findViewById(R.id.listView);
        // Fires the grid's item click listener for that position as a tap would, and the detail is
        // then built from the intent that click recorded.
        shadowOf(gridView).performItemClick(position);
        PhotoDetailsCommonActivity detail = Robolectric.buildActivity(PhotoDetailsCommonActivity.class, nextStarted())
                .setup().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    static ViewPager pager(PhotoDetailsCommonActivity detail) {
        return detail.findViewById(R.id.viewpager);
    }

    private static TouchImageView currentImage(PhotoDetailsCommonActivity detail) {
        // Builds the tag FragmentPagerAdapter gives a page fragment, pager id then item id, using
        // the current position as the id, and finds the zoomable image inside that page's view.
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager(detail).getCurrentItem())
                .getView().findViewById(R.id.img_full_photo);
    }

    @Test
    public void gridShowsEveryWorkingImageAndOpensTheTappedOne() throws Exception {
        ImagListActivity grid = openGrid();
        GridView gridView = grid.findViewById(R.id.listView);
        // Read from the assets at run time, so the expected count follows whatever images are
        // bundled.
        String[] names = grid.getAssets().list("working");
        assertEquals(names.length, gridView.getAdapter().getCount());
        ImageView cell = gridView.getChildAt(0).findViewById(R.id.image_mask);
        // A positive width shows that the first cell holds a real decoded bitmap.
        assertTrue(((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() > 0);
        assertTrue(((LinearLayout) grid.findViewById(R.id.layout)).getChildAt(0) instanceof AdView);

        // Position 22 lies past the 21 positions that open offline; online it opens, and the
        // intent carries the full name list and the position.
        shadowOf(gridView).performItemClick(22);
        Intent intent = nextStarted();
        assertEquals(PhotoDetailsCommonActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(names, intent.getStringArrayExtra("img_path"));
        assertEquals(22, intent.getIntExtra("position", -1));
    }

    @Test
    public void offlineGridOpensOnlyTheFirst21() {
        setOffline();
        ImagListActivity grid = openGrid();
        assertEquals(View.GONE, grid.findViewById(R.id.layout).getVisibility());
        GridView gridView = grid.findViewById(R.id.listView);
        // Offline, positions 0 through 20 open: 21 starts nothing and shows the connection toast,
        // while 20 still starts the detail.
        shadowOf(gridView).performItemClick(21);
        assertNull(nextStarted());
        assertEquals(grid.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());
        shadowOf(gridView).performItemClick(20);
        assertEquals(20, nextStarted().getIntExtra("position", -1));
    }

    @Test
    public void detailStartsAtTappedImageAndPages() {
        PhotoDetailsCommonActivity detail = openDetail(5);
        // From 5, next gives 6 and two taps of previous give 4, so each arrow moves exactly one
        // page.
        assertEquals(5, pager(detail).getCurrentItem());
        assertTrue(currentImage(detail).getDrawable() instanceof BitmapDrawable);
        detail.findViewById(R.id.img_next).performClick();
        assertEquals(6, pager(detail).getCurrentItem());
        detail.findViewById(R.id.img_pre).performClick();
        detail.findViewById(R.id.img_pre).performClick();
        assertEquals(4, pager(detail).getCurrentItem());
    }

    @Test
    public void arrowsHideAtTheEnds() {
        PhotoDetailsCommonActivity detail = openDetail(0);
        assertEquals(View.GONE, detail.findViewById(R.id.img_pre).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_next).getVisibility());
        // The arrows also follow a page change made on the pager directly: at 0 only next shows,
        // and at the last index, count - 1, only previous shows.
        pager(detail).setCurrentItem(pager(detail).getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_pre).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_next).getVisibility());
    }

    @Test
    public void offlineNextStopsAtIndex21() {
        setOffline();
        PhotoDetailsCommonActivity detail = openDetail(20);
        // Offline, next from 20 still reaches 21, but a second next stays there and shows the
        // toast instead.
        detail.findViewById(R.id.img_next).performClick();
        assertEquals(21, pager(detail).getCurrentItem());
        detail.findViewById(R.id.img_next).performClick();
        assertEquals(21, pager(detail).getCurrentItem());
        assertEquals(detail.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Takes x, y pairs, one pointer per pair with ids 0, 1 and so on; touch(ACTION_MOVE, 100,
        // 100, 300, 300) gives two pointers, at (100, 100) and (300, 300).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Both times are now, with zero meta state, buttons, device, edge flags, source and flags,
        // and precision 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndDragPans() {
        TouchImageView image = currentImage(openDetail(3));
        // Packs pointer index 1 into the action's index bits, so this event reports the second
        // finger going down.
        int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(pointer1Down, 100, 100, 200, 200));
        // The distance between the fingers grows from about 141 px to 283 px and then to 424 px,
        // so the scale detector reports factors above 1, which onScale clamps to at most 4
        // overall.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 300));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 400));
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);

        int pointer1Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Once the second finger lifts, the scale gesture ends and the view's last point is
        // pointer 0 at (100, 100); the move to (150, 120) then pans by (50, 20) because scale is
        // above 1.
        image.dispatchTouchEvent(touch(pointer1Up, 100, 100, 400, 400));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 120));
        float[] panned = new float[9];
        image.getImageMatrix().getValues(panned);
        assertTrue(zoomed[Matrix.MSCALE_X] > 1f);
        assertEquals(zoomed[Matrix.MTRANS_X] + 50, panned[Matrix.MTRANS_X], 0.01);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 20, panned[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void menuOpensAndClosesOnToggleActionOrPageChange() {
        PhotoDetailsCommonActivity detail = openDetail(3);
        FloatingActionMenu menu = detail.findViewById(R.id.menuButton);
        // FloatingActionMenu adds its toggle after inflation, so the toggle is the last child.
        View toggle = menu.getChildAt(menu.getChildCount() - 1);
        assertFalse(menu.isOpened());
        assertEquals(View.GONE, detail.findViewById(R.id.fab_save).getVisibility());
        toggle.performClick();
        assertTrue(menu.isOpened());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fab_save).getVisibility());
        toggle.performClick();
        assertFalse(menu.isOpened());

        // Reopened, the menu closes when the pager moves to another page, and it closes again when
        // an action such as rate is tapped.
        toggle.performClick();
        pager(detail).setCurrentItem(4);
        assertFalse(menu.isOpened());
        toggle.performClick();
        detail.findViewById(R.id.fab_rate).performClick();
        assertFalse(menu.isOpened());
    }

    @Test
    public void menuLinksWorkAsOnHome() {
        PhotoDetailsCommonActivity detail = openDetail(3);
        // The detail menu's more, rate and share link actions must give the same dialogs and
        // intents as the links on the home screen.
        detail.findViewById(R.id.fab_more).performClick();
        assertEquals("More Apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:Sample+Studio", nextStarted().getDataString());

        detail.findViewById(R.id.fab_rate).performClick();
        assertEquals("RATE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PACKAGE, nextStarted().getDataString());

        detail.findViewById(R.id.fab_share_link).performClick();
        // The share link start is a chooser, and the send intent wrapped in it carries the store
        // link.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsLoadedInterstitialThenCloses() {
        PhotoDetailsCommonActivity detail = openDetail(3);
        // Online, back leaves the activity open at first; 500 ms of main looper time lets the
        // delayed work run, after which the activity is finishing.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offlineBackClosesAtOnce() {
        setOffline();
        PhotoDetailsCommonActivity detail = openDetail(3);
        // Offline, back finishes the activity at once, with no wait.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
