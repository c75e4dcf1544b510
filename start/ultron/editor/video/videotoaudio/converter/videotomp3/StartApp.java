/*
 * Builds StartActivity under Robolectric and dumps its visible view tree to standard output.
 * start() grants permissions and registers the provider before the activity is built, because
 * setup() runs the whole launch lifecycle at once. It then idles the main looper so that work the
 * broadcast or the activity posted there has run before print walks the decor view.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity.StartActivity;
import unnamed.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, under Robolectric: storage permissions granted, the MediaStore
 * stand-in registered, StartActivity launched and told of the network, then prints what the start
 * screen shows. Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This must come before buildActivity, so that any MediaStore query the activity makes
        // during setup() finds the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getString(R.string.app_name) + ": start screen ==");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk. A view that isn't VISIBLE ends its branch, so its children are hidden too.
     * Children of a view with no id keep the parent's indent, so only containers with an id nest
     * the output one level deeper.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of zero or below, such as View.NO_ID (-1), print as an empty name because
        // getResourceEntryName would throw for them.
        String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty() && (view instanceof ImageView || view.isClickable())) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (view.isClickable() ? " (button)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
