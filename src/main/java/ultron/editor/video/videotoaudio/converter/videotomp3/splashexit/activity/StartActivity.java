/*
 * Home screen that requests storage permissions, makes a one-time token request over Volley, and
 * fills two horizontal app lists and several ads. When online, loadContent first shows any app
 * list already held in Common, prepares an interstitial, and asks AppDataLoader for the primary
 * and secondary lists, which come back through onAppListLoaded and onNewAppListLoaded and are
 * stored in Common's static lists. When offline, it parses the JSON strings saved under "data1"
 * and "data3" instead. Ad unit ids are read from Common's stored strings, which loadPrimaryAppData
 * writes. The back key opens ExitActivity for result 1010, and a RESULT_OK from it finishes this
 * screen.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import slideshow.videotomp3.videotoaudioconverter.MainHome;
import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import ultron.editor.video.videotoaudio.converter.videotomp3.VideoSelectionActivity;
import ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.reciever.NetworkChangeReceiver;

import unnamed.AdEventListener;
import unnamed.AdLoader;
import unnamed.AdRequestSpec;
import unnamed.AppDataLoader;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.Common;
import unnamed.InterstitialAdLoader;
import unnamed.NativeAdOptions;
import unnamed.NewAppListAdapter;
import unnamed.StartupHelper;
import unnamed.UnifiedNativeAd;
import unnamed.VideoController;
import unnamed.VideoOptions;

/**
 * Every clickable view bound in initViews routes to onClick, and AppDataLoader receives this
 * activity as its Callback so parsed lists come back here.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener, AppDataLoader.Callback {

    /**
     * Matches the storage request in onRequestPermissionsResult; results with any other code are
     * passed to super.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 111;

    /**
     * rateView is bound to the ivCamera view and opens this app's store page; moreAppAltLayout and
     * moreAppLayout share one click action.
     */
    private LinearLayout startView, rateView, myCreationView, moreAppAltLayout, moreAppLayout, nativeAdContainer;
    private ImageView privacyPolicyView, adImageView;
    private AppDataLoader appDataLoader;
    private InterstitialAdLoader interstitialAd;
    private NetworkChangeReceiver networkReceiver;

    private RecyclerView appListView, newAppListView;
    private LinearLayoutManager appLayoutManager, newAppLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private AppListAdapter appAdapter;
    private NewAppListAdapter newAppAdapter;
    private Dialog adDialog;
    /**
     * Because the field is static, the reference is shared by all instances of this activity and
     * is replaced each time loadAdmobNative receives a new ad.
     */
    private static UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // Runtime permissions exist only from API 23; on earlier versions the manifest permissions
        // are granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermissions();
        }

        // Must run before loadContent or any list or ad method, because those use the views and
        // the appDataLoader created here.
        initViews();

        // The request is repeated on every launch until a response sets the isToken flag; once it
        // is set, later launches skip it.
        if (!Common.getBoolean(this, "isToken")) {
            fetchToken();
        }
        StartupHelper.init(this);
        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");
    }

    /**
     * Builds a GET URL by joining two SecureEnvironment values and the package name with "/". Any
     * failure, including a network error that the empty error listener ignores, leaves isToken
     * false, so the next launch tries again.
     */
    private void fetchToken() {
        try {

            String url = SecureEnvironment.getString("apicount") + "/" + SecureEnvironment.getString("aid") + "/" + getPackageName();
            JSONObject jsonObjectRequest = new JSONObject();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, jsonObjectRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The flag is set only when the response holds boolean true under
                                // the key named by SecureEnvironment "response". A missing key
                                // throws JSONException, which is caught below and leaves the flag
                                // unset.
                                if (response != null && response.getBoolean(SecureEnvironment.getString("response"))) {
                                    Common.putBoolean(StartActivity.this, "isToken", true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // A new request queue is created for each call rather than reusing a shared one.
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the storage permissions that are not yet granted and asks for all of them in one
     * system request.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionNeeded = new ArrayList<>();
            List<String> permissionMessage = new ArrayList<>();

            if (!addMissingPermission(permissionNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionMessage.add("Write Storage");
            if (!addMissingPermission(permissionNeeded, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionMessage.add("Read Storage");

            // When both permissions are already granted, nothing is requested and
            // onRequestPermissionsResult is not called for this code.
            if (permissionNeeded.size() > 0) {
                requestPermissions(permissionNeeded.toArray(new String[permissionNeeded.size()]), REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * Adds the permission to the list only if it is not granted. Returns false only in that case
     * and only when no rationale should be shown. It returns true for a granted permission, for
     * one needing a rationale, and on versions below M.
     */
    private boolean addMissingPermission(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Both permissions start as granted and are then overwritten with the actual
                // results. A permission left out of the request because it was already granted
                // therefore counts as granted. Example: only READ was requested and denied, so
                // READ becomes PERMISSION_DENIED while WRITE stays granted; the toast shows and
                // the activity finishes.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // grantResults is parallel to permissions. When the request is interrupted, both
                // arrays are empty, the defaults stand and the activity keeps running.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (!(perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Creates the loader and binds every clickable view to this listener. Each RecyclerView gets
     * its own horizontal LinearLayoutManager, because a layout manager can be attached to only one
     * RecyclerView at a time.
     */
    private void initViews() {
        appDataLoader = new AppDataLoader();

        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        appListView = (RecyclerView) findViewById(R.id.applist);
        newAppListView = (RecyclerView) findViewById(R.id.appnewlist);

        appLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        newAppLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        startView = (LinearLayout) findViewById(R.id.ivStart);
        startView.setOnClickListener(this);

        adImageView = (ImageView) findViewById(R.id.ivAd);
        adImageView.setOnClickListener(this);

        rateView = (LinearLayout) findViewById(R.id.ivCamera);
        rateView.setOnClickListener(this);

        myCreationView = (LinearLayout) findViewById(R.id.ivMyCreation);
        myCreationView.setOnClickListener(this);
        privacyPolicyView = (ImageView) findViewById(R.id.ivPrivacyPolicy);
        privacyPolicyView.setOnClickListener(this);

        moreAppAltLayout = (LinearLayout) findViewById(R.id.more_app1);
        moreAppAltLayout.setOnClickListener(this);

        moreAppLayout = (LinearLayout) findViewById(R.id.more_app);
        moreAppLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so exactly one
        // registration exists while the screen is in the foreground.
        networkReceiver = new NetworkChangeReceiver(StartActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Online, it shows the cached list, builds or keeps the interstitial instance before
     * requesting it, then starts the list loads. The secondary server load is requested only while
     * Common.secondaryAppList is empty. Because onAppListLoaded stores an empty list when it
     * receives null, a failed secondary load is retried on the next call.
     */
    public void loadContent() {
        if (Common.isOnline(StartActivity.this)) {
            // A list kept in Common from an earlier load in this process appears at once, before
            // the fresh load replaces it.
            if (Common.appList.size() > 0) {
                showAppList(Common.appList);
            }
            // Order matters: requestInterstitialAd does nothing while interstitialAd is null, so
            // the instance has to exist first.
            loadInterstitialAd(StartActivity.this);
            requestInterstitialAd();
            loadAdsFromServer(false);
            loadAdsFromCache(false);
            if (Common.secondaryAppList.size() <= 0) {
                loadAdsFromServer(true);
            }
        } else {
            // Offline: show the lists saved from the last successful load
            nativeAdContainer.setVisibility(View.GONE);
            loadPrimaryAppData();
            loadSecondaryAppData();
        }
    }

    /**
     * Calls AppDataLoader.loadNewAppList with this activity and the flag that selects secondary
     * data.
     */
    private void loadAdsFromCache(boolean secondaryData) {
        appDataLoader.loadNewAppList(StartActivity.this, secondaryData);
    }

    /**
     * Calls AppDataLoader.loadAppList with this activity and the flag that selects secondary data.
     */
    private void loadAdsFromServer(boolean secondaryData) {
        appDataLoader.loadAppList(StartActivity.this, secondaryData);
    }

    /**
     * Parses the JSON saved under "data1". The "app_data" object sets Common's URLs and approval
     * flag and copies each ad unit id into stored strings. Any missing key throws JSONException,
     * which skips everything after it, including the "app_list" display.
     */
    private void loadPrimaryAppData() {
        String data = Common.getString(StartActivity.this, "data1");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObjectData = jsonObject.getJSONObject("app_data");
                if (jsonObjectData != null) {

                    Common.privacyPolicyUrl = jsonObjectData.getString(SecureEnvironment.getString("privacy"));
                    Common.accountUrl = jsonObjectData.getString(SecureEnvironment.getString("account"));

                    // isApproved becomes true only when the value is exactly "1"; "0", an empty
                    // string or any other text gives false.
                    if (jsonObjectData.getString(SecureEnvironment.getString("approve")) != null && !jsonObjectData.getString(SecureEnvironment.getString("approve")).equals("") && jsonObjectData.getString(SecureEnvironment.getString("approve")).equals("1")) {
                        Common.isApproved = true;
                    } else {
                        Common.isApproved = false;
                    }

                    // Each SecureEnvironment key names both the JSON field and the stored-string
                    // key, so readers such as loadInterstitialAd and loadFacebookBanner look up
                    // the same name.
                    Common.putString(StartActivity.this, SecureEnvironment.getString("fb_banner"), jsonObjectData.getString(SecureEnvironment.getString("fb_banner")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("fb_inter"), jsonObjectData.getString(SecureEnvironment.getString("fb_inter")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("fb_native"), jsonObjectData.getString(SecureEnvironment.getString("fb_native")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("admob_inter"), jsonObjectData.getString(SecureEnvironment.getString("admob_inter")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("admob_native"), jsonObjectData.getString(SecureEnvironment.getString("admob_native")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("admob_banner"), jsonObjectData.getString(SecureEnvironment.getString("admob_banner")));
                    Common.putString(StartActivity.this, SecureEnvironment.getString("admob_video"), jsonObjectData.getString(SecureEnvironment.getString("admob_video")));

                }

                JSONArray array = jsonObject.getJSONArray("app_list");
                // An empty "app_list" leaves the current adapter and its contents untouched.
                if (array.length() != 0) {
                    ArrayList<AppItem> appList = appDataLoader.parseAppList(array);
                    showAppList(appList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as loadPrimaryAppData but for the string under "data3". Only its "app_list" is
     * read, and it fills the second list.
     */
    private void loadSecondaryAppData() {
        String data = Common.getString(StartActivity.this, "data3");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray array = jsonObject.getJSONArray("app_list");
                if (array.length() != 0) {
                    ArrayList<AppItem> appList = appDataLoader.parseAppList(array);
                    showNewAppList(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call creates the adapter and attaches it with its layout manager. Later calls only
     * pass the new list to updateList, so the RecyclerView keeps the same adapter.
     */
    private void showAppList(ArrayList<AppItem> appList) {

        if (appAdapter == null) {
            appAdapter = new AppListAdapter(StartActivity.this, appList, false, 0);
            appListView.setLayoutManager(appLayoutManager);
            appListView.setAdapter(appAdapter);
        } else {
            appAdapter.updateList(appList);
        }
    }

    /**
     * Same create-once-then-update pattern as showAppList, for the second RecyclerView.
     */
    private void showNewAppList(ArrayList<AppItem> appList) {
        if (newAppAdapter == null) {
            newAppAdapter = new NewAppListAdapter(this, appList, false);
            newAppListView.setLayoutManager(newAppLayoutManager);
            newAppListView.setAdapter(newAppAdapter);
        } else {
            newAppAdapter.updateList(appList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStart:
                // The target activity is started first; the interstitial then shows only if
                // approved and already loaded, otherwise navigation just proceeds.
                startActivity(new Intent(StartActivity.this, VideoSelectionActivity.class));
                showInterstitialAd();
                break;
            case R.id.ivAd:
                showAdDialog(StartActivity.this);
                break;
            case R.id.ivCamera:
                openPlayStore();
                break;
            case R.id.ivMyCreation:
                startActivity(new Intent(StartActivity.this, MainHome.class));
                showInterstitialAd();
                break;
            case R.id.ivPrivacyPolicy:
                openPrivacyPolicy();
                break;
            // Both more-app views open the same URL.
            case R.id.more_app1:
            case R.id.more_app:
                openMoreApps();
                break;
        }
    }

    public void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * The store URL is a plain https link, so any app that handles ACTION_VIEW for it can open it.
     * The toast appears only when no app at all can.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens whatever URL Common.accountUrl holds. Any exception from parsing or starting the
     * intent produces the same toast.
     */
    private void openMoreApps() {
        try {
            Uri uri = Uri.parse(Common.accountUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAppListLoaded(ArrayList<AppItem> primaryAppList, boolean secondaryData) {
        if (secondaryData) {
            if (primaryAppList != null)
                Common.secondaryAppList = primaryAppList;
            else
                Common.secondaryAppList = new ArrayList<>();
        } else {
            if (primaryAppList != null)
                Common.appList = primaryAppList;
            else
                Common.appList = new ArrayList<>();
            showAppList(Common.appList);

            loadFacebookBanner(StartActivity.this, nativeAdContainer);
        }
    }

    @Override
    public void onNewAppListLoaded(ArrayList<AppItem> secondaryAppList, boolean secondaryData) {
        if (secondaryAppList != null)
            Common.newAppList = secondaryAppList;
        else
            Common.newAppList = new ArrayList<>();
        showNewAppList(Common.newAppList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exit screen returns RESULT_OK when the app should close
        if (resultCode == RESULT_OK && requestCode == 1010) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        Intent intent = new Intent(StartActivity.this, ExitActivity.class);
        startActivityForResult(intent, 1010);
        // Runs after ExitActivity is started and shows only when approved and already loaded.
        showInterstitialAd();
    }

    private void loadInterstitialAd(final Context context) {
        // The existing instance is kept only while it holds a loaded ad; otherwise a fresh one is
        // built with the stored unit id.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAdLoader(context);
            // Reads the unit id stored by loadPrimaryAppData under the "admob_inter" key name.
            interstitialAd.setAdUnitId(Common.getString(context, SecureEnvironment.getString("admob_inter")));
            interstitialAd.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    // Requests a replacement as soon as the shown ad closes, so the next
                    // navigation can show one.
                    requestInterstitialAd();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }
    }

    private void requestInterstitialAd() {
        // No new request is made while an ad is already loaded.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequestSpec.Builder().build());
        }
    }

    private void showInterstitialAd() {
        // Both conditions must hold; otherwise nothing is shown and the caller's navigation stands
        // on its own.
        if (Common.isApproved) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Called each time a primary list arrives. On load, it inflates fb_native_banner into the
     * container, replacing that container's previous children, fills the text fields and registers
     * the view for clicks.
     */
    private void loadFacebookBanner(final Context context, final LinearLayout container) {
        final NativeBannerAd bannerAdView = new NativeBannerAd(context, Common.getString(context, SecureEnvironment.getString("fb_banner")));
        bannerAdView.setAdListener(new NativeAdListener() {
            // This placeholder is replaced by the inflated layout when an ad loads.
            LinearLayout bannerView = new LinearLayout(context);

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks that belong to a different ad object than the one created in
                // this call.
                if (bannerAdView == null || bannerAdView != ad) {
                    return;
                }

                // Clears any earlier view registration before the new layout is registered below.
                bannerAdView.unregisterView();

                if (container != null)
                    container.removeAllViews();

                bannerView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.fb_native_banner, container, false);
                container.addView(bannerView);

                RelativeLayout adChoicesContainer = (RelativeLayout) bannerView
                        .findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, bannerAdView, true);
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle = (TextView) bannerView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) bannerView
                        .findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = (TextView) bannerView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = (AdIconView) bannerView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = (Button) bannerView.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(bannerAdView.getAdCallToAction());
                nativeAdCallToAction.setVisibility(bannerAdView.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdTitle.setText(bannerAdView.getAdvertiserName());
                nativeAdSocialContext.setText(bannerAdView.getAdSocialContext());
                sponsoredLabel.setText(bannerAdView.getSponsoredTranslation());

                // Only the title and the call-to-action button are made clickable; the icon is
                // passed separately as the icon view.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                bannerAdView.registerViewForInteraction(bannerView, nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAdView.loadAd();
    }

    /**
     * Builds a new dialog on every tap and stores it in adDialog, so onBackPressed can dismiss the
     * latest one. The dialog shows at once, and its frame stays empty until loadAdmobNative
     * delivers an ad.
     */
    public void showAdDialog(Context context) {
        adDialog = new Dialog(context, android.R.style.Theme_Translucent);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.admob_dialog);
        // Back closes the dialog even before an ad has loaded; once one has, the close image
        // wired in populateNativeAdView dismisses it too.
        adDialog.setCancelable(true);
        FrameLayout frameLayout = (FrameLayout) adDialog.findViewById(R.id.admob_native);
        loadAdmobNative(StartActivity.this, adDialog, frameLayout);
        adDialog.show();
    }

    /**
     * Assigns each asset view to the ad view, fills it, and hides it when that asset is null. Then
     * it attaches the ad, and registers video callbacks only when the ad has video. The close
     * image dismisses the dialog that was passed in.
     */
    private void populateNativeAdView(final Context context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, final Dialog dialog) {

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);

        ImageView imgClose = (ImageView) adView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Example: an ad without body text gets its body view set to GONE, so the layout collapses
        // rather than showing an empty TextView.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view has been assigned and filled above.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Builds an AdLoader from the stored "admob_native" unit id. On success, it stores the ad in
     * the static field, inflates admob_ad_unit with no parent, fills it, and replaces whatever the
     * frame held. A failure is only logged, so the dialog stays open with an empty frame.
     */
    public void loadAdmobNative(final Context context, final Dialog dialog, final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, Common.getString(context, SecureEnvironment.getString("admob_native")));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.admob_ad_unit, null);
                populateNativeAdView(context, nativeAd, adView, dialog);
                // Clearing the frame first keeps a single ad view in it if more than one ad
                // arrives.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Default video options are passed through NativeAdOptions; no setting is changed.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("print", "onAdFailedToLoad: " + errorCode);
            }
        }).build();
        adLoader.loadAd(new AdRequestSpec.Builder().build());
    }
}
