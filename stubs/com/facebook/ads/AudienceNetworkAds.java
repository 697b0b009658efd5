/*
 * Stand-in for the Audience Network ad SDK, which no registry here serves: a plain replacement
 * with only the members this app calls. It requests nothing; a load reports a blank ad.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context initializedFor;

    public static boolean isInitialized(Context context) {
        return initializedFor == context.getApplicationContext();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Succeeds at once, calling the listener before returning; the SDK initializes in the
         * background.
         */
        public void initialize() {
            initializedFor = context.getApplicationContext();
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public String getMessage() {
                        return "Initialized (ad SDK stand-in)";
                    }
                });
            }
        }
    }
}
