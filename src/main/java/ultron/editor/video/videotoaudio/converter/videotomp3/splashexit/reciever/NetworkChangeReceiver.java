/*
 * A receiver bound to one StartActivity that calls its loadContent on every broadcast, whatever
 * the intent's action or extras.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity.StartActivity;

/**
 * Reloads the start screen's content on each connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Held for as long as the receiver itself lives.
     */
    private final StartActivity activity;

    public NetworkChangeReceiver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadContent();
    }
}
