/*
 * Stand-in for the ad SDK's video options and their builder; they carry nothing.
 */
package unnamed;

public class zo {

    public static class a {
        public zo a() {
            return new zo();
        }
    }
}
