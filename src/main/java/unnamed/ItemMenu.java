/*
 * Holds a list of MenuItems. On show it builds a fresh ListView in a focusable 200 dp wide
 * PopupWindow below the anchor, giving each row its title and left icon and highlighting the entry
 * marked by setSelected. A tap dismisses the popup and passes the listener the row position and
 * that item's id. Items and the mark are read on each show, so changes apply to the next popup. A
 * listener must be set before any row is tapped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

/**
 * A popup list of MenuItems shown at an anchor view; picking one closes it and tells the listener
 * the item's position and id.
 */
public class ItemMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(ItemMenu sender, int menuPosition, int itemId);
    }

    private final Context context;
    private final ArrayList<MenuItem> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until setSelected is called.
     */
    private int selected = -1;

    /** The second argument is taken as the callers pass it and not used. */
    public ItemMenu(Context context, int mode) {
        this.context = context;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the entry at this position in the menus shown from now on. */
    public void setSelected(int position) {
        selected = position;
    }

    public void show(View anchor) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<MenuItem>(context, R.layout.item_menu_row, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base view is cast to TextView, so item_menu_row must be a TextView at its
                // root.
                TextView row = (TextView) super.getView(position, convertView, parent);
                MenuItem item = getItem(position);
                row.setText(item.title);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
                // Set on every bind, because a recycled row may have been the highlighted one.
                row.setBackgroundColor(position == selected
                        ? context.getResources().getColor(R.color.menu_selected) : Color.TRANSPARENT);
                return row;
            }
        });
        int width = (int) (200 * context.getResources().getDisplayMetrics().density);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        final PopupWindow popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first, so the menu is gone whatever the listener does next.
                popup.dismiss();
                listener.onItemSelected(ItemMenu.this, position, items.get(position).id);
            }
        });
        popup.showAsDropDown(anchor);
    }
}
