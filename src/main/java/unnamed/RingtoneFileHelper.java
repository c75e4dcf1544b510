package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * The file names the ringtone tab lists, in its order, and the deletion of one of them.
 */
public class RingtoneFileHelper {
    public static final ArrayList<String> files = new ArrayList<>();

    /** Deletes the file, drops it from the list at position and rebuilds the pages. */
    public static void deleteFile(String path, int position) {
        new File(path).delete();
        files.remove(position);
        PagerHolder.adapter.notifyDataSetChanged();
    }
}
