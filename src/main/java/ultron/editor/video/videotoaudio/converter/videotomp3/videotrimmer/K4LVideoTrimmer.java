/*
 * Inflates a VideoView, two SeekBars for the start and end of the kept range and two labels
 * showing them. initTrimmer loads the video; once it is prepared, both bars are sized to the
 * duration and the end is placed. onProgressChanged clamps whichever bar moved against the other,
 * so the range length stays between minDuration and maxDuration. It then stores the result in
 * leftPos or rightPos and seeks there. setMaxDuration and setMinDuration must come before
 * initTrimmer, because the prepared listener and the clamps read them.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import slideshow.videotomp3.videotoaudioconverter.PlayerView;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;
import ultron.editor.video.videotoaudio.converter.videotomp3.TrimmingActivity;

import unnamed.OnK4LVideoListener;
import unnamed.OnTrimVideoListener;

/**
 * The video with a start and an end handle, positions in ms. The range stays at least the
 * minimum and at most the maximum duration long.
 */
public class K4LVideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public boolean wasPaused;

    private VideoView videoView;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView startText;
    private TextView endText;

    private OnK4LVideoListener videoListener;
    private String videoPath;
    /**
     * Both durations are in ms; setMaxDuration converts its seconds argument.
     */
    private int maxDuration;
    private int minDuration;
    /**
     * Range ends in ms; while rightPos is 0 the video has not been prepared yet.
     */
    private long leftPos;
    private long rightPos;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_trimmer, this, true);
        videoView = (VideoView) findViewById(R.id.trimVideo);
        startBar = (SeekBar) findViewById(R.id.trimStartBar);
        endBar = (SeekBar) findViewById(R.id.trimEndBar);
        startText = (TextView) findViewById(R.id.trimStartText);
        endText = (TextView) findViewById(R.id.trimEndText);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        // Both labels show 0 until the video is prepared.
        showTimes();
    }

    /** The range is always the part kept, so there is nothing to switch. */
    public void setCutoutMode(boolean cutoutMode) {
    }

    public void setMaxDuration(int seconds) {
        // Example: 30 gives 30000 ms.
        maxDuration = seconds * 1000;
    }

    public void setMinDuration(int ms) {
        minDuration = ms;
    }

    /** The trim is started by the screen itself; nothing is reported here. */
    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setOnProgressCallback(TrimmingActivity.OnProgressCallback callback) {
    }

    public void setOnCompleteCallback(TrimmingActivity.OnCompleteCallback callback) {
    }

    /** Loads the video; once it is prepared the range spans it, up to the maximum duration. */
    public void initTrimmer() {
        // Without a path, nothing is loaded and no listener is set.
        if (videoPath == null) {
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // VideoView prepares again when its surface comes back; the range is kept then
                if (rightPos == 0) {
                    int duration = videoView.getDuration();
                    startBar.setMax(duration);
                    endBar.setMax(duration);
                    // Example: a 90000 ms video with a 30 s maximum ends the range at 30000, while
                    // a shorter video ends at its own duration; leftPos stays 0.
                    rightPos = Math.min(duration, maxDuration);
                    // setProgress calls onProgressChanged with fromUser false, which clamps the
                    // value and updates the labels without seeking.
                    endBar.setProgress((int) rightPos);
                }
                // Playback restarts from leftPos each time the video is prepared.
                startPlayback(true);
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
            }
        });
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        long pos;
        if (bar == startBar) {
            // The start stays at least minDuration before the end, at most maxDuration before it,
            // and not below 0. Example: rightPos 30000, min 1000, max 30000 and a drag to 29500
            // give min(29500, 29000) = 29000, then max(0, 29000) = 29000.
            pos = Math.max(Math.max(0, rightPos - maxDuration), Math.min(progress, rightPos - minDuration));
            leftPos = pos;
        } else {
            // The end stays at least minDuration after the start, at most maxDuration after it,
            // and not past the bar's max. Example: leftPos 5000, max 30000, bar max 90000 and a
            // drag to 50000 give max(50000, 5000 + min) = 50000, then min(90000, 35000) = 35000.
            pos = Math.min(Math.min(bar.getMax(), leftPos + maxDuration), Math.max(progress, leftPos + minDuration));
            rightPos = pos;
        }
        // Writing the clamped value back re-enters this method, where progress already equals pos,
        // so the recursion stops after one level.
        if (progress != pos) {
            bar.setProgress((int) pos);
        }
        showTimes();
        if (fromUser) {
            // Only user drags seek, so the video shows the frame at the handle being moved.
            videoView.seekTo((int) pos);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    private void showTimes() {
        startText.setText(getContext().getString(R.string.trim_start, PlayerView.formatDuration(leftPos)));
        endText.setText(getContext().getString(R.string.trim_end, PlayerView.formatDuration(rightPos)));
    }

    /** Plays on; from the start of the range if fromStart. */
    public void startPlayback(boolean fromStart) {
        if (fromStart) {
            videoView.seekTo((int) leftPos);
        }
        videoView.start();
    }

    public void pausePlayback() {
        videoView.pause();
    }

    public long getLeftPos() {
        return leftPos;
    }

    public long getRightPos() {
        return rightPos;
    }

    /**
     * Length of the kept range in ms.
     */
    public long getDiffrence() {
        return rightPos - leftPos;
    }
}
