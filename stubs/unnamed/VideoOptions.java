/*
 * Stand-in for the ad SDK's video options and their builder; they carry nothing.
 */
package unnamed;

public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
