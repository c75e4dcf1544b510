/*
 * Robolectric tests for MainHome, which lists the files saved under VideoToMp3 on external
 * storage, with tab 0 showing the music folder and tab 1 the ringtones folder. Each test writes
 * small files first, then opens the activity and drains the main looper so the lists are filled.
 * It finds each tab's ListFragment by its "tab" argument, taps a row to open a popup menu and
 * picks an action by its title. The ringtone test needs the fake media provider registered before
 * the activity opens.
 */
package slideshow.videotomp3.videotoaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import unnamed.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    /**
     * Writes three bytes to VideoToMp3/<folder>/<name> under external storage, making missing
     * parent folders first; the file only needs to exist to be listed, and an existing file is
     * overwritten.
     */
    private static File file(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "VideoToMp3/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }

    private static MainHome open() {
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        // Idling runs whatever the activity posted to the main thread during setup, so the lists
        // are read after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static ListView list(MainHome home, int tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments carry their tab index in their arguments; the loop returns the first
            // fragment whose index matches, cast to ListFragment.
            if (f.getArguments().getInt("tab") == tab) {
                return ((ListFragment) f).getListView();
            }
        }
        // No fragment for that tab fails the test, with the tab number as the message.
        throw new AssertionError(tab);
    }

    /**
     * Joins the text of each laid-out row with a trailing semicolon: rows a.mp3 and b.mp3 give
     * "a.mp3;b.mp3;", and an empty list gives an empty string.
     */
    private static String rows(ListView list) {
        String text = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            text += ((TextView) list.getChildAt(i)).getText() + ";";
        }
        return text;
    }

    private static void tapRowThenPick(ListView list, int row, String title) {
        // Clicking a row opens a popup menu instead of acting at once.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // The application's latest popup is taken to be that menu; its content view is a ListView
        // of action titles.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Titles are read by asking the adapter for each entry's view, so every entry is
            // checked, not only the ones laid out as children.
            if (((TextView) menu.getAdapter().getView(i, null, menu)).getText().toString().equals(title)) {
                // Clicks by position with no view; idling afterwards lets the chosen action's
                // posted work finish before the caller asserts.
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    @Test
    public void eachTabListsItsFolder() throws Exception {
        file("music", "b.mp3");
        file("music", "a.mp3");
        file("ringtones", "r.mp3");
        MainHome home = open();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.sliding_tabs);
        assertEquals("Ringtons", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Header 1 is the ringtones tab, and clicking it must move the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // b.mp3 was written before a.mp3, so this order shows the rows are sorted by name, not by
        // creation.
        assertEquals("a.mp3;b.mp3;", rows(list(home, 0)));
        assertEquals("r.mp3;", rows(list(home, 1)));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File a = file("music", "a.mp3");
        file("music", "b.mp3");
        MainHome home = open();
        // After sorting, row 0 is a.mp3, so deleting it removes that file from disk and leaves
        // only b.mp3 in the list.
        tapRowThenPick(list(home, 0), 0, "Delete");
        assertFalse(a.exists());
        assertEquals("b.mp3;", rows(list(home, 0)));
    }

    @Test
    public void setAsRingtoneMakesTheNewRowTheDefault() throws Exception {
        // The fake media provider is registered under the media authority before the activity
        // opens, so the ringtone action can insert a media row.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File r = file("ringtones", "r.mp3");
        MainHome home = open();
        tapRowThenPick(list(home, 1), 0, "Set as Ringtone");
        ContentResolver resolver = home.getContentResolver();
        // The system ringtone setting should now hold the uri of the media row made for the file;
        // that row's _data is the file path and its is_ringtone flag is 1.
        Uri uri = Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE));
        Cursor row = resolver.query(uri, new String[]{"_data", "is_ringtone"}, null, null, null);
        row.moveToFirst();
        assertEquals(r.getPath(), row.getString(0));
        assertEquals(1, row.getInt(1));
        assertEquals("Rington Appliyed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFilesContentUri() throws Exception {
        file("music", "a.mp3");
        // FileProvider caches its roots statically: drop the previous test's temp folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        MainHome home = open();
        tapRowThenPick(list(home, 0), 0, "Share");
        // Sharing starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a FileProvider uri: the external_files root stands for external storage,
        // and the rest of the path is the file's path below it.
        assertEquals(Uri.parse("content://ultron.editor.video.videotoaudio.converter.videotomp3.provider"
                + "/external_files/VideoToMp3/music/a.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
