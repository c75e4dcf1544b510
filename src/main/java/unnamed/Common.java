/*
 * Static state shared across screens: the promoted-app lists, the privacy and account urls and the
 * approval flag. It also offers helpers that read and write one private preferences file named
 * common. Writes use apply, so later reads in the same process see them at once while the disk
 * write is queued.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Values shared by the screens: the preferences store, the promotion lists and the urls and
 * approval flag read from the app's server data.
 */
public class Common {
    private static final String PREFS = "common";

    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static ArrayList<AppItem> secondaryAppList = new ArrayList<>();
    public static ArrayList<AppItem> newAppList = new ArrayList<>();
    public static String privacyPolicyUrl = "";
    public static String accountUrl = "";
    public static boolean isApproved = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, never null.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Also false when the connectivity service is unavailable or there is no active network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
