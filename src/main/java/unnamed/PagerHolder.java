/*
 * Static references that stay null until assigned; MusicFileHelper.delete calls
 * notifyDataSetChanged on adapter.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * My Creation's pager and its adapter, so the file helpers can refresh the pages.
 */
public class PagerHolder {
    public static PagerAdapter adapter;
    public static ViewPager pager;
}
