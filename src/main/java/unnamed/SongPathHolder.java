/*
 * A plain mutable holder for one path string; songPath is null until setSongPath is called.
 */
package unnamed;

/**
 * Holds the path of the file whose audio is extracted.
 */
public class SongPathHolder {
    private String songPath;

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }
}
