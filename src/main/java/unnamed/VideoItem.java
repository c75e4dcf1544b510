/*
 * Plain holder for one row of a video list: the constructor copies its six arguments into public,
 * mutable fields unchanged and with no checks, so any of them may be null, the thumbnail included,
 * and callers can overwrite them later.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One video of the list: its name, content uri, file path, duration and size as shown, and an
 * optional thumbnail.
 */
public class VideoItem {
    public String name;
    public String uri;
    public String path;
    public String duration;
    public String size;
    public Bitmap thumbnail;

    public VideoItem(String name, String uri, String path, String duration, String size, Bitmap thumbnail) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.thumbnail = thumbnail;
    }
}
