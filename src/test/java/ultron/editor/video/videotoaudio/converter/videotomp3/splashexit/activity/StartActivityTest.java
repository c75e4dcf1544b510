/*
 * Robolectric tests for StartActivity, the launch screen, and for the PrivacyPolicyActivity and
 * ExitActivity it opens. Common holds the app lists and urls as static state shared by every test,
 * so they are reset before each one. Cached lists are seeded through Common.putString under data1,
 * the primary list with its app_data urls, and data3, the secondary list. A connectivity broadcast
 * makes the activity show the lists, offline from the cache alone and online from the cache plus a
 * server fetch. Clicks are checked through the next started intent, and exiting by passing
 * ExitActivity's result back to the start screen.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import slideshow.videotomp3.videotoaudioconverter.MainHome;
import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import ultron.editor.video.videotoaudio.converter.videotomp3.VideoSelectionActivity;
import unnamed.AppItem;
import unnamed.Common;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The toast shown whenever a store or account link can't be opened, including the account
     * button with an empty url.
     */
    private static final String STORE_TOAST = "You don't have Google Play installed";

    @Before
    public void resetLists() {
        // Fresh lists and empty urls keep one test's data from reaching the next.
        Common.appList = new ArrayList<>();
        Common.secondaryAppList = new ArrayList<>();
        Common.privacyPolicyUrl = "";
        Common.accountUrl = "";
    }

    private Intent click(StartActivity a, int id) {
        a.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    private static String row(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // Text of the first laid-out row only.
        return ((TextView) list.getChildAt(0).findViewById(R.id.app_row_name)).getText().toString();
    }

    private static JSONObject appList(String appName) throws Exception {
        // Keys come from SecureEnvironment, as the activity reads them; the icon is empty and the
        // link is built from the app name.
        JSONObject entry = new JSONObject().put(SecureEnvironment.getString("applink"), "https://example.com/" + appName)
                .put(SecureEnvironment.getString("icon"), "").put(SecureEnvironment.getString("appname"), appName);
        // The result is {"app_list": [entry]}, the cached format the activity parses.
        return new JSONObject().put("app_list", new JSONArray().put(entry));
    }

    private void broadcast() {
        // The activity reacts to the connectivity broadcast, and idling lets the lists it posts
        // appear.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsStartTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(VideoSelectionActivity.class.getName(), name(click(a, R.id.ivStart)));
        assertEquals(MainHome.class.getName(), name(click(a, R.id.ivMyCreation)));
        assertEquals(PrivacyPolicyActivity.class.getName(), name(click(a, R.id.ivPrivacyPolicy)));
        // The camera button opens the store details page of this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                click(a, R.id.ivCamera).getDataString());
        Common.accountUrl = "https://example.com/developer";
        assertEquals(Common.accountUrl, click(a, R.id.more_app).getDataString());

        // Nothing can open a store page or an empty account url
        shadowOf(app).checkActivities(true);
        assertNull(click(a, R.id.ivCamera));
        assertEquals(STORE_TOAST, ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check sees only the second toast.
        ShadowToast.reset();
        Common.accountUrl = "";
        assertNull(click(a, R.id.more_app1));
        assertEquals(STORE_TOAST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionClosesScreen() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // 111 is the request code the activity answers; one denied permission out of two is enough
        // to show the toast and close.
        a.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineBroadcastShowsCachedListsAndPrivacyUrl() throws Exception {
        JSONObject data = new JSONObject();
        // Every app_data key the activity reads gets a url built from the key name.
        for (String key : new String[]{"privacy", "account", "approve", "fb_banner", "fb_inter", "fb_native",
                "admob_inter", "admob_native", "admob_banner", "admob_video"}) {
            data.put(SecureEnvironment.getString(key), "https://example.com/" + key);
        }
        Common.putString(app, "data1", appList("Alpha").put("app_data", data).toString());
        Common.putString(app, "data3", appList("Beta").toString());
        // With no active network, the broadcast takes the offline path and uses only the cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();

        broadcast();
        assertEquals("Alpha", row(a, R.id.applist));
        assertEquals("Beta", row(a, R.id.appnewlist));
        // The privacy url is taken from the cached app_data.
        assertEquals("https://example.com/privacy", Common.privacyPolicyUrl);

        // A row opens its app's link; the privacy screen shows the cached url
        ((RecyclerView) a.findViewById(R.id.applist)).getChildAt(0).performClick();
        // The row click opens the cached link of that app.
        assertEquals(appList("Alpha").getJSONArray("app_list").getJSONObject(0).getString(SecureEnvironment.getString("applink")),
                shadowOf(a).getNextStartedActivity().getDataString());
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                click(a, R.id.ivPrivacyPolicy)).setup().get();
        // The privacy screen loads Common.privacyPolicyUrl into its WebView.
        assertEquals(Common.privacyPolicyUrl, shadowOf((WebView) p.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
    }

    @Test
    public void onlineBroadcastShowsCacheAndSurvivesServerError() throws Exception {
        // The network stays active here, so the broadcast shows the cache and also tries the
        // server.
        Common.putString(app, "data3", appList("Beta").toString());
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        broadcast();
        assertEquals("Beta", row(a, R.id.appnewlist));

        // The server can't be reached: the primary list arrives empty and the banner follows it
        ViewGroup banner = a.findViewById(R.id.nativeAdContainer);
        // Polls up to 400 times at 25 ms each, about 10 s, idling every time, because the fetch
        // runs off the main thread and posts back.
        for (int i = 0; i < 400 && banner.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, banner.getChildCount());
        // After the failed fetch the primary list is empty, yet the banner container still gains
        // one child.
        assertTrue(Common.appList.isEmpty());
    }

    @Test
    public void backThenYesClosesStartAndNoReturns() {
        // The exit screen lists the secondary apps.
        Common.secondaryAppList.add(new AppItem("Gamma", "", "https://example.com/gamma"));
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        a.onBackPressed();
        // Back doesn't close the start screen; it opens ExitActivity.
        Intent exit = shadowOf(a).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), name(exit));

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertEquals("Gamma", row(no, R.id.exitAppList));
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        // No finishes only the exit screen, and its result, handed back, leaves the start screen
        // open.
        shadowOf(a).receiveResult(exit, shadowOf(no).getResultCode(), null);
        assertFalse(a.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        // Yes returns RESULT_OK, which closes the start screen.
        shadowOf(a).receiveResult(exit, shadowOf(yes).getResultCode(), null);
        assertTrue(a.isFinishing());
    }
}
