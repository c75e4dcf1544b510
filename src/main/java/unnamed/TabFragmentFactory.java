/*
 * Passes the position straight to CreationListFragment.newInstance, so any position other than 0
 * gives the ringtone list; the context is unused.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import slideshow.videotomp3.videotoaudioconverter.CreationListFragment;

/**
 * The page of My Creation at a position: 0 the music list, 1 the ringtone list.
 */
public class TabFragmentFactory {

    public static Fragment createFragment(int position, Context context) {
        return CreationListFragment.newInstance(position);
    }
}
