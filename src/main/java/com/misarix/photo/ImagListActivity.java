/*
 * Grid screen listing the working image assets and opening a tapped one in the zoomable detail
 * screen. onCreate inflates the layout, sets up a banner ad, attaches an ImageGridAdapter to the
 * grid and fills it through loadImages, which keeps a path list and a matching item list in the
 * same order. A tap opens details only while the network is up or for the first 21 positions;
 * otherwise a toast asks for a connection. onDestroy releases the banner.
 */
package com.misarix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.misarix.app.kurti.design.free.R;
import com.misarix.imagezoom.PhotoDetailsCommonActivity;
import com.misarix.photo.gallery.ImageGridAdapter;
import com.misarix.photo.gallery.ImageItem;
import com.misarix.photo.util.AppUtils;
import com.misarix.photo.util.LogUtils;

import java.util.ArrayList;

public class ImagListActivity extends BaseActivity {
    /**
     * Items shown by the adapter; index i matches imagePaths index i.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    private ImageGridAdapter adapter;
    private GridView gridView;
    /**
     * Asset paths in grid order, passed whole to the detail screen.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private AdView adView;

    /**
     * The banner is added to the container at once, so it is already in place if loading is slow;
     * offline or on a load error the whole container is hidden.
     */
    private void setupAds() {
        try {
            AdSettings.addTestDevice(this.getString(R.string.test_id));

            adView = new AdView(this, getString(R.string.banner_ad_unit_id_1), AdSize.BANNER_HEIGHT_50);

            final LinearLayout adContainer = findViewById(R.id.layout);
            try {
                adContainer.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppUtils.isNetworkAvailable(getActivity())) {
                try {
                    AdView.AdViewLoadConfig config = adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            LogUtils.logMessage("adListener", "onError: " + adError.getErrorMessage());
                            try {
                                adContainer.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            LogUtils.logMessage("adListener", "onAdLoaded");
                            try {
                                // The banner is already a child of this container from the earlier
                                // addView; removing all children first lets it be added again
                                // without an existing-parent error.
                                adContainer.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Undoes a GONE left by an earlier error so the loaded banner is
                                // visible.
                                adContainer.setVisibility(View.VISIBLE);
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
                            LogUtils.logMessage("adListener", "onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            LogUtils.logMessage("adListener", "onLoggingImpression");
                        }
                    }).build();

                    adView.loadAd(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open detail of the selected image
     *
     * @param pos position of the selected image
     */
    private void openDetails(int pos) {
        try {


            // The detail screen gets every path as an array under "img_path" plus the tapped index
            // under "position", not just one image.
            Intent intent = new Intent(ImagListActivity.this, PhotoDetailsCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The array is sized to the list, so toArray fills it directly; with three paths and
            // pos 1, the extras are a three-element array and 1.
            String[] strNames = imagePaths.toArray(new String[imagePaths.size()]);
            intent.putExtra("img_path", strNames);
            intent.putExtra("position", pos);

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Load images
     */
    private void loadImages() {
        // Only the items are cleared; the paths are appended to whatever imagePaths already holds,
        // and items are rebuilt from the full path list.
        imageItems.clear();
        imagePaths.addAll(AppUtils.listWorkingAssets(getActivity()));
        for (int i = 0; i < imagePaths.size(); i++) {
            // Ids are zero-based and titles one-based: index 2 gives id "2" and title "Frame3".
            ImageItem item = new ImageItem(i + "", "Frame" + (i + 1), imagePaths.get(i), null);
            imageItems.add(item);
        }
        adapter.setItems(imageItems);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_image);
        trackScreen(this.getLocalClassName(), null);
        setupAds();
        // The grid is looked up after setupAds, so an ad failure, which is caught inside setupAds,
        // does not stop the grid from loading.
        gridView = findViewById(R.id.listView);

        adapter = new ImageGridAdapter(getActivity());
        gridView.setAdapter(adapter);
        loadImages();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 to 20 always open; offline, a tap at position 21 shows the toast
                // instead.
                if (AppUtils.isNetworkAvailable(getActivity()) || position <= 20) {
                    openDetails(position);
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.connection_required_for_more));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        try {
            // adView is null if setupAds threw before creating it.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
