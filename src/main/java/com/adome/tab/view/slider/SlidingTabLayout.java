/*
 * Builds one centred TextView tab per page of a ViewPager's adapter and draws a sliding indicator
 * under them and thin dividers between them. setViewPager fills the row and registers a
 * page-change listener that writes selectedPosition and selectionOffset and then invalidates.
 * onDraw reads those two fields to place the indicator between the current tab and the next. A
 * colorizer must be set before the first draw with tabs, since onDraw asks it for every colour.
 * setDistributeEvenly affects only tabs built by a later setViewPager call.
 */
package com.adome.tab.view.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager: one tab per page titled by the adapter, a tap selects that page,
 * the current tab is underlined in the colorizer's indicator colour and the tabs are parted by its
 * divider colour.
 */
public class SlidingTabLayout extends LinearLayout {

    /** Colours for the tab at a position: the indicator under it and the divider after it. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Reused for every rectangle; its colour is reset before each draw.
     */
    private final Paint paint = new Paint();
    /**
     * Pixels per dp, so the 12 dp padding, 3 dp indicator and 1 dp dividers scale with the screen.
     */
    private final float density;
    private boolean distributeEvenly;
    private TabColorizer colorizer;
    private int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way the pager has scrolled from selectedPosition towards the
     * next page.
     */
    private float selectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator and dividers would
        // never appear.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops tabs left by an earlier call, so calling this again does not append a second row.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Example: at density 2 the padding is 24 px on every side.
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index for the click listener, since i keeps changing as the loop
            // runs.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // With even distribution every tab has zero width and weight 1, so the tabs share the
            // row equally; otherwise each tab is as wide as its title.
            addView(tab, distributeEvenly ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Places the indicator on the pager's current page before any scroll event arrives.
        selectedPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a scroll, position is the page at the left of the viewport and
                // positionOffset is how far past it the pager is; onDraw interpolates between
                // them.
                selectedPosition = position;
                selectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                selectionOffset = 0;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // The indicator slides from the current tab towards the next one while the pager scrolls.
        View tab = getChildAt(selectedPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: the current tab spans 0 to 100 and the next spans 100 to 220, with offset 0.5,
        // so left becomes 50 and right becomes 160. The last tab has no next tab, so it is never
        // interpolated.
        if (selectionOffset > 0 && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        paint.setColor(colorizer.getIndicatorColor(selectedPosition));
        // A 3 dp bar along the bottom edge of the row.
        canvas.drawRect(left, height - 3 * density, right, height, paint);
        // Draws count - 1 dividers, one at the right edge of every tab but the last. Each is 1 dp
        // wide and covers the middle half of the height.
        for (int i = 0; i < count - 1; i++) {
            paint.setColor(colorizer.getDividerColor(i));
            float x = getChildAt(i).getRight();
            canvas.drawRect(x - density / 2, height / 4f, x + density / 2, height * 3 / 4f, paint);
        }
    }
}
