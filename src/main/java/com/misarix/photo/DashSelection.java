/*
 * Home screen that sends the user to the image list, rating, sharing, more apps, disclaimer or
 * privacy policy, and shows a rectangle ad. onCreate inflates the layout, then initViews binds the
 * views and points them at one shared click listener, then loadAd fills the ad slot. The click
 * listener picks an action by comparing the tapped view with the stored fields. Back presses open
 * a confirmation dialog instead of closing the screen, and onDestroy releases the ad view.
 */
package com.misarix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.misarix.app.kurti.design.free.R;
import com.misarix.photo.util.AppLinkHelper;
import com.misarix.photo.util.AppUtils;
import com.misarix.photo.util.DialogHelper;

public class DashSelection extends BaseActivity {
    private FrameLayout startLayout;
    private FrameLayout shareLayout;
    private TextView rateText;
    private FrameLayout moreLayout;
    private TextView disclaimerText;
    private DialogHelper dialogHelper;

    /**
     * The helper is built once here so every back press reuses it.
     */
    public DashSelection() {
        dialogHelper = new DialogHelper();
    }

    /**
     * Each lookup needs the layout set by onCreate first; a missing id gives null and the
     * setOnClickListener after it throws.
     */
    private void initViews() {
        shareLayout = findViewById(R.id.frm_share);
        startLayout = findViewById(R.id.frm_Start);
        moreLayout = findViewById(R.id.txt_more);
        rateText = findViewById(R.id.txt_rate);
        disclaimerText = findViewById(R.id.txt_disclaimer);

        shareLayout.setOnClickListener(clickListener);
        startLayout.setOnClickListener(clickListener);
        rateText.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        disclaimerText.setOnClickListener(clickListener);

        TextView privacyText = findViewById(R.id.txt_privacy_policy);
        privacyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Dispatches by view identity, so it only reacts to the five views registered in initViews;
     * the views are distinct, so at most one branch runs per tap.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == startLayout) {
                // A failure to open the image list is printed and the home screen stays open.
                try {

                    Intent intent = new Intent(getActivity(), ImagListActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (v == rateText) {
                new AppLinkHelper().showRateDialog(getActivity(), getPackageName());
            }
            if (v == shareLayout) {
                AppUtils.shareAppLink(getActivity(), getPackageName());
            }
            if (v == moreLayout) {
                new AppLinkHelper().showMoreAppsDialog(getActivity());
            }

            if (v == disclaimerText) {
                new DialogHelper().showMessageDialog(getActivity(),
                        getResources().getString(R.string.DISCLAIMER),
                        getString(R.string.DISCLAIMER_MSG));
            }

        }
    };

    /**
     * super is not called, so Back does not finish the activity here; what happens next depends on
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        dialogHelper.showConfirmDialog(this, "Rate", "Would you like to give rate this app before exit?", true);
    }

    private FrameLayout adContainer;

    private AdView adView;

    /**
     * Online, the ad view is only added to the container once an ad loads; offline, the container
     * gets the promo banner background instead and no request is made.
     */
    private void loadAd() {
        try {
            AdSettings.addTestDevice(DashSelection.this.getString(R.string.test_id));

            // The ad view is created before the network check, so onDestroy has one to destroy
            // even when no request is sent.
            adView = new AdView(DashSelection.this, DashSelection.this.getString(R.string.ractangle_ad_id), AdSize.RECTANGLE_HEIGHT_250);
            adContainer = findViewById(R.id.fl_adplaceholder);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                try {
                    AdView.AdViewLoadConfig config = adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // Clears whatever the placeholder held before the loaded ad is
                                // shown; each step has its own try so a failure in one does not
                                // skip the other.
                                adContainer.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                adContainer.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    }).build();

                    adView.loadAd(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adContainer.setBackgroundResource(R.drawable.promo_banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views must exist before listeners are bound and before the ad container
     * is looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_selection);
        initViews();
        loadAd();
    }

    @Override
    protected void onDestroy() {
        try {
            // adView stays null if loadAd threw before creating it, for example while registering
            // the test device.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
