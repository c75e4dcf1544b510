/*
 * Runs the home screen: a full-screen activity with two swipeable tabs whose fragments come from
 * TabFragmentFactory, plus two popup menus of file actions. onCreate makes sure the storage
 * folders exist, builds the menus and wires the tab strip to the ViewPager. The menu listeners act
 * on the shared fields filePath, position and shareUri, so those must hold the chosen file before
 * an action is picked. Delete goes to a helper class, while share and set-as-ringtone run here in
 * shareFile and setAsRingtone.
 */
package slideshow.videotomp3.videotoaudioconverter;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adome.tab.view.slider.SlidingTabLayout;

import java.io.File;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

import unnamed.MusicFileHelper;
import unnamed.RingtoneFileHelper;
import unnamed.MenuItem;
import unnamed.ItemMenu;
import unnamed.TabFragmentFactory;
import unnamed.PagerHolder;

public class MainHome extends AppCompatActivity {
    /**
     * Actions menu for the Music tab: Edit, Delete and Share.
     */
    ItemMenu musicMenu;
    /**
     * Actions menu for the Ringtones tab: the same three actions plus Set as Ringtone.
     */
    ItemMenu ringtoneMenu;
    /**
     * Path of the file the menu actions work on; read by the delete and ringtone handlers.
     */
    String filePath;
    /**
     * File to share; shareFile turns its string form back into a file path.
     */
    Uri shareUri;
    /**
     * Passed together with filePath to the delete helpers.
     */
    int position;
    TextView toolbarTitle;
    private ImageView backIcon;
    private FrameLayout adContainer;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Tab labels indexed by page position. Its length must stay equal to
     * TabPagerAdapter.pageCount, or getPageTitle will index past the end.
     */
    CharSequence tabTitles[] = {"Music", "Ringtons"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for as long as this activity's window is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_home);
        adContainer = (FrameLayout) findViewById(R.id.adMobView);
        backIcon = (ImageView) findViewById(R.id.icBack);
        // The back icon closes this activity rather than going to another screen.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        // createFolders already makes the music and ringtones folders, so the next two calls find
        // them present and do nothing unless the first attempt failed.
        createFolders();
        createMusicFolder();
        createRingtoneFolder();
        // Ids 1, 2, 4 and 5 are the values the listeners below compare itemId with. The same
        // MenuItem objects are added to both menus.
        MenuItem item1 = new MenuItem(1, "Edit", getResources().getDrawable(R.drawable.ic_edit));
        MenuItem item2 = new MenuItem(2, "Delete", getResources().getDrawable(R.drawable.delete_icon));
        MenuItem item4 = new MenuItem(4, "Share", getResources().getDrawable(R.drawable.share_icon));
        MenuItem item5 = new MenuItem(5, "Set as Ringtone", getResources().getDrawable(R.drawable.make_rington_icn));
        musicMenu = new ItemMenu(this, 1);
        musicMenu.addItem(item1);
        musicMenu.addItem(item2);
        musicMenu.addItem(item4);
        musicMenu.setOnItemSelectedListener(new ItemMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ItemMenu sender, int menuPosition, int itemId) {
                // Marks the chosen row before acting on it. Edit only logs, delete removes
                // filePath through MusicFileHelper, and share hands shareUri to shareFile.
                musicMenu.setSelected(menuPosition);
                if (itemId == 1) {
                    Log.e("", " == edit ==");
                } else if (itemId == 2) {
                    Log.e("", " == delete ==");
                    MusicFileHelper.deleteFile(filePath, position);
                } else if (itemId == 4) {
                    Log.e("", " == share ==");
                    shareFile(shareUri);
                }

            }
        });
        ringtoneMenu = new ItemMenu(this, 1);
        ringtoneMenu.addItem(item1);
        ringtoneMenu.addItem(item2);
        ringtoneMenu.addItem(item4);
        ringtoneMenu.addItem(item5);
        ringtoneMenu.setOnItemSelectedListener(new ItemMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ItemMenu sender, int menuPosition, int itemId) {
                // Same actions as the music menu, except that deletion goes through
                // RingtoneFileHelper and id 5 makes filePath the default ringtone.
                ringtoneMenu.setSelected(menuPosition);
                if (itemId == 1) {
                    Log.e("", " == edit ==");
                } else if (itemId == 2) {
                    Log.e("", " == delete ==");
                    RingtoneFileHelper.deleteFile(filePath, position);

                } else if (itemId == 4) {
                    Log.e("", " == share ==");
                    shareFile(shareUri);
                } else if (itemId == 5) {
                    Log.e("", " == ringtone ==");
                    setAsRingtone(filePath);
                }
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        // Divider and indicator use one colour for every tab; the position argument is ignored.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.line_color);
            }

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.line_color);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter and pager are also stored in PagerHolder's static fields, so code outside
        // this class can reach them.
        PagerHolder.adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(PagerHolder.adapter);
        PagerHolder.pager = viewPager;
        tabLayout.setViewPager(viewPager);
    }

    public void createFolders() {
        // Builds external-storage/folder_name. mkdirs creates any missing parents, and its false
        // result on failure is ignored, so a failed create goes unreported.
        final File foldername = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name));
        if (!foldername.exists()) {
            foldername.mkdirs();
        }
        final File musicFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "music");
        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
        }
        final File ringtoneFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "ringtones");
        if (!ringtoneFolder.exists()) {
            ringtoneFolder.mkdirs();
        }
    }

    public void createMusicFolder() {
        final File musicFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "music");
        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
        }
    }

    public void createRingtoneFolder() {
        final File ringtoneFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "ringtones");
        if (!ringtoneFolder.exists()) {
            ringtoneFolder.mkdirs();
        }
    }

    /**
     * Supplies the two tab fragments, building each page on demand in getItem.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        final int pageCount = 2;


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that no page keeps its position. After
            // notifyDataSetChanged it therefore removes and re-adds every page instead of keeping
            // the current ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 reach the factory. Any other position returns null, and
            // getCount's value of 2 keeps the ViewPager from asking for one.
            switch (position) {

                case 0:
                case 1:
                    return TabFragmentFactory.createFragment(position, getApplicationContext());
                default:
                    break;
            }
            return null;
        }
    }

    public void doNothing(String filePath) {

    }

    /**
     * Uri of the last file shared; overwritten on each shareFile call.
     */
    private Uri fileUri;

    public void shareFile(Uri fileUrl) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("audio/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : "
                    + "https://play.google.com/store/apps/details?id=" + getPackageName());
            // From Android M onward the file is exposed through this FileProvider authority; older
            // versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fileUri = FileProvider.getUriForFile(
                        MainHome.this,
                        "ultron.editor.video.videotoaudio.converter.videotomp3.provider",
                        new File(String.valueOf(fileUrl)));
            } else {
                fileUri = Uri.fromFile(new File(String.valueOf(fileUrl)));
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(sendIntent, "Share File"));

        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Can't share this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void setAsRingtone(String filepath) {
        // Example: /storage/App/ringtones/tone.mp3 gives fileName tone.mp3 and songName tone. A
        // name with no dot makes lastIndexOf return -1, so substring throws; this happens before
        // the try and is not caught.
        String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
        String songName = fileName.substring(0, fileName.lastIndexOf("."));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filepath);
        values.put(MediaStore.MediaColumns.TITLE, songName);
        // File.length returns 0 when the file is missing, so a bad path still gets a row with size
        // 0.
        values.put(MediaStore.MediaColumns.SIZE, new File(filepath).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            // The old row for the same path is deleted first, so the insert makes one fresh row
            // flagged as a ringtone rather than a duplicate.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
            // The new row's Uri becomes the device's default ringtone. The toast appears only if
            // nothing above threw; any error is only logged.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getApplicationContext(), "Rington Appliyed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
        }
    }

}
