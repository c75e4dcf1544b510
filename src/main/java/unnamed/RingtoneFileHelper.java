/*
 * Owns the ringtone tab's static list; deletion goes through MusicFileHelper.delete with this
 * list, so it also refreshes PagerHolder.adapter.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The file names the ringtone tab lists, in its order, and the deletion of one of them.
 */
public class RingtoneFileHelper {
    public static final ArrayList<String> files = new ArrayList<>();

    /** Deletes the file, drops it from the list at position and rebuilds the pages. */
    public static void deleteFile(String path, int position) {
        MusicFileHelper.delete(files, path, position);
    }
}
