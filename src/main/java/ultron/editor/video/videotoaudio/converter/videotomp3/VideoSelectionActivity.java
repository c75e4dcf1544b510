/*
 * Lists device videos from the MediaStore in a grid and passes the chosen one on. LoadVideosTask
 * queries external videos on a background thread, skipping paths that contain
 * AppGlobals.excludedFolder and entries of size 0, then hands the list to a VideoGridAdapter.
 * openVideo, given a list position, checks that the video lasts more than one second. It then
 * either stores the path in AppGlobals.selectedVideoPath and finishes (when started with
 * "isFromHome"), or opens TrimmingActivity. Every exit returns RESULT_OK, and a RESULT_OK from
 * TrimmingActivity closes this screen too.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.Common;
import unnamed.AppGlobals;
import unnamed.BannerAdView;
import unnamed.BannerSize;
import unnamed.InterstitialAdLoader;
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;

public class VideoSelectionActivity extends Activity {
    /**
     * Duration in milliseconds of the video most recently read in openVideo.
     */
    private int videoDuration;
    ArrayList<VideoItem> videos;
    ListView listView;
    GridView gridView;
    LinearLayout backButton;

    private FrameLayout adContainer;
    private InterstitialAdLoader interstitialAd;
    /**
     * True when started with "isFromHome"; a pick is then returned through AppGlobals instead of
     * opening the trimmer.
     */
    private boolean fromHome = false;

    /**
     * Examples: 999 with SI gives "999 B"; 1536000 with SI gives "1.5 MB"; 2048 without SI gives
     * "2.0 KiB".
     */
    public static String formatFileSize(long size, boolean useSi) {
        int unit = useSi ? 1000 : 1024;
        if (size < unit) {
            return size + " B";
        }
        // The exponent is the floor of log base unit: 1536000 at base 1000 gives 2, which selects
        // 'M' from "kMGTPE" at index 1.
        int log = (int) (Math.log(size) / Math.log(unit));
        StringBuilder sb = new StringBuilder();
        sb.append((useSi ? "kMGTPE" : "KMGTPE").charAt(log - 1));
        sb.append(useSi ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, log), sb.toString());
    }

    public void openVideo(int i) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("videopath", videos.get(i).path);
            // The same path goes under both keys: TrimmingActivity previews "videopath" and
            // extracts audio from "song".
            bundle.putString("song", videos.get(i).path);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videos.get(i).path);
                // The duration is in milliseconds. A failed read leaves videoDuration as it was,
                // because it is a field.
                videoDuration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (NumberFormatException ignored) {
            } catch (RuntimeException e) {
                // Any other runtime failure of the first read is retried once with an empty header
                // map. If the retry fails too, only a toast is shown and the duration check below
                // still runs.
                try {
                    mediaMetadataRetriever.setDataSource(videos.get(i).path, new HashMap<String, String>());
                    videoDuration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (RuntimeException retryError) {
                    Toast.makeText(this, "Invalid Video! Please select another video!", Toast.LENGTH_SHORT).show();
                }
            } finally {
                mediaMetadataRetriever.release();
            }
            // Strictly greater than 1000 ms: a video of exactly 1000 ms is rejected, and one of
            // 1001 ms is accepted.
            if (videoDuration > 1000) {
                if (fromHome) {
                    // In home mode the result goes back only through AppGlobals.selectedVideoPath,
                    // and no trimmer is opened.
                    AppGlobals.selectedVideoPath = videos.get(i).path;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent(this, TrimmingActivity.class);
                    intent.putExtras(bundle);
                    // Request 101 is matched in onActivityResult to close this list when the
                    // trimmer returns.
                    startActivityForResult(intent, 101);
                    showInterstitialAd();
                }
            } else {
                Toast.makeText(this, "Select minimum 1 second video!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // release() declares IOException on current SDKs
            throw new RuntimeException(e);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_list);

        initInterstitialAd(this);
        loadInterstitialAd();

        adContainer = (FrameLayout) findViewById(R.id.adMobView);
        initBannerAd();

        // Read after the ad setup but before any click handler can use it.
        fromHome = getIntent().getBooleanExtra("isFromHome", false);

        backButton = (LinearLayout) findViewById(R.id.imgBackOther);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fromHome) {
                    // Clears any earlier pick, so returning with the back button leaves no
                    // selected path.
                    AppGlobals.selectedVideoPath = "";
                }

                setResult(RESULT_OK);
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // Only the grid displays videos.
        listView.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.grid_view);

        // The list must exist before the task starts, because queryVideos appends to it from the
        // background thread.
        videos = new ArrayList<>();
        new LoadVideosTask().execute();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TrimmingActivity returns RESULT_OK both when done and on back, so either way this list
        // closes as well.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Turns the numeric _id into text for the content Uri; an id of 42 gives "42".
     */
    public String getVideoId(Cursor cursor) {
        return "" + cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    /**
     * Shows a non-cancelable dialog, fills videos in the background, then dismisses the dialog and
     * binds the grid on the UI thread.
     */
    class LoadVideosTask extends AsyncTask<Void, Boolean, Boolean> {
        Cursor cursor = null;
        ProgressDialog progressDialog = null;


        @Override
        protected Boolean doInBackground(Void[] voids) {
            return loadInBackground(voids);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onPostResult(aBoolean);
        }

        protected Boolean queryVideos(Void... voidArr) {
            // The ? in the selection becomes "%" + excludedFolder + "%", so SQL LIKE matches that
            // folder name anywhere in the path.
            String[] projection = {"_id", "_data", "_size", "_display_name", "_display_name", "duration", "date_added"};
            // leaves out videos whose path contains the excluded folder
            String[] selectionArgs = {"%" + AppGlobals.excludedFolder + "%"};

            // Newest first, by date taken. An empty result makes moveToFirst false, so the list
            // stays empty and the grid shows nothing.
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data not like ? ", selectionArgs, "datetaken DESC");
            if (cursor.moveToFirst()) {
                do {
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(cursor));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    // Formats as minutes:seconds with no hour field: 125000 ms gives "02:05", and
                    // 3725000 ms gives "62:05".
                    String duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMs), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    // Entries of size 0 are skipped; the size is shown in SI units, such as "1.5
                    // MB".
                    if (size > 0) {
                        videos.add(new VideoItem(name, uri.toString(), path, duration, formatFileSize(size, true), null));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Always true; onQueryFinished ignores the value.
            return true;
        }

        protected void onQueryFinished(Boolean bool) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter is built only after the whole query has finished, so the grid never sees
            // a half-filled list.
            gridView.setAdapter(new VideoGridAdapter(VideoSelectionActivity.this, videos));
        }

        protected Boolean loadInBackground(Void... voidArr) {
            return queryVideos(voidArr);
        }

        protected void onPostResult(Boolean result) {
            onQueryFinished(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(VideoSelectionActivity.this);
            progressDialog.setMessage("Loading Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same banner setup as in TrimmingActivity: the container is emptied now and filled only when
     * onAdLoaded fires.
     */
    private void initBannerAd() {
        if (Common.isApproved) {
            BannerAdView adView = new BannerAdView(this);
            adView.setAdSize(BannerSize.BANNER);
            adView.setAdUnitId(Common.getString(this, SecureEnvironment.getString("admob_banner")));
            adView.setAdListener(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    adContainer.addView(adView);
                }
            });

            AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
            adView.loadAd(adRequest);

            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }

    /**
     * Replaces the loader only when none exists or no ad is ready; a closed ad triggers the next
     * load.
     */
    private void initInterstitialAd(Context context) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAdLoader(context);
            interstitialAd.setAdUnitId(Common.getString(context, SecureEnvironment.getString("admob_inter")));
            interstitialAd.setAdListener(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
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

    private void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialAd() {
        // Shown only when approved and already loaded, so opening the trimmer never waits on an
        // ad.
        if (Common.isApproved && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
