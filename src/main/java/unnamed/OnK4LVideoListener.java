/*
 * Set through setOnK4LVideoListener; it may fire again whenever the VideoView prepares anew.
 */
package unnamed;

public interface OnK4LVideoListener {
    /** Called once the trimmer's video is prepared and its range spans the video. */
    void onVideoPrepared();
}
