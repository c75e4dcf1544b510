/*
 * Stand-in for the ad SDK's interstitial ad: a load reports one test ad as loaded, and show()
 * reports it opened and then closed. No network.
 */
package unnamed;

import android.content.Context;

public class InterstitialAdLoader {
    private AdEventListener listener;
    private boolean loaded;

    public InterstitialAdLoader(Context context) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestSpec request) {
        // No ad unit id is needed here, whereas the SDK's interstitial throws if loadAd comes
        // before setAdUnitId.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
