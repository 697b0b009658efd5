/*
 * Starts the Audience Network SDK: initialize does nothing when the SDK already reports itself
 * initialized, and otherwise registers a new listener instance that logs the result message.
 */
package com.misarix.photo.util;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class AdsInitializer implements AudienceNetworkAds.InitListener {

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AdsInitializer())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
