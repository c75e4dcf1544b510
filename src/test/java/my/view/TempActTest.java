/*
 * Robolectric smoke test for TempAct: it builds the activity through its full setup, then checks
 * that the content frame holds exactly one child, meaning a single root view was set.
 */
package my.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempActTest {

    @Test
    public void showsActivityTemp() {
        TempAct act = Robolectric.buildActivity(TempAct.class).setup().get();
        assertEquals(1, ((ViewGroup) act.findViewById(android.R.id.content)).getChildCount());
    }
}
