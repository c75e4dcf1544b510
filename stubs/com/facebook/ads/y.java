/*
 * Stand-in for the native banner SDK's native banner ad: a load reports one test ad as loaded at
 * once. No network.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class y implements a {
    private w listener;

    public y(Context context, String placementId) {
    }

    public void a(w listener) {
        this.listener = listener;
    }

    public void h() {
        if (listener != null) {
            listener.a(this);
        }
    }

    public String o() {
        return "Test ad";
    }

    public String s() {
        return "Test advertiser";
    }

    public String t() {
        return "Sponsored";
    }

    public String r() {
        return "Install";
    }

    public boolean k() {
        return true;
    }

    /** Shows the test icon; the test ad takes no clicks. */
    public void a(View view, AdIconView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    public void z() {
    }
}
