/*
 * Robolectric tests for VideoSelectionActivity, the grid of device videos to convert. setUp fills
 * the fake media store with four videos, each with a path, display name, size in bytes, duration
 * in ms and a datetaken order key, and adds retriever metadata for two of them. AsyncTasks run
 * inline and the looper is idled, so the grid is loaded before a test reads it. Cells are built
 * through the grid adapter and clicked to check the short-video toast, the TrimmingActivity launch
 * and the home-flow result.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppGlobals;
import unnamed.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectionActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before the inserts, since addVideo writes through the media authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addVideo("/sdcard/DCIM/old.mp4", 1500, 800, 1);
        addVideo("/sdcard/DCIM/new.mp4", 2500000, 125000, 3);
        // mine.mp4 sits in the app's own output folder and empty.mp4 has size 0, so neither should
        // reach the grid.
        addVideo("/sdcard/VideoToMp3/music/mine.mp4", 2000, 5000, 2);
        addVideo("/sdcard/DCIM/empty.mp4", 0, 5000, 4);
        // The metadata matches the stored durations, so 125000 ms shows as 02:05 and 800 ms as
        // 00:00 whichever source the activity reads.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/new.mp4", 9, "125000");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/old.mp4", 9, "800");
    }

    private static void addVideo(String path, long size, long duration, long taken) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("_size", size);
        values.put("duration", duration);
        values.put("datetaken", taken);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(VideoSelectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // Builds a fresh cell from the adapter instead of reading a laid-out child, so any
        // position can be checked.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestVideosOutsideOwnFolderAndOpensLongOnes() {
        Activity activity = start(new Intent());
        GridView grid = activity.findViewById(R.id.grid_view);
        // Only new.mp4 and old.mp4 remain, with the newest datetaken first.
        assertEquals(2, grid.getAdapter().getCount());
        View newest = cell(activity, 0);
        // Sizes use 1000-based units: 2500000 bytes is 2.5 MB and 1500 bytes is 1.5 kB.
        assertEquals("new.mp4 02:05 2.5 MB", text(newest, R.id.videoName) + " "
                + text(newest, R.id.videoDuration) + " " + text(newest, R.id.videoSize));
        View older = cell(activity, 1);
        assertEquals("old.mp4 00:00 1.5 kB", text(older, R.id.videoName) + " "
                + text(older, R.id.videoDuration) + " " + text(older, R.id.videoSize));

        older.performClick();
        // 800 ms is under one second, so the click shows a toast and starts nothing.
        assertEquals("Select minimum 1 second video!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        newest.performClick();
        Intent trimmer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrimmingActivity.class.getName(), trimmer.getComponent().getClassName());
        // A long enough pick opens the trimmer with the path in both extras.
        assertEquals("/sdcard/DCIM/new.mp4", trimmer.getStringExtra("videopath"));
        assertEquals("/sdcard/DCIM/new.mp4", trimmer.getStringExtra("song"));
    }

    @Test
    public void listsVideosOver2GiB() {
        // 3000000000 bytes exceeds the int range, so the listing has to keep the size as a long to
        // show 3.0 GB; the newest datetaken puts this video first.
        addVideo("/sdcard/DCIM/big.mp4", 3000000000L, 5000, 5);
        Activity activity = start(new Intent());
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals("3.0 GB", text(cell(activity, 0), R.id.videoSize));
    }

    @Test
    public void fromHomeReturnsThePick() {
        // In the home flow a pick is returned instead of opening the trimmer: the path goes into
        // AppGlobals.selectedVideoPath and the activity finishes with RESULT_OK.
        Activity activity = start(new Intent().putExtra("isFromHome", true));
        cell(activity, 0).performClick();
        assertEquals("/sdcard/DCIM/new.mp4", AppGlobals.selectedVideoPath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
