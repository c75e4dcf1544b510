/*
 * Stand-in for the native banner SDK's ad-choices view: a plain view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b extends View {
    public b(Context context, a ad, boolean expandable) {
        super(context);
    }
}
