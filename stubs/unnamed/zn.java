/*
 * Stand-in for the ad SDK's video controller: the test ad has no video.
 */
package unnamed;

public class zn {

    public abstract static class a {
        public void d() {
        }
    }

    public boolean b() {
        return false;
    }

    public void a(a callbacks) {
    }
}
