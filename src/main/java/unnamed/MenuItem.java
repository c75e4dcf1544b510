/*
 * An immutable ItemMenu entry; its fields are package-private so ItemMenu reads them directly. The
 * listener receives id, while the row position is reported separately.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ItemMenu: the id its listener matches on, the title and the icon shown.
 */
public class MenuItem {
    final int id;
    final String title;
    final Drawable icon;

    public MenuItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
