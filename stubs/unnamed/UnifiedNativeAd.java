/*
 * Stand-in for the ad SDK's native ad: one plain test ad.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(0x19, 0x76, 0xD2));
        }
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "This is a test ad.";
    }

    public Image getIcon() {
        return new Image();
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    /**
     * This is always 4.0 here, while the SDK's getStarRating can return null when an ad has no
     * rating.
     */
    public Double getStarRating() {
        return 4.0;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }
}
