/*
 * Stand-in for the ad SDK's start-up call: there is nothing to start here.
 */
package unnamed;

import android.content.Context;

public class StartupHelper {
    public static void init(Context context) {
    }
}
