/*
 * Stand-in for the ad SDK's native ad options and their builder; they carry nothing.
 */
package unnamed;

public class NativeAdOptions {

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
