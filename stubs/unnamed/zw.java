/*
 * Stand-in for the ad SDK's native ad options and their builder; they carry nothing.
 */
package unnamed;

public class zw {

    public static class a {
        public a a(zo videoOptions) {
            return this;
        }

        public zw a() {
            return new zw();
        }
    }
}
