/*
 * A RecyclerView adapter that inflates item_app_start for each AppItem and shows the item's name.
 * A tap starts an ACTION_VIEW intent for the item's link, with a toast when no activity can open
 * it. updateList swaps in another list object and redraws every row. The list must not be null
 * once the RecyclerView asks for its count.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

/**
 * Rows of promoted apps: the app's name; a tap opens the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Context context;
    /**
     * Replaced, not copied, by updateList.
     */
    private ArrayList<AppItem> appList;

    // The flag and the type are taken as the callers pass them; every row looks the same.
    public AppListAdapter(Context context, ArrayList<AppItem> appList, boolean flag, int type) {
        this.context = context;
        this.appList = appList;
    }

    public void updateList(ArrayList<AppItem> appList) {
        this.appList = appList;
        // Redraws every row, since the new list may differ entirely.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_start, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem app = appList.get(position);
        holder.name.setText(app.getName());
        // The listener is set on every bind, because a recycled row may now hold a different item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A link no installed app can handle throws ActivityNotFoundException, which
                    // is caught below.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.start_no_app_for_link, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Caches the name view, so binding needs no lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.app_row_name);
        }
    }
}
