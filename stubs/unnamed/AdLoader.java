/*
 * Stand-in for the ad SDK's native ad loader and its builder: a load hands one test ad to the
 * ad-loaded listener at once. No network.
 */
package unnamed;

import android.content.Context;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequestSpec request) {
        if (adListener != null) {
            adListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdEventListener listener) {
            // The listener is dropped, so no load failure, click or impression is ever reported to
            // it.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
