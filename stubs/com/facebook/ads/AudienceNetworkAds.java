// Stand-in for the Audience Network ad SDK: process-wide initialization, done at once when asked for.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        /**
         * Marks the SDK initialized and reports success at once, unlike Audience Network, which
         * initializes in the background and may fail.
         */
        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult(true, "initialized"));
            }
        }
    }

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
