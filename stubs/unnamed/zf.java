/*
 * Stand-in for the ad SDK's native ad loader and its builder: a load hands one test ad to the
 * ad-loaded listener at once. No network.
 */
package unnamed;

import android.content.Context;

public class zf {
    private final aad.a adListener;

    private zf(aad.a adListener) {
        this.adListener = adListener;
    }

    public void a(AdRequestSpec request) {
        if (adListener != null) {
            adListener.a(new aad());
        }
    }

    public static class a {
        private aad.a adListener;

        public a(Context context, String adUnitId) {
        }

        public a a(aad.a adListener) {
            this.adListener = adListener;
            return this;
        }

        public a a(zw options) {
            return this;
        }

        public a a(AdEventListener listener) {
            return this;
        }

        public zf a() {
            return new zf(adListener);
        }
    }
}
