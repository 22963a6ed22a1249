// Stand-in for the Audience Network SDK (an ad service, not rebuilt): initialization completes at
// once and successfully.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        public InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is called at once, on the calling thread, and always reports success,
         * whereas the real SDK initializes in the background and can report failure.
         */
        public void initialize() {
            listener.onInitialized(new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "initialized";
                }
            });
        }
    }
}
