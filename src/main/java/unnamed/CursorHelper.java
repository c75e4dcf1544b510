/*
 * Reads the _id column of the cursor's current row as a decimal string; getColumnIndexOrThrow
 * throws if there is no _id column.
 */
package unnamed;

import android.database.Cursor;

/**
 * Cursor reading shared by the screens.
 */
public class CursorHelper {

    /** The row's _id as text, for appending to a content URI. */
    public static String getId(Cursor cursor) {
        return "" + cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }
}
