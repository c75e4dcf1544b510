/*
 * Fetches the promoted-app list from a url built from SecureEnvironment values and the package
 * name. It stores the raw response in the Common preferences and parses the response's app_list
 * array into AppItems. loadAppList runs asynchronously through Volley and reports on
 * onAppListLoaded. loadNewAppList reads the stored secondary response synchronously and reports on
 * onNewAppListLoaded. Both cast the context to Callback, and a failure is reported as a null list
 * rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the promoted apps from the app's server (cached as "data1" for the primary list and
 * "data3" for the secondary one) or from that cache. The context passed in is the Callback.
 */
public class AppDataLoader {

    public interface Callback {
        void onAppListLoaded(ArrayList<AppItem> appList, boolean secondaryData);

        void onNewAppListLoaded(ArrayList<AppItem> appList, boolean secondaryData);
    }

    public void loadAppList(final Context context, final boolean secondaryData) {
        // Cast up front, so a context that is not a Callback throws ClassCastException before any
        // request is sent.
        final Callback callback = (Callback) context;
        // The url is the base url, then the aid value, then the package name, joined by slashes;
        // secondaryData chooses the base url key.
        String url = SecureEnvironment.getString(secondaryData ? "applist_more" : "applist") + "/" + SecureEnvironment.getString("aid") + "/" + context.getPackageName();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stored before parsing, so even a response without app_list is cached.
                        Common.putString(context, secondaryData ? "data3" : "data1", response.toString());
                        ArrayList<AppItem> appList = null;
                        try {
                            // A missing or malformed app_list leaves appList null.
                            appList = parseAppList(response.getJSONArray("app_list"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onAppListLoaded(appList, secondaryData);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors reach the same callback with null, so callers must
                // handle a null list.
                callback.onAppListLoaded(null, secondaryData);
            }
        });
        // A new request queue is created on every call.
        Volley.newRequestQueue(context).add(request);
    }

    public void loadNewAppList(Context context, boolean secondaryData) {
        ArrayList<AppItem> appList = null;
        // This always reads the data3 entry; secondaryData is only passed on to the callback.
        String data = Common.getString(context, "data3");
        // With nothing cached the callback gets null rather than an empty list.
        if (!TextUtils.isEmpty(data)) {
            try {
                appList = parseAppList(new JSONObject(data).getJSONArray("app_list"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((Callback) context).onNewAppListLoaded(appList, secondaryData);
    }

    /**
     * Every element must carry the three keys whose names SecureEnvironment returns. One missing
     * key throws, and the whole list is lost to the caller's catch. An empty array gives an empty
     * list.
     */
    public ArrayList<AppItem> parseAppList(JSONArray array) throws JSONException {
        ArrayList<AppItem> appList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            appList.add(new AppItem(app.getString(SecureEnvironment.getString("appname")),
                    app.getString(SecureEnvironment.getString("icon")),
                    app.getString(SecureEnvironment.getString("applink"))));
        }
        return appList;
    }
}
