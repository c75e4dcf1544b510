/*
 * Robolectric tests that StartActivity's ad icon opens a dialog holding a native ad, and that the
 * dialog closes through its close image or through back. Storage permissions are granted before
 * the activity is built, and each test finds the dialog as the latest one shown.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    private static StartActivity tapAdIcon() {
        // Granting storage access first means setup runs with the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.ivAd).performClick();
        return activity;
    }

    @Test
    public void adIconShowsNativeAdDialogThatItsCloseImageCloses() {
        tapAdIcon();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is filled from the loaded ad, whose headline reads "Test ad".
        assertEquals("Test ad", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());

        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesTheAdDialog() {
        tapAdIcon();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
