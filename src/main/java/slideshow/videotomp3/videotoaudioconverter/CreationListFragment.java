/*
 * Lists the file names of one external-storage folder, chosen by the tab argument, and hands a
 * tapped file to the hosting MainHome's menu. onCreate refills the static list of MusicFileHelper
 * or RingtoneFileHelper in place, so the adapter and the helpers' delete methods share one list
 * and its indices. The host activity must be a MainHome.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

import unnamed.MusicFileHelper;
import unnamed.RingtoneFileHelper;

/**
 * A page of My Creation: tab 0 lists the music folder, tab 1 the ringtones folder; a tap on a file
 * opens that tab's menu for it.
 */
public class CreationListFragment extends ListFragment {
    /**
     * Full folder path with no trailing slash; file names are appended after a slash.
     */
    private String folder;
    private ArrayList<String> files;

    public static CreationListFragment newInstance(int tab) {
        CreationListFragment fragment = new CreationListFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isMusic() {
        // Any tab value other than 0 selects the ringtones folder.
        return getArguments().getInt("tab") == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name) + "/"
                + (isMusic() ? "music" : "ringtones");
        files = isMusic() ? MusicFileHelper.files : RingtoneFileHelper.files;
        // Cleared in place rather than replaced, because the helper classes hold this same list
        // object.
        files.clear();
        String[] names = new File(folder).list();
        // File.list returns null when the folder is missing or cannot be read, and the list then
        // stays empty.
        if (names != null) {
            // Sorted by name, so list positions match the order shown.
            Arrays.sort(names);
            Collections.addAll(files, names);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, files));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MainHome home = (MainHome) getActivity();
        // The position stored here is the index into the helper's list, which is what deleteFile
        // expects.
        home.filePath = folder + "/" + files.get(position);
        home.position = position;
        // shareFile makes a File of this uri's text, so it is the plain path.
        home.shareUri = Uri.parse(home.filePath);
        (isMusic() ? home.musicMenu : home.ringtoneMenu).show(v);
    }
}
