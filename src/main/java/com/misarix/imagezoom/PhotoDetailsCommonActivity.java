/*
 * Shows a swipeable full-screen gallery of the image paths passed in the starting intent, and a
 * floating menu that acts on the page on screen: save to gallery, set as, set wallpaper and share,
 * plus app links. onCreate reads the extras, builds the pager and the menu, asks for write storage
 * access, and sets up a banner ad and an interstitial ad. Every click goes through one shared
 * listener that reads the current pager item, and set-as and share reuse a cached copy held in
 * savedImagePath until the page changes. Saving runs in ProcessImageTask, and its result opens a
 * preview dialog. The interstitial is shown on back press or from that dialog, and
 * reloadAdAfterDismiss decides whether closing it reloads the ad or finishes the activity.
 */
package com.misarix.imagezoom;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.misarix.FloatingActionButton.FloatingActionButton;
import com.misarix.FloatingActionButton.FloatingActionMenu;
import com.misarix.app.kurti.design.free.R;
import com.misarix.photo.BaseActivity;
import com.misarix.photo.util.AppLinkHelper;
import com.misarix.photo.util.AppUtils;
import com.misarix.photo.util.Constants;
import com.misarix.photo.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import image.cache.loader.ImageLoader;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks so that results forwarded to EasyPermissions in
 * onRequestPermissionsResult come back to onPermissionsGranted and onPermissionsDenied here.
 */
