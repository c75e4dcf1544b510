/*
 * Stand-in for the native banner SDK's native banner ad: a load reports one test ad as loaded at
 * once. No network.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    /**
     * The context and placement id are ignored.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // onError is never called, whatever the placement id.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getAdSocialContext() {
        return "Test advertiser";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /** Shows the test icon; the test ad takes no clicks. */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    public void unregisterView() {
    }
}
