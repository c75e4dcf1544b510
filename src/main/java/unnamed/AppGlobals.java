/*
 * Plain static fields, so any screen can read or overwrite them, and they last as long as the
 * process.
 */
package unnamed;

/**
 * Values shared between the screens: the video picked when the list is opened from home, and the
 * app's own folder, whose outputs the video list leaves out.
 */
public class AppGlobals {
    public static String selectedVideoPath = "";
    public static String excludedFolder = "VideoToMp3";
}
