/*
 * Stand-in for the ad SDK's ad request and its builder; it carries nothing.
 */
package unnamed;

public class AdRequestSpec {

    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
