/*
 * Robolectric tests for TrimmingActivity, which shows a video, lets two seek bars pick a start and
 * an end in milliseconds, and on Done extracts that range's audio to an .mp3 file and opens
 * PlayerView on it. Clips are loaded by path from test resources, and the prepared callback is
 * faked through the VideoView shadow. AsyncTasks run inline, so the extraction has finished by the
 * time the Done click returns. The output is read back with mp4parser to check its tracks and
 * length.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.regex.Pattern;

import slideshow.videotomp3.videotoaudioconverter.PlayerView;

@RunWith(RobolectricTestRunner.class)
public class TrimmingActivityTest {

    @Before
    public void setUp() {
        // Runs each AsyncTask on the calling thread, so work the activity hands to one finishes
        // inside the click that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ActivityController<TrimmingActivity> open(String clip) throws Exception {
        Intent intent = new Intent();
        if (clip != null) {
            // Test resources resolve to real files, so the activity reads an actual MP4; the same
            // path goes into both extras, and a null clip leaves the intent without either.
            String path = new File(TrimmingActivityTest.class.getResource("/" + clip).toURI()).getPath();
            intent.putExtra("videopath", path).putExtra("song", path);
        }
        return Robolectric.buildActivity(TrimmingActivity.class, intent).setup();
    }

    /** The video reports itself prepared, as the player does once it has loaded it. */
    private static ShadowVideoView prepare(Activity activity, int durationMs) {
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.trimVideo));
        video.setDuration(durationMs);
        video.getOnPreparedListener().onPrepared(null);
        return video;
    }

    private static void done(Activity activity) {
        activity.findViewById(R.id.btnDone).performClick();
        // Idling lets results posted back to the main thread, such as starting the player or
        // showing a toast, take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doneExtractsTheChosenRangeAndOpensThePlayer() throws Exception {
        ActivityController<TrimmingActivity> controller = open("video_clip.mp4");
        TrimmingActivity activity = controller.get();
        assertEquals("video_clip.mp4", ((TextView) activity.findViewById(R.id.videoname)).getText().toString());
        ShadowVideoView video = prepare(activity, 3000);
        // Preparation starts playback, and pausing and resuming the activity pause and restart it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ((SeekBar) activity.findViewById(R.id.trimStartBar)).setProgress(1000);
        ((SeekBar) activity.findViewById(R.id.trimEndBar)).setProgress(2500);
        // Bars at 1000 and 2500 ms select a 1.5 s range.
        done(activity);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerView.class.getName(), player.getComponent().getClassName());
        String out = player.getStringExtra("song");
        String music = Environment.getExternalStorageDirectory() + "/VideoToMp3/music/mp3video_clip";
        // The output sits in the music folder, named mp3 plus the clip's base name plus digits,
        // and is reported to the media scanner.
        assertTrue(out, out.matches(Pattern.quote(music) + "\\d+\\.mp3"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
        Movie movie = MovieCreator.build(out);
        assertEquals(1, movie.getTracks().size());
        Track audio = movie.getTracks().get(0);
        assertEquals("soun", audio.getHandler());
        // The file holds only the audio track, "soun" being the mp4 sound handler; its length in
        // seconds is duration over timescale, and it must be 1.5 within 0.05.
        assertEquals(1.5, (double) audio.getDuration() / audio.getTrackMetaData().getTimescale(), 0.05);
    }

    @Test
    public void emptyRangeNoVideoAndMuteVideoToast() throws Exception {
        Activity activity = open("video_mute.mp4").get();
        // Before preparation, Done only asks the user to select a video.
        done(activity);
        assertEquals("Select Video..", ShadowToast.getTextOfLatestToast());
        prepare(activity, 2000);
        // Once prepared, a clip with no audio track gets the invalid-or-mute toast and no player
        // is started.
        done(activity);
        assertEquals("Invalid Video or Mute Video!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open(null).get();
        // Without a path the activity shows a different message, spelled with a lowercase v.
        done(activity);
        assertEquals("Select video..", ShadowToast.getTextOfLatestToast());
    }
}
