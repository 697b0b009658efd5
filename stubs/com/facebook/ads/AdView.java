/*
 * Stand-in for the Audience Network ad SDK, which no registry here serves: a plain replacement
 * with only the members this app calls. It requests nothing; a load reports a blank ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank banner of the given height; a load with a listener reports onAdLoaded on the main
 * looper.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density)));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd() {
    }

    /**
     * Always reports a loaded ad on a later main-looper turn, whereas the SDK requests one and may
     * report onError.
     */
    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
