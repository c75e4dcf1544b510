/*
 * Uses mp4parser to read an MP4 and take its first track whose handler is soun. It clips that
 * track to whole samples around the requested range and writes a new MP4 holding only that track
 * to outPath. Times arrive as decimal strings of milliseconds. Every error, including a bad number
 * or an I/O failure, is logged and swallowed, so the caller gets no signal of success or failure.
 */
package unnamed;

import android.util.Log;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.FileOutputStream;

/**
 * Writes the audio track of a video, cut to a range, as an MP4 audio file.
 */
public class AudioExtractor {

    /**
     * Takes the samples of the source's audio track that start within startMs to
     * startMs + durationMs. A source without an audio track, or one that cannot be read, writes
     * nothing.
     */
    public static void extract(String source, String startMs, String durationMs, String outPath) {
        try {
            Movie movie = MovieCreator.build(source);
            Track audio = null;
            for (Track track : movie.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    audio = track;
                    break;
                }
            }
            if (audio == null) {
                return;
            }
            long timescale = audio.getTrackMetaData().getTimescale();
            // Converts to the track's own time units. Example: a timescale of 44100 and a start of
            // 2000 ms give 88200.
            long from = Long.parseLong(startMs) * timescale / 1000;
            long to = from + Long.parseLong(durationMs) * timescale / 1000;
            long time = 0;
            int fromSample = 0;
            int toSample = 0;
            // fromSample counts the samples that start before from, so it is the first index kept;
            // toSample likewise is the exclusive end index. Example: 1024-unit samples, from 88200
            // and to 220500 give fromSample 87 and toSample 216.
            for (long sampleDuration : audio.getSampleDurations()) {
                if (time < from) {
                    fromSample++;
                }
                if (time < to) {
                    toSample++;
                }
                time += sampleDuration;
            }
            Movie clip = new Movie();
            clip.addTrack(new ClippedTrack(audio, fromSample, toSample));
            Container container = new DefaultMp4Builder().build(clip);
            // Opened only after the container is built, and closed in finally even when the write
            // fails.
            FileOutputStream out = new FileOutputStream(outPath);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e("AudioExtractor", "extraction failed", e);
        }
    }
}
