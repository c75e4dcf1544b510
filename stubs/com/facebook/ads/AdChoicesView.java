/*
 * Stand-in for the native banner SDK's ad-choices view: a plain view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, Ad ad, boolean expandable) {
        // The ad and expandable arguments are ignored.
        super(context);
    }
}
