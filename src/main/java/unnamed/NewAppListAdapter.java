/*
 * An AppListAdapter with type 0 that forwards its context, list and flag unchanged and inherits
 * all display and click behaviour.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the secondary promoted apps; they look and act as AppListAdapter's.
 */
public class NewAppListAdapter extends AppListAdapter {

    public NewAppListAdapter(Context context, ArrayList<AppItem> appList, boolean flag) {
        super(context, appList, flag, 0);
    }
}
