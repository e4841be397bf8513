/*
 * Fills a horizontal scroll view with one centred text tab per page of a ViewPager. setViewPager
 * builds the tabs from the adapter's titles, wires each tab's click to the pager and listens for
 * page changes. Both a tab click, through the pager's page change, and the initial call land in
 * selectTab, which bolds the active tab and scrolls it towards the middle.
 */
package serenity.layout.view.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the pager's adapter. A tap on a
 * tab opens its page; the tab of the page shown is bold and kept in sight.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    final LinearLayout tabStrip;
    ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport the strip is stretched to the view's width, so a few weighted tabs
        // share the full width while many tabs overflow and scroll.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        // A listener is added on every call with a non-null pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 16dp to pixels: at density 2.0 this is 32px of side padding and 16px above and
        // below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // A null adapter or one with no pages leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the click goes to whichever pager the
                    // field holds then.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with wrap-content width splits any spare width equally between tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page at once, since onPageSelected only fires on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    protected void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab sits centred: a tab at left 300 and width 100 in a view 400 wide
            // gives scrollTo(300 - 150) = 150. A position with no tab, such as one past the end,
            // gives no child, so nothing scrolls.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