public class PhotoDetailsCommonActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Log tag used by the interstitial listener's messages.
     */
    private String tag = PhotoDetailsCommonActivity.class.getSimpleName();
    /**
     * Index of the page shown first; it is read from the "position" extra and stays 0 when that
     * extra is absent.
     */
    int startPosition = 0;

    /**
     * Image paths, one per pager page; the adapter count, the fragments and every menu action
     * index into this list with the current pager item, so it must be filled before setupViews
     * runs.
     */
    private ArrayList<String> imagePaths;

    private ViewPager viewPager;

    private ImageView nextButton, prevButton;

    /*Float Menu*/
    private FloatingActionMenu menuButton;
    private FloatingActionButton saveFab, setAsFab, shareFab, setWallpaperFab, shareLinkFab;
    private FloatingActionButton fabMore, fabRate;

    /**
     * One progress dialog is shared by the save task and the wait before an ad, and its message is
     * replaced before each use.
     */
    private ProgressDialog progressDialog;

    /*FACEBOOK*/
    private InterstitialAd interstitialAd;
    /**
     * When true, closing the interstitial loads a fresh one and the user stays here; when false,
     * as onBackPressed sets it, closing the ad finishes the activity.
     */
    private Boolean reloadAdAfterDismiss = false;
    /**
     * The interstitial listener sets this on a load error and clears it on a load or a dismissal;
     * while it is true, back press and the Done button skip the ad.
     */
    private Boolean adFailed = false;
    private com.facebook.ads.AdView bannerAd;
    /**
     * Cache copy of the current page, written by set-as or share; empty means no copy has been
     * written yet, and a page change empties it so the new page gets its own copy.
     */
    private String savedImagePath = "";
    /**
     * The running save, kept so that a second save or onDestroy can cancel it.
     */
    ProcessImageTask processTask = null;

    /**
     * Both ads are destroyed on their own so that a failure in one does not skip the other or the
     * call to super.onDestroy. A save still running is cancelled and its progress dialog closed.
     */
    @Override
    protected void onDestroy() {
        if (processTask != null) {
            processTask.cancel(true);
        }
        progressDialog.dismiss();
        // Destroy the AdView.
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * One listener serves the arrows and every menu button, switching on the view id; each action
     * works on imagePaths at the pager's current item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Any click first closes the floating menu, so it does not stay open over the next
            // page or dialog.
            closeFabMenu();
            switch (view.getId()) {
                case R.id.img_next:
                    // Offline, moving forward is allowed only while the current item is at most
                    // 20, so index 21 is the last page reachable; for example, from item 20 the
                    // pager moves to 21, and from 21 a toast asks for a connection instead.
                    if (AppUtils.isNetworkAvailable(getActivity()) || viewPager.getCurrentItem() <= 20) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        AppUtils.showToast(getActivity(), getString(R.string.connection_required_for_more));
                    }
                    break;
                case R.id.img_pre:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
                case R.id.fab_save:
                    boolean permission = EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission) {
                        // Save loads the bitmap for the current page; if it cannot be loaded,
                        // nothing happens and no progress dialog appears.
                        Bitmap bitmap = ImageLoader.loadBitmap(getActivity(), imagePaths.get(viewPager.getCurrentItem()));
                        if (bitmap != null) {
                            try {
                                // Any earlier save is cancelled and dropped before a new task
                                // starts, so processTask always refers to the latest save.
                                if (processTask != null) {
                                    processTask.cancel(true);
                                    processTask = null;
                                }
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }
                            processTask = new ProcessImageTask();
                            processTask.execute(bitmap);
                        }
                    } else {
                        // Without storage access the action is not retried: the user is asked for
                        // the permission and must tap again after granting it.
                        requestWritePermission();
                    }
                    break;
                case R.id.fab_setas:
                    boolean permission2 = EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission2) {
                        // A cached copy is written only once per page, so repeated set-as or share
                        // taps on the same page reuse savedImagePath.
                        if (!AppUtils.isNotEmpty(savedImagePath)) {
                            Bitmap bitmap2 = ImageLoader.loadBitmap(getActivity(), imagePaths.get(viewPager.getCurrentItem()));
                            savedImagePath = AppUtils.saveToCacheImage(getActivity(), bitmap2);
                        }
                        AppUtils.setImageAs(getActivity(), savedImagePath);
                    } else {
                        requestWritePermission();
                    }
                    break;
                case R.id.fab_setwall:
                    // Setting the wallpaper checks no storage permission here; the bitmap goes
                    // straight to AppUtils.setWallpaper, and a null bitmap is skipped.
                    Bitmap bitmap3 = ImageLoader.loadBitmap(getActivity(), imagePaths.get(viewPager.getCurrentItem()));
                    if (bitmap3 != null) {
                        AppUtils.setWallpaper(getActivity(), bitmap3);
                    }
                    break;
                case R.id.fab_share:
                    boolean permission3 = EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission3) {
                        // Share uses the same cached file as set-as, so after either one runs, the
                        // other reuses the copy.
                        if (!AppUtils.isNotEmpty(savedImagePath)) {
                            Bitmap bitmap4 = ImageLoader.loadBitmap(getActivity(), imagePaths.get(viewPager.getCurrentItem()));
                            savedImagePath = AppUtils.saveToCacheImage(getActivity(), bitmap4);
                        }
                        AppUtils.shareImage(getActivity(), savedImagePath);
                    } else {
                        requestWritePermission();
                    }
                    break;
                case R.id.fab_more:
                    new AppLinkHelper().showMoreAppsDialog(getActivity());
                    break;
                case R.id.fab_rate:
                    new AppLinkHelper().showRateDialog(getActivity(), getPackageName());
                    break;
                case R.id.fab_share_link:
                    AppUtils.shareAppLink(getActivity(), getPackageName());
                    break;
            }

        }
    };

    /**
     * Reads the image list and the start index from the intent; with no extras at all the activity
     * is asked to finish, and any exception is only printed.
     */
    private void readIntentExtras() {
        try {
            if (getIntent().getExtras() == null) {
                finish();
            } else {
                if (getIntent().getExtras().containsKey("img_path")) {
                    // The string array is copied into an ArrayList built from it.
                    imagePaths = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("img_path")));
                }
                if (getIntent().getExtras().containsKey("position")) {
                    startPosition = getIntent().getIntExtra("position", 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the arrows for the current item: item 0 hides previous, the last item hides
     * next, and items in between show both. With five images, item 0 shows next only, item 2 shows
     * both and item 4 shows previous only.
     */
    private void updateNavigationButtons() {
        if (viewPager.getCurrentItem() <= 0) {
            prevButton.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() < (imagePaths.size() - 1)) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            return;
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the banner inside R.id.layout and then the interstitial, with each step in its own
     * try so a failure in one leaves the rest running; offline, the banner container is hidden.
     */
    private void setupAds() {
        try {
            AdSettings.addTestDevice(this.getString(R.string.test_id));
            bannerAd = new com.facebook.ads.AdView(this, getString(R.string.banner_ad_unit_id_2), AdSize.BANNER_HEIGHT_50);
            final LinearLayout bannerContainer = findViewById(R.id.layout);
            try {
                bannerContainer.addView(bannerAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bannerAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With a connection, the banner is loaded again with a listener attached, so the
            // container can be reset once an ad arrives.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                try {
                    // Request an ad
                    bannerAd.loadAd(
                            bannerAd.buildLoadAdConfig().withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked(Ad ad) {
                                    LogUtils.logDetail("adListener", "onAdClicked");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    LogUtils.logDetail("adListener", "onAdLoaded");
                                    try {
                                        // On load, the container is cleared and the banner is
                                        // added back as its only child, then made visible in case
                                        // it was hidden.
                                        bannerContainer.removeAllViews();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        bannerContainer.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        bannerContainer.addView(bannerAd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    LogUtils.logDetail("adListener", "onError: " + adError.getErrorMessage());
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    LogUtils.logDetail("adListener", "onLoggingImpression");
                                }

                            }).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
            // The interstitial is created and loaded straight away, so it may be ready by the time
            // the user saves an image or presses back.
            interstitialAd = new InterstitialAd(this, getString(R.string.int_ad_unit_id));
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the saved file full screen after a save. Both buttons close the dialog and then may
     * show the interstitial with reloadAdAfterDismiss set, so closing the ad keeps the user here
     * and loads the next one.
     */
    private void showSavedImageDialog(final String path) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside are ignored, so the dialog closes only through the cancel icon or
            // Done.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_saved_image_layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView finalImageView = dialog.findViewById(R.id.image_final);
            ImageView imageCancel = dialog.findViewById(R.id.img_cancel);

            File imgFile = new File(path);
            // The preview is decoded from disk only if the file exists; otherwise the image view
            // stays empty.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                finalImageView.setImageBitmap(myBitmap);
            }

            TextView txtDone = dialog.findViewById(R.id.txt_done);
            imageCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Constants.defaultValue is set before the ad is shown; the value 4 is used as it
                    // stands.
                    Constants.defaultValue = 4;
                    reloadAdAfterDismiss = true;
                    showInterstitialAd();
                }
            });
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Done shows the ad only with storage permission, a connection, a loaded and
                    // valid ad and no recorded load error; otherwise it just closes the dialog.
                    boolean permission = EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission) {
                        if (AppUtils.isNetworkAvailable(getActivity()) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailed) {
                            LogUtils.logMessage("isFailedLoad", "isFailedLoad=" + adFailed);
                            reloadAdAfterDismiss = true;
                            showInterstitialAd();
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the floating menu with animation if it is open; any error, such as the menu not yet
     * being found, is printed and ignored.
     */
    private void closeFabMenu() {
        try {
            if (menuButton.isOpened()) {
                menuButton.close(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the arrows, the pager and the menu buttons to clickListener; imagePaths must already
     * be read, because the adapter counts it and the pager jumps to startPosition.
     */
    private void setupViews() {
        nextButton = findViewById(R.id.img_next);
        prevButton = findViewById(R.id.img_pre);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);

        FullImagePagerAdapter pagerAdapter = new FullImagePagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        /*Float Menu*/

        saveFab = findViewById(R.id.fab_save);
        setAsFab = findViewById(R.id.fab_setas);
        setWallpaperFab = findViewById(R.id.fab_setwall);
        shareFab = findViewById(R.id.fab_share);
        fabMore = findViewById(R.id.fab_more);
        fabRate = findViewById(R.id.fab_rate);
        shareLinkFab = findViewById(R.id.fab_share_link);

        saveFab.setOnClickListener(clickListener);
        shareLinkFab.setOnClickListener(clickListener);
        setAsFab.setOnClickListener(clickListener);
        setWallpaperFab.setOnClickListener(clickListener);
        shareFab.setOnClickListener(clickListener);
        fabMore.setOnClickListener(clickListener);
        fabRate.setOnClickListener(clickListener);

        menuButton = findViewById(R.id.menuButton);
        //Set Page Listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page change updates the arrows, closes the open menu and clears the cached path,
            // so the menu actions always apply to the page now on screen.
            @Override
            public void onPageSelected(int position) {
                savedImagePath = "";
                updateNavigationButtons();
                closeFabMenu();
            }
        });
        // The page listener was added after setCurrentItem, so the arrows for the start page are
        // set here directly.
        updateNavigationButtons();
    }

    /**
     * Shows the progress dialog, then half a second later closes it and shows the interstitial; it
     * does nothing unless the ad is loaded and not invalidated.
     */
    private void showInterstitialAd() {
        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                progressDialog.setMessage("Please wait while load Advt...");
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a new interstitial only when none is loaded or the loaded one is invalidated, and
     * attaches a listener that keeps adFailed current and handles dismissal.
     */
    private void loadInterstitialAd() {
        try {
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                LogUtils.logMessage("PhotoDetailsCommonActivity", "Ad not loaded. Click load to request an ad.");
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        LogUtils.logMessage(tag, "Interstitial ad displayed.");
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        LogUtils.logMessage(tag, "Interstitial ad dismissed.");
                        adFailed = false;
                        // reloadAdAfterDismiss picks the outcome: true reloads for the next
                        // showing, false finishes the activity, which is how a back press ends
                        // after its ad.
                        if (reloadAdAfterDismiss) {
                            loadInterstitialAd();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        LogUtils.logMessage(tag, "Interstitial ad onError." + adError.getErrorMessage());
                        // A failed load blocks the ad on back press and on Done until a later load
                        // succeeds or an ad is dismissed.
                        adFailed = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        LogUtils.logMessage(tag, "Interstitial ad is loaded and ready to be displayed!");
                        LogUtils.logMessage("Int ADVT", "onAdLoaded()");
                        adFailed = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        LogUtils.logMessage("Int ADVT", "onAdClicked()");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        LogUtils.logMessage("Int ADVT", "onLoggingImpression()");
                    }
                };
                // Video assets are cached as part of the load.
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                                .build();
                interstitialAd.loadAd(loadAdConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back press shows the interstitial first when one is ready and no error is recorded, and it
     * sets reloadAdAfterDismiss to false so closing the ad finishes the activity; otherwise the
     * activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isNetworkAvailable(getActivity()) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailed) {
            LogUtils.logMessage("isFailedLoad", "isFailedLoad=" + adFailed);
            reloadAdAfterDismiss = false;
            showInterstitialAd();
        } else {
            finish();
        }
    }

    /**
     * Order matters here: the progress dialog is made before anything can show it, the extras are
     * read before the pager is built from them, and the ads come last because they need the
     * inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullzoom_photo);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait while load Advt...");

        trackScreen(getLocalClassName(), null);
        readIntentExtras();
        setupViews();
        // Storage access is asked for up front; the actions that need it ask again if it is still
        // missing.
        requestWritePermission();
        setupAds();
    }

    /**
     * Supplies one page per entry in imagePaths; getItem builds a new fragment that carries only
     * the position, and the fragment reads the path from the activity.
     */
    public class FullImagePagerAdapter extends FragmentPagerAdapter {
        public FullImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance is an instance method, so a throwaway fragment is made only to build the
            // real one with its position argument.
            return new FullImageFragment().newInstance(position);
        }
    }

    /**
     * Results for request code 1010 reach EasyPermissions here, and it then calls
     * onPermissionsGranted or onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.logDetail("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * If the user has permanently denied storage access, only the app settings screen can change
     * it, so a dialog leading there is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.logDetail("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        if (EasyPermissions.somePermissionPermanentlyDenied(PhotoDetailsCommonActivity.this, perms)) {
            new AppSettingsDialog.Builder(PhotoDetailsCommonActivity.this).build().show();
        }
    }

    /**
     * Asks for write storage access with request code 1010 when it is not held; if it is already
     * held, nothing happens.
     */
    private void requestWritePermission() {
        try {
            boolean permission = EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!permission) {
                EasyPermissions.requestPermissions(PhotoDetailsCommonActivity.this, getString(R.string.permission_write), 1010, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One pager page, showing the image at the position given in its arguments inside a
     * TouchImageView.
     */
    public static class FullImageFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        public FullImageFragment newInstance(int position) {
            FullImageFragment f = new FullImageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageLoader imageLoader = new ImageLoader(getActivity());
            View view = inflater.inflate(R.layout.item_full_mage_view, null);
            TouchImageView imageView = view.findViewById(R.id.img_full_photo);
            // The path is read from the host activity's imagePaths, so this fragment works only
            // inside PhotoDetailsCommonActivity and needs that list filled.
            imageLoader.display(((PhotoDetailsCommonActivity) getActivity()).imagePaths.get(getArguments().getInt("position")), imageView);
            return view;
        }
    }

    /**
     * Saves a bitmap to the gallery off the main thread: onPreExecute shows the progress dialog,
     * doInBackground returns the saved path, and onPostExecute or onCancelled closes the dialog.
     */
    private class ProcessImageTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... bitmap) {
            LogUtils.logMessage("ProcessImageTask", "doInBackground=false");
            String result = AppUtils.saveBitmapToGallery(getActivity(), bitmap[0]);
            // Marks the next ad dismissal as a reload, so an ad shown from the saved-image dialog
            // does not end the activity.
            reloadAdAfterDismiss = true;
            return result;
        }

        @Override
        protected void onCancelled(String newImageName) {
            super.onCancelled(newImageName);
            LogUtils.logMessage("ProcessImageTask", "onCancelled arg");
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(String newImageName) {
            LogUtils.logMessage("ProcessImageTask", "onPostExecute=" + newImageName);
            // An empty result means nothing was saved: there is no scan, toast or preview, and the
            // progress dialog is just closed.
            if (AppUtils.isNotEmpty(newImageName)) {
                File file = new File(newImageName);
                // The new file is scanned before the preview dialog opens.
                AppUtils.scanFile(getActivity(), file);
                AppUtils.showToast(getActivity(), "Image Saved Successfully");
                showSavedImageDialog(newImageName);
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Picture Saving...");
            progressDialog.show();
            LogUtils.logMessage("ProcessImageTask", "onPreExecute");
        }
    }
}
