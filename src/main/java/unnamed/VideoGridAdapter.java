/*
 * A BaseAdapter over a list of VideoItems that inflates item_video only when no recycled cell is
 * given. Each cell shows the item's name, duration and size text. A tap calls openVideo with the
 * cell's position on the context, which must be a VideoSelectionActivity. The list is held by
 * reference, so the owner must call notifyDataSetChanged after changing it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import ultron.editor.video.videotoaudio.converter.videotomp3.VideoSelectionActivity;

/**
 * The video grid: each cell shows name, duration and size, and a tap opens that video.
 */
public class VideoGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled rather than inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        VideoItem video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.videoName)).setText(video.name);
        ((TextView) convertView.findViewById(R.id.videoDuration)).setText(video.duration);
        ((TextView) convertView.findViewById(R.id.videoSize)).setText(video.size);
        // Replaced on every bind, so a recycled cell opens its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((VideoSelectionActivity) context).openVideo(position);
            }
        });
        return convertView;
    }
}
