/*
 * Plays the audio or video file whose path arrives in the "song" extra, with a play/pause button,
 * a seek bar and elapsed/total time labels, and lets the user share or delete that file. onCreate
 * reads the path, asks the media scanner to index it, looks up its MediaStore row, then wires the
 * views and MediaPlayer listeners. Once the player is prepared, durationMs sets the seek bar
 * range. Play/pause flips isPlaying and starts or stops a 200 ms progress runnable on the handler,
 * which the completion listener also stops. Each exit path goes through onBackPressed or
 * onActivityResult and returns RESULT_OK.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

import unnamed.AdEventListener;
import unnamed.AdRequestSpec;
import unnamed.BannerAdView;
import unnamed.BannerSize;
import unnamed.Common;
import unnamed.CursorHelper;

@SuppressLint("NewApi")
public class PlayerView extends Activity implements View.OnClickListener,View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Rebuilt on every showDeleteDialog call; the cancel and OK listeners dismiss this same
     * instance.
     */
    private Dialog deleteDialog;
    private Uri shareUri;
    /**
     * Total length in milliseconds from the prepared player; stays 0 until onPrepared runs, so the
     * seek bar max and end label are unset before then.
     */
    int durationMs = 0;
    private FrameLayout adContainer;
    /**
     * Created during field initialisation, so it posts progressUpdater to the thread that created
     * the activity.
     */
    Handler handler = new Handler();

    private CardView ivFacebook;
    private CardView ivInsta;
    private CardView ivMore;
    private CardView ivWhatsapp, btn_delete;

    ImageView playButton;
    LinearLayout homeButton, backButton;
    SeekBar seekBar;
    TextView startTimeView, endTimeView, fileNameView;
    VideoView videoView;
    /**
     * The screen's own play state, flipped by each play/pause click and reset by the completion
     * listener; it is separate from videoView.isPlaying().
     */
    boolean isPlaying = false;
    Bundle extras;
    /**
     * Content Uri of the last MediaStore row matched by queryAudioUri; stays null if nothing
     * matched.
     */
    Uri song;

    ImageView whatsappIcon, facebookIcon, instaIcon, moreIcon;
    TextView whatsappLabel, facebookLabel, instaLabel, moreLabel, deleteLabel;
    /**
     * Toggles playback from the isPlaying flag rather than asking the VideoView, so the icon and
     * the runnable follow the flag.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.e("", "play status " + isPlaying);

            // Removing the callbacks on pause stops the 200 ms polling, so the seek bar freezes at
            // the paused position.
            if (isPlaying) {
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_playy);
            } else {
                // Resumes from the seek bar position, so a drag while paused is honoured; on the
                // first play the progress is 0.
                videoView.seekTo(seekBar.getProgress());
                videoView.start();
                // Starts the polling loop that progressUpdater keeps alive by re-posting itself.
                handler.postDelayed(progressUpdater, 200);
                videoView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_pause);
            }
            // Flipped after both branches, so the next click takes the opposite branch.
            isPlaying = !isPlaying;
        }
    };
    /**
     * Polls the player every 200 ms while it plays, moving the seek bar and the elapsed label;
     * each run either re-posts itself or stops the loop.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            if (videoView.isPlaying()) {
                int currentPos = videoView.getCurrentPosition();
                seekBar.setProgress(currentPos);
                startTimeView.setText(formatDuration(currentPos));
                // Only an exact match with the prepared duration resets to zero here; any other
                // position re-posts the runnable.
                if (currentPos == durationMs) {
                    seekBar.setProgress(0);
                    startTimeView.setText("00:00");
                    handler.removeCallbacks(progressUpdater);
                } else {
                    handler.postDelayed(progressUpdater, 200);
                }
            } else {
                // When the player has stopped by the time the runnable fires, the bar is pinned to
                // the full length and the loop ends.
                seekBar.setProgress(durationMs);
                startTimeView.setText(formatDuration(durationMs));
                handler.removeCallbacks(progressUpdater);
            }
        }
    };
    /**
     * Stays the empty string when the activity is started without extras.
     */
    String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during playback and hides the status bar for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.temp1);

        // Must be looked up before setupAdBanner, whose listener adds the banner into this
        // container.
        adContainer = (FrameLayout) findViewById(R.id.adMobView);

        setupAdBanner();

        whatsappIcon = (ImageView) findViewById(R.id.s1);
        facebookIcon = (ImageView) findViewById(R.id.s2);
        instaIcon = (ImageView) findViewById(R.id.s3);
        moreIcon = (ImageView) findViewById(R.id.s4);
        whatsappLabel = (TextView) findViewById(R.id.s11);
        facebookLabel = (TextView) findViewById(R.id.s22);
        instaLabel = (TextView) findViewById(R.id.s33);
        moreLabel = (TextView) findViewById(R.id.s44);
        deleteLabel = (TextView) findViewById(R.id.txtdel);


        ivMore = (CardView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivFacebook = (CardView) findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivInsta = (CardView) findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = (CardView) findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
        btn_delete = (CardView) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        // Each card gets both listeners: the touch listener recolours its label while pressed, and
        // the click listener performs the share or delete.
        ivWhatsapp.setOnTouchListener(this);
        ivFacebook.setOnTouchListener(this);
        ivInsta.setOnTouchListener(this);
        ivMore.setOnTouchListener(this);
        btn_delete.setOnTouchListener(this);

        extras = getIntent().getExtras();

        // The path comes only from the "song" string extra; a missing extra leaves filePath empty.
        if (extras != null) {
            this.filePath = this.extras.getString("song");
        }

        // From KitKat on, a scan of the single file is requested; older versions get a
        // media-mounted broadcast for the file Uri instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final File file = new File(filePath);

            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            this.sendBroadcast(intent);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(filePath))));
        }



        Log.e("", "===View Screen " + this.filePath);

        // Runs after the scan request, looking for the file's MediaStore row to fill song.
        queryAudioUri(getApplicationContext(), this.filePath);
        Log.e("", "path" + this.filePath);
        homeButton = ((LinearLayout) findViewById(R.id.btn_home));
        backButton = ((LinearLayout) findViewById(R.id.btn_back));
        videoView = ((VideoView) findViewById(R.id.videoView));
        seekBar = ((SeekBar) findViewById(R.id.sbVideo));
        seekBar.setOnSeekBarChangeListener(this);
        startTimeView = ((TextView) findViewById(R.id.tvStartVideo));
        endTimeView = ((TextView) findViewById(R.id.tvEndVideo));
        playButton = ((ImageView) findViewById(R.id.btnPlayVideo));
        fileNameView = ((TextView) findViewById(R.id.txt_filename));

        // Takes the text after the last slash and then drops the extension, e.g. /music/track.mp3
        // gives track.mp3, shown as track.
        String fileName = filePath.substring(filePath
                .lastIndexOf("/") + 1);

        fileNameView.setText(fileName.substring(0, fileName
                .lastIndexOf(".")));

        // Back and home both go through onBackPressed, so both set RESULT_OK before finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The player is fed the raw path, not the MediaStore Uri held in song.
        videoView.setVideoPath(this.filePath);
        // Starts 100 ms in, while the seek bar starts at 0; the first play click seeks to that 0.
        videoView.seekTo(100);

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener for this error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                // Duration is only known once the file is prepared, so the bar range and end label
                // are set here, e.g. 125000 ms gives max 125000 and "02:05".
                durationMs = videoView.getDuration();
                seekBar.setMax(durationMs);
                startTimeView.setText("00:00");
                endTimeView.setText(formatDuration(durationMs));
            }
        });

        // Resets the screen to its idle state: play icon, position 0, polling stopped, isPlaying
        // false, so the next click takes the start branch.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // The view is hidden here and made visible again by the next play click.
                videoView.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ic_playy);
                playButton.setVisibility(View.VISIBLE);
                videoView.seekTo(0); // After complete go to start
                seekBar.setProgress(0);
                startTimeView.setText("00:00"); // Set the time to 0
                handler.removeCallbacks(progressUpdater);
                isPlaying = false;
            }
        });
        playButton.setOnClickListener(playClickListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // setProgress calls from progressUpdater also reach this callback with fromUser false;
        // filtering them out keeps the poller from seeking the player to its own position.
        if (fromUser) {
            videoView.seekTo(progress);
            startTimeView.setText(formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String formatDuration(long duration) {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Finds audio rows whose DATA contains fileUri and stores a content Uri for one of them in
     * song.
     */
    public void queryAudioUri(Context context, String fileUri) {

        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
        // A LIKE pattern wrapped in % on both sides, so any stored path containing fileUri as a
        // substring matches, not only the exact path.
        String selection = MediaStore.Audio.Media.DATA + "  like ?";

        // Rows come newest first by _ID; managedQuery ties the cursor to this activity's
        // lifecycle.
        Cursor cursor = managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{"%" + fileUri + "%"},
                " " + MediaStore.Audio.Media._ID + " DESC");

        int count = cursor.getCount();

        Log.e("", "count" + count);

        // With zero rows the loop is skipped and song keeps its previous value.
        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {


                Uri songURi = Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        CursorHelper.getId(cursor));


                Log.e("", "===******* uri ===" + songURi);
                // Overwritten on every row, so after the loop song points at the last row, which
                // under the DESC order is the smallest matching _ID.
                song = songURi;
                cursor.moveToNext();
            }

        }

    }

    /**
     * Builds a new confirmation dialog each time and sizes it after show, since the window
     * attributes are applied to the shown dialog.
     */
    public void showDeleteDialog() {
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dialog);
        deleteDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView txt_tittle = (TextView) deleteDialog
                .findViewById(R.id.txttittle);
        TextView txt_cancel = (TextView) deleteDialog
                .findViewById(R.id.txt_cancel);
        TextView txt_ok = (TextView) deleteDialog.findViewById(R.id.txt_ok);

        // Set in code, so the layout's own title text is replaced.
        txt_tittle.setText("You want to delete this MP3?");

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {

            // Deletes the file, then its MediaStore row by exact path. The screen closes once the
            // file is gone, even if the row delete throws, which is logged. A file that no longer
            // exists is left untouched.
            public void onClick(View v) {
                File file = new File(filePath);
                // The OK path closes the activity only when the file existed; otherwise it just
                // dismisses the dialog.
                if (file.exists()) {
                    file.delete();

                    try {
                        Uri requestdUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
                        Log.e("", "=====Enter ====" + requestdUri);
                        getContentResolver().delete(
                                requestdUri,
                                MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                    } catch (Exception e) {
                        Log.e("", "Error" + e.getMessage());
                    }
                    PlayerView.this.onBackPressed();
                }
                deleteDialog.dismiss();
            }

        });

        deleteDialog.show();
        // Copies the current attributes so only width and height change, keeping the rest of the
        // dialog window's settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = deleteDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // The dialog takes seven eighths of the screen width, e.g. 1080 px gives 1080 - 135 = 945
        // px.
        int width1 = width / 8;
        int dialogWidth = width - width1;

        lp.width = dialogWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * The caller gets RESULT_OK on every exit, whether or not anything was deleted.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The share intent is built before the id switch, so it is prepared for every click,
        // including delete, where it goes unused.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String shareBody = getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // From API 23 the file is exposed through a FileProvider content Uri under this authority;
        // below that a plain file Uri is sent.
        if (Build.VERSION.SDK_INT >= 23) {
            shareUri = FileProvider.getUriForFile(PlayerView.this, "ultron.editor.video.videotoaudio.converter.videotomp3.provider", new File(filePath));
        } else {
            shareUri = Uri.fromFile(new File(filePath));

        }
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);

        // Three cards pin the intent to one fixed target package and show a toast when it cannot
        // be started; the delete card opens the dialog instead.
        switch (v.getId()) {
            case R.id.btn_delete:
                PlayerView.this.showDeleteDialog();

                break;
            case R.id.ivFacebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(PlayerView.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivInsta:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(PlayerView.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // Leaves the target open and lets the system chooser list every app that accepts the
            // send intent.
            case R.id.ivMore:

                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;
            case R.id.ivWhatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(PlayerView.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from an activity started for a result closes this screen with RESULT_OK,
        // whatever that result was.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masked action, so pointer-index bits do not stop DOWN and UP from matching the cases
        // below.
        int motionEvent = event.getActionMasked();
        switch (v.getId()) {

            case R.id.ivWhatsapp:
                switch (motionEvent) {

                    case MotionEvent.ACTION_DOWN:
                        whatsappLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        whatsappLabel.setTextColor(getResources().getColor(R.color.text));
                        break;
                }
                break;

            case R.id.ivFacebook:
                switch (motionEvent) {

                    case MotionEvent.ACTION_DOWN:
                        facebookLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        facebookLabel.setTextColor(getResources().getColor(R.color.text));
                        break;
                }
                break;

            case R.id.ivInsta:
                switch (motionEvent) {

                    case MotionEvent.ACTION_DOWN:
                        instaLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        instaLabel.setTextColor(getResources().getColor(R.color.text));
                        break;
                }
                break;

            case R.id.ivMore:
                switch (motionEvent) {

                    case MotionEvent.ACTION_DOWN:
                        moreLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        moreLabel.setTextColor(getResources().getColor(R.color.text));
                        break;
                }
                break;

            case R.id.btn_delete:
                switch (motionEvent) {

                    case MotionEvent.ACTION_DOWN:
                        deleteLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case MotionEvent.ACTION_UP:
                        deleteLabel.setTextColor(getResources().getColor(R.color.text));
                        break;
                }
                break;

        }

        return super.onTouchEvent(event);
    }

    /**
     * Runs only when Common.isApproved is set. The banner view is added to the container only
     * inside the listener callback; until then the container is emptied.
     */
    private void setupAdBanner() {

        // The banner is built only when this flag is set; otherwise the container is left as the
        // layout defines it.
        if (Common.isApproved) {
            final BannerAdView adView = new BannerAdView(this);
            adView.setAdSize(BannerSize.BANNER);
            // The ad unit id is read through Common.getString using a value from
            // SecureEnvironment, not a literal.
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
            adView.loadAd(new AdRequestSpec.Builder().build());
            // Clears the container right after the request, so nothing shows until onAdLoaded adds
            // the banner.
            if (this.adContainer != null) {
                this.adContainer.removeAllViews();
            }
        }
    }
}
