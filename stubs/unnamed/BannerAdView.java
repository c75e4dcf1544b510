/*
 * Stand-in for the ad SDK's banner view: a plain view that reports a test ad as loaded, with no
 * network.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BannerAdView extends View {
    private AdEventListener listener;
    private BannerSize adSize;
    private String adUnitId;

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestSpec request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
