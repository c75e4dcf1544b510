/*
 * Owns the static list the music tab shows and a delete shared with RingtoneFileHelper. The delete
 * removes the file from disk and the name from the list, then refreshes PagerHolder.adapter.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * The file names the music tab lists, in its order, and the deletion of one of them.
 */
public class MusicFileHelper {
    public static final ArrayList<String> files = new ArrayList<>();

    /** Deletes the file, drops it from the list at position and rebuilds the pages. */
    public static void deleteFile(String path, int position) {
        delete(files, path, position);
    }

    static void delete(ArrayList<String> list, String path, int position) {
        // The list entry is removed whatever File.delete returns.
        new File(path).delete();
        list.remove(position);
        // PagerHolder.adapter must be set before any delete, or this throws NullPointerException.
        PagerHolder.adapter.notifyDataSetChanged();
    }
}
