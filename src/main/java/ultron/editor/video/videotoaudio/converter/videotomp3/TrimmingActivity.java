/*
 * Lets the user trim a video, hands the chosen span to AudioExtractor, and opens the resulting
 * .mp3 in PlayerView. onCreate prepares ads, binds views, reads the "videopath" and "song" extras,
 * configures the K4LVideoTrimmer and samples one frame for the video size. These steps run in that
 * order because each uses what an earlier one set. Pressing done starts ExtractAudioTask: it
 * builds a .mp4 output path in the background, then on the UI thread renames that file to .mp3 and
 * checks that it exists. Both leaving and a finished player return RESULT_OK, so the calling list
 * closes too.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import slideshow.videotomp3.videotoaudioconverter.PlayerView;

import ultron.editor.video.videotoaudio.converter.videotomp3.videotrimmer.K4LVideoTrimmer;

import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.Common;
import unnamed.AudioExtractor;
import unnamed.BannerAdView;
import unnamed.BannerSize;
import unnamed.InterstitialAdLoader;
import unnamed.OnK4LVideoListener;
import unnamed.OnTrimVideoListener;
import unnamed.SongPathHolder;

public class TrimmingActivity
        extends AppCompatActivity
        implements View.OnClickListener, OnTrimVideoListener, OnK4LVideoListener {
    /**
     * Path of the renamed .mp3. It is set in onTrimComplete and sent to PlayerView under "song".
     */
    String finalPath;

    /**
     * Stays null when the intent has no "videopath" extra; the done button then only shows a
     * toast.
     */
    private String videoPath;

    private long leftPos;
    private long rightPos;
    /**
     * Stored on done as rightPos minus leftPos; the check for an empty selection uses
     * trimmer.getDiffrence() rather than this value.
     */
    private long selectedDuration;

    private boolean cutoutMode;
    /**
     * Both sizes are filled from one sampled frame in readVideoDimensions and stay 0 if that frame
     * can't be read.
     */
    private int videoHeight;
    private int videoWidth;
    LinearLayout backButton;

    private ArrayList<Integer> integerList = new ArrayList<>();
    int unusedIndex = 0;
    int unusedCount = 0;

    private K4LVideoTrimmer trimmer;
    private LinearLayout doneButton;
    private ProgressDialog progressDialog;

    TextView videoNameText;

    /**
     * Holds the "song" extra; ExtractAudioTask reads its path back as the extraction source.
     */
    private SongPathHolder audioHelper = new SongPathHolder();

    private String songName;
    /**
     * Regular expression for text such as time=00:01:23.45: "time=", then two-digit hours, minutes
     * and seconds, any one character and two more digits.
     */
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * outputName and randomSuffix are set in doInBackground and read again in onTrimComplete to
     * rebuild the same path, so nothing may change them between the two.
     */
    String outputName;
    String outputPath;
    int randomSuffix;

    private FrameLayout adContainer;
    private InterstitialAdLoader interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vtomp);

        // The interstitial is requested at start-up so it has time to load before
        // showInterstitialAd runs after an extraction.
        initInterstitialAd(this);
        loadInterstitialAd();

        adContainer = (FrameLayout) findViewById(R.id.adMobView);

        initBannerAd();

        // Order matters: initViews binds videoNameText before loadVideoInfo writes to it, and
        // loadVideoInfo sets videoPath before setupTrimmer and readVideoDimensions use it.
        initViews();
        loadVideoInfo();
        setupTrimmer();
        readVideoDimensions();
    }

    /**
     * Any failure is swallowed, including a null videoPath or a null frame, and leaves both sizes
     * at 0. release sits in finally with its own catch, so an error there can't escape onCreate.
     */
    private void readVideoDimensions() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap videoFrame = retriever.getFrameAtTime();
            videoHeight = videoFrame.getHeight();
            videoWidth = videoFrame.getWidth();
        } catch (Exception exception) {

        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void initViews() {
        videoNameText = (TextView) findViewById(R.id.videoname);
        backButton = (LinearLayout) findViewById(R.id.back);
        doneButton = (LinearLayout) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        trimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
    }

    private void setupTrimmer() {
        Intent extraIntent = getIntent();

        if (extraIntent != null) {
            // Cutout mode comes from the optional "EXTRA_TRIMMER_CUTOUT" extra and falls back to
            // false when the extra or the intent is missing.
            cutoutMode = extraIntent.getBooleanExtra("EXTRA_TRIMMER_CUTOUT", false);
        } else {
            cutoutMode = false;
        }

        // set video information
        if (trimmer != null) {
            trimmer.setCutoutMode(cutoutMode);

            trimmer.setMaxDuration(60 * 60);

            trimmer.setMinDuration(1 * 1000);

            trimmer.setOnTrimVideoListener(this);
            trimmer.setOnK4LVideoListener(this);
            // videoPath must already be set by loadVideoInfo. initTrimmer runs last, after every
            // setting and listener is in place.
            trimmer.setVideoPath(this.videoPath);
            trimmer.setOnProgressCallback(new ProgressCallbackHandler());
            trimmer.setOnCompleteCallback(new CompleteCallbackHandler());
            trimmer.initTrimmer();
        }
    }

    public void loadVideoInfo() {
        if (getIntent().getStringExtra("videopath") != null) {
            videoPath = getIntent().getStringExtra("videopath");
            songName = getIntent().getStringExtra("song");
            // Shows only the file name: "/storage/emulated/0/DCIM/a.mp4" displays "a.mp4".
            videoNameText.setText(videoPath.substring(videoPath.lastIndexOf("/") + 1));
            audioHelper.setSongPath(songName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btnDone:
                if (this.videoPath != null) {
                    // Positions are read at click time, so the task works on the current
                    // selection. A getDiffrence of 0 stops with a toast instead of extracting.
                    this.leftPos = this.trimmer.getLeftPos();
                    this.rightPos = this.trimmer.getRightPos();
                    this.selectedDuration = this.rightPos - this.leftPos;

                    if (trimmer.getDiffrence() == 0) {
                        Toast.makeText(this, "Select Video..", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new task object is created on each click, because an AsyncTask
                        // instance can execute only once.
                        new ExtractAudioTask().execute();
                    }
                } else {
                    Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // VideoSelectionActivity closes itself on RESULT_OK for request 101, so leaving here also
        // leaves the list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 10 is the PlayerView started after extraction. Its RESULT_OK closes this
                // screen with RESULT_OK, which in turn closes VideoSelectionActivity through its
                // request 101.
                case 10:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets wasPaused after pausing, so playback restarts here only when returning from
        // a pause; the flag is cleared afterwards.
        if (trimmer.wasPaused)
            trimmer.startPlayback(true);

        trimmer.wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        trimmer.pausePlayback();
        trimmer.wasPaused = true;
    }

    /**
     * Builds a banner only when Common.isApproved. The ad unit id is resolved through
     * Common.getString from a SecureEnvironment key.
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

            // Empties the container right after the request; the banner itself is added only
            // later, in onAdLoaded.
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }

    /**
     * Creates a new loader only when none exists or the current one has no ad ready, so a loaded
     * ad is not thrown away.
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
                    // Requests the next ad as soon as one is closed, so a later showInterstitialAd
                    // can find one ready.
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
        // Shows nothing unless approved and already loaded; a missing ad never delays the move to
        // the player.
        if (Common.isApproved && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Both interfaces have no methods. Instances of the handler classes below are only handed to
     * the trimmer in setupTrimmer.
     */
    public interface OnCompleteCallback {
    }

    public interface OnProgressCallback {
    }

    public class CompleteCallbackHandler implements OnCompleteCallback {
    }

    public class ProgressCallbackHandler implements OnProgressCallback {
    }

    /**
     * Runs AudioExtractor off the UI thread. A blocking spinner is shown before it, and the rename
     * and hand-off to PlayerView follow in onTrimComplete.
     */
    class ExtractAudioTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folder_name));
            if (!folder.exists()) {
                folder.mkdirs();
            }

            Random random = new Random();
            // A random suffix from 0 to 99 separates repeated extractions of the same source,
            // though two runs can draw the same number and then share a path.
            randomSuffix = random.nextInt(100);

            String start = trimmer.getLeftPos() + "";
            String end = trimmer.getDiffrence() + "";
            String source = audioHelper.getSongPath();
            // Expects the source name to contain a dot: "/sdcard/DCIM/clip.mp4" gives filename
            // "clip.mp4" and outputName "clip".
            String filename = source.substring(source.lastIndexOf("/") + 1);
            outputName = filename.substring(0, filename.lastIndexOf("."));

            File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/music");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // With outputName "clip" and suffix 42, this gives <external
            // storage>/<folder_name>/music/mp3clip42.mp4.
            outputPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name)
                    + "/music/mp3" + outputName + randomSuffix + ".mp4";
            AudioExtractor.extract(source, start, end, outputPath);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TrimmingActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_adding_mp3));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user can't dismiss it while extraction runs; onTrimComplete
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground returns, which its null result always
            // does.
            onTrimComplete(s);
        }

        protected void onTrimComplete(String merged) {
            super.onPostExecute(merged);
            if (TrimmingActivity.this.progressDialog != null) {
                try {
                    TrimmingActivity.this.progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    TrimmingActivity.this.progressDialog.dismiss();
                }
            }
            // Rebuilds the path from doInBackground's outputName and randomSuffix; for example,
            // mp3clip42.mp4 becomes mp3clip42.mp3.
            String path = Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.folder_name) + "/music/mp3"
                    + outputName + randomSuffix + ".mp4";
            String mp3Path = path.replace(".mp4", ".mp3");
            File extractedFile = new File(path);
            File mp3File = new File(mp3Path);
            // renameTo's result is not checked. The exists test below decides success, so a
            // missing .mp4 ends in the toast.
            extractedFile.renameTo(mp3File);


            finalPath = mp3Path;
            if (new File(finalPath).exists()) {
                try {
                    // Asks the media scanner to index the new file so other apps can see it; the
                    // completion listener does nothing, and scan errors are ignored.
                    MediaScannerConnection.scanFile(TrimmingActivity.this.getApplicationContext(), new String[]{finalPath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                } catch (Exception e) {

                }

                Intent i = new Intent(TrimmingActivity.this, PlayerView.class);
                Bundle bundle = new Bundle();
                bundle.putString("song", finalPath);
                i.putExtras(bundle);
                // Request 10 lets onActivityResult close this screen when the player returns
                // RESULT_OK.
                startActivityForResult(i, 10);
                showInterstitialAd();
            } else {
                Toast.makeText(TrimmingActivity.this, "Invalid Video or Mute Video!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
