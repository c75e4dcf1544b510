/*
 * Robolectric tests for PlayerView, which plays one audio file passed by path in the song extra.
 * setUp writes a 64-byte file in VideoToMp3/music, inserts a matching row into the fake media
 * store and then opens the activity. The tests fake the player being prepared through the
 * VideoView shadow's listener, click the play, share and delete controls, and check the video
 * state, the seek bar, the time labels and the media store rows.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import unnamed.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    /**
     * FileProvider authority that the shared uris must carry.
     */
    private static final String AUTHORITY = "ultron.editor.video.videotoaudio.converter.videotomp3.provider";
    private File song;
    private Uri row;
    private PlayerView activity;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically: drop the previous test's temp folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The fake media store must exist before the row insert below and before the activity
        // looks the file up.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoToMp3/music");
        dir.mkdirs();
        song = new File(dir, "mp3clip1.mp3");
        FileOutputStream out = new FileOutputStream(song);
        // The content is 64 zero bytes; the tests only need the file to exist.
        out.write(new byte[64]);
        out.close();
        ContentValues values = new ContentValues();
        values.put("_data", song.getPath());
        // The returned uri is the row the activity should find for this path, and it is compared
        // with activity.song.
        row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerView.class)
                .putExtra("song", song.getPath());
        activity = Robolectric.buildActivity(PlayerView.class, intent).setup().get();
        video = activity.findViewById(R.id.videoView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the reported duration, then calls the prepared listener the activity registered, as the
     * player would once loaded, so the activity sees that duration when it reacts.
     */
    private void prepare(int durationMs) {
        shadowOf(video).setDuration(durationMs);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    @Test
    public void opensFileShowingNameRowAndDurations() {
        // The title is the file name without its .mp3 extension.
        assertEquals("mp3clip1", text(R.id.txt_filename));
        assertEquals(song.getPath(), shadowOf(video).getVideoPath());
        // The activity resolved the path to the media row inserted in setUp.
        assertEquals(row, activity.song);
        prepare(125000);
        assertEquals("00:00", text(R.id.tvStartVideo));
        // 125000 ms is 125 s, shown as 2 minutes 5 seconds; the elapsed label starts at zero.
        assertEquals("02:05", text(R.id.tvEndVideo));
    }

    @Test
    public void playPauseTogglesAndSeekBarFollowsAndSeeks() {
        prepare(125000);
        ImageView play = activity.findViewById(R.id.btnPlayVideo);
        SeekBar bar = activity.findViewById(R.id.sbVideo);
        // A bar value set before play becomes the video's position once playback starts.
        bar.setProgress(5000);
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(5000, video.getCurrentPosition());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        video.seekTo(7000); // playback moves on
        // Moving the position and letting 200 ms of main-thread time pass shows that the bar and
        // the elapsed label are refreshed from the video position within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(7000, bar.getProgress());
        assertEquals("00:07", text(R.id.tvStartVideo));

        // A change flagged as coming from the user seeks the video to the bar's value; 60000 ms
        // shows as 01:00.
        activity.onProgressChanged(bar, 60000, true); // the user drags the bar
        assertEquals(60000, video.getCurrentPosition());
        assertEquals("01:00", text(R.id.tvStartVideo));

        // A second click pauses playback and swaps the icon back.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(R.drawable.ic_playy, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playAfterTheEndStartsAgain() {
        prepare(125000);
        ImageView play = activity.findViewById(R.id.btnPlayVideo);
        play.performClick();
        // Completion hides the video view.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, video.getVisibility());

        // Play after completion shows the view again and restarts playback.
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsContentUriToTheAppOrSaysItIsMissing() {
        // The first share button sends the file to one named package as a content uri rather than
        // a file path.
        activity.findViewById(R.id.ivWhatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, uri.getAuthority());
        assertEquals("/external_files/VideoToMp3/music/mp3clip1.mp3", uri.getPath());

        // With activity checking on, an intent that no installed activity handles fails, so the
        // second share button falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivInsta).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts the media store rows whose _data is this file's path, closing the cursor after
     * reading the count.
     */
    private int rows() {
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{song.getPath()}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndFinishesOk() {
        activity.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You want to delete this MP3?",
                ((TextView) dialog.findViewById(R.id.txttittle)).getText().toString());
        // Cancel must leave the file, its row and the activity as they were.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertTrue(song.exists());
        assertEquals(1, rows());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_delete).performClick();
        // Confirming deletes the file and its media row, then finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(song.exists());
        assertEquals(0, rows());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
