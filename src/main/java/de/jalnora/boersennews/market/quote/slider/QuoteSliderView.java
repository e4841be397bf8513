/*
 * Horizontal carousel of quotes and market place ads that snaps one item at a time and wraps
 * around. For two or more items it submits a padded list with a copy of the last item in front and
 * a copy of the first at the end, so positions shift by one and settling on a copy jumps back to
 * the real item. When scrolling goes idle, the settled item drives the position indicator and the
 * Listener. The collapsed or expanded state lives in the view tag and is stored in
 * SystemSettingsCache. update must run before the position logic, which reads itemList, and
 * setOnScrollListener supplies the listener that onSlideFinish calls.
 */
package de.jalnora.boersennews.market.quote.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.animation.Collapse;
import com.galdato.serenity4.view.animation.Expand;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAd;
import de.jalnora.boersennews.market.marketplace.MarketPlace;
import de.jalnora.boersennews.market.quote.Quote;

import java.util.ArrayList;
import java.util.List;

public class QuoteSliderView extends FrameLayout implements LifecycleObserver {

    /**
     * Persisted flag that is true when the slider was last collapsed; init reads it to restore
     * that state.
     */
    public static final String VISIBILITY_CACHE_KEY = "isQuoteSliderViewCollapsed";

    RecyclerView recyclerView;
    QuoteSliderPositionIndicator indicator;
    RoundIcon toggleIcon;
    /**
     * itemList holds the real items, and fullItemList is what the adapter shows: e.g. [A, B, C]
     * becomes [C, A, B, C, A].
     */
    List<Object> itemList;
    List<Object> fullItemList;
    SystemSettingsCache cache;
    /**
     * Adapter position of the last settled page, used to tell a real page change from a repeated
     * settle.
     */
    int lastPosition;
    boolean isFirstSlide = true;
    Listener listener;
    /**
     * When true, adapter positions are the real indexes plus one because of the leading copy.
     */
    boolean isInfinite;

    public QuoteSliderView(Context context) {
        super(context);
        init();
    }

    public QuoteSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuoteSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shrinks only the recycler view, to the collapsed height dimension, and stores the collapsed
     * state.
     */
    public void collapseSlider(boolean animate) {
        int targetHeight = (int) getResources().getDimension(R.dimen.collapsed_quote_slider_height);
        new Collapse(recyclerView, targetHeight).run(animate);

        setIsCollapsed();
    }

    public void expandSlider(boolean animate) {
        int targetHeight = (int) getResources().getDimension(R.dimen.quote_slider_height);
        new Expand(recyclerView, targetHeight).run(animate);

        setIsExpanded();
    }

    /**
     * Indexes fullItemList, not itemList, because the layout manager reports adapter positions;
     * returns null when there is no list or the position is at or past its end.
     */
    public Object getCurrentItem() {
        int position = getPosition();

        return fullItemList != null && fullItemList.size() > position ? fullItemList.get(position) : null;
    }

    public int getPosition() {
        return recyclerView.getLayoutManager() != null ?
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
    }

    protected void init() {
        cache = new SystemSettingsCache(getContext());

        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.quote_slider, this, true);

        recyclerView = view.findViewById(R.id.slider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        initSliderVisibility();

        // Makes flings settle on one item at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        indicator = view.findViewById(R.id.indicator);

        toggleIcon = view.findViewById(R.id.toggle_icon);
        toggleIcon.setOnClickListener(clickView -> toggleSliderVisibility());
    }

    /**
     * Restores the stored state without animation when the view is built.
     */
    protected void initSliderVisibility() {
        if (cache.getBoolean(VISIBILITY_CACHE_KEY)) {
            collapseSlider(false);
            setIsCollapsed();
        }
        else {
            expandSlider(false);
            setIsExpanded();
        }
    }

    public boolean isCollapsed() {
        return !isExpanded();
    }

    /**
     * The view tag is the state flag: null means expanded and "collapsed" means collapsed.
     */
    public boolean isExpanded() {
        return getTag() == null;
    }

    /**
     * Registered on the fragment's view lifecycle in updateRecyclerView; it drops the views and
     * the listener when that view is destroyed, which is why posted work checks for null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        recyclerView = null;
        indicator = null;
        listener = null;
    }

    public void onSlideFinish(Object item) {
        if (item != null) {
            // Example with [A, B, C]: settling at 4 (the copy of A) jumps to 1 and the indicator
            // gets 0, showing "1 / 3"; settling at 0 (the copy of C) jumps to 3.
            int position = getPosition();
            position = updatePositionIfInfinite(position);
            indicator.setPosition(position - (isInfinite ? 1 : 0));

            boolean positionChanged = position != lastPosition;
            lastPosition = position;

            // Quotes notify only when the page changed, so settling again on the same market place
            // stays silent; ads notify on every settle.
            if (item instanceof Quote && positionChanged) {
                listener.onMarketPlaceSelected(((Quote) item).getMarketPlace());
            }
            else if (item instanceof MarketPlaceAd) {
                listener.onMarketPlaceAdSelected((MarketPlaceAd) item);
            }
        }
    }

    /**
     * The tag and the cache are updated together, so the stored flag matches what the next view
     * restores.
     */
    protected void setIsCollapsed() {
        setTag("collapsed");
        cache.putBoolean(VISIBILITY_CACHE_KEY, true);
    }

    protected void setIsExpanded() {
        setTag(null);
        cache.putBoolean(VISIBILITY_CACHE_KEY, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnScrollListener(Listener listener) {
        this.listener = listener;

        // Calls onSlideFinish once per scroll, when the state returns to idle, for user swipes and
        // smooth scrolls alike.
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    onSlideFinish(getCurrentItem());
                }
            }
        });
    }

    public void slideTo(int position, boolean animate) {
        // Posted so the scroll runs after any pending layout of a just-submitted list; the null
        // check covers onDestroy running before the posted work.
        post(() -> {
            if (recyclerView != null) {
                if (animate) {
                    recyclerView.smoothScrollToPosition(position);
                }
                else {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * The first call jumps without animation and sets the indicator directly; later calls animate
     * only when moving to a page other than the last settled one.
     */
    public void slideTo(MarketPlace marketPlace) {
        int position = getPosition(marketPlace);
        if (isFirstSlide) {
            isFirstSlide = false;

            slideTo(position, false);
            indicator.setPosition(position - (isInfinite ? 1 : 0));
        }
        else if (position == lastPosition) {
            slideTo(position, false);
        }
        else {
            slideTo(position, true);
        }
    }

    public void toggleSliderVisibility() {
        if (isExpanded()) {
            collapseSlider(true);
        }
        else {
            expandSlider(true);
        }
    }

    /**
     * On the first call, updateRecyclerView also creates the adapter and ties this view to the
     * fragment's view lifecycle.
     */
    public void update(Fragment fragment, List<Object> itemList) {
        this.itemList = itemList;

        updateRecyclerView(fragment);
        updateIndicator();
    }

    protected void updateIndicator() {
        // With fewer than two items there is nothing to page through, so the indicator is hidden;
        // the size is set in a posted task, while the visibility changes at once.
        if (itemList.size() >= 2) {
            post(() -> {
                try {
                    indicator.update(itemList.size());
                }
                catch (Exception exception) {
                    // ignored, the indicator may already be released in onDestroy
                }

            });

            indicator.setVisibility(VISIBLE);
        }
        else {
            indicator.setVisibility(GONE);
        }
    }

    protected int updatePositionIfInfinite(int position) {
        if (isInfinite) {
            // The copies sit at 0 and at size + 1, and the real items occupy 1 through size.
            int lastIndex = itemList.size() + 1;
            int firstIndex = itemList.size();

            if (position == 0) {
                slideTo(firstIndex, false);
                position = firstIndex;
            }
            else if (position == lastIndex) {
                slideTo(1, false);
                position = 1;
            }
        }

        return position;
    }

    protected void updateRecyclerView(Fragment fragment) {
        if (recyclerView.getAdapter() == null) {
            fragment.getViewLifecycleOwner()
                    .getLifecycle()
                    .addObserver(this);

                QuoteSliderAdapter adapter = new QuoteSliderAdapter(fragment);
                recyclerView.setAdapter(adapter);
        }

        // Two or more items get the wrap copies; a single item or an empty list is submitted as
        // is.
        fullItemList = new ArrayList<>(itemList);
        if (itemList.size() > 1) {
            fullItemList.add(0, itemList.get(itemList.size() - 1));
            fullItemList.add(itemList.get(0));
            isInfinite = true;
        }
        recyclerView.getAdapter().submitList(fullItemList);
    }

    /**
     * Matches quotes by market place id and returns the adapter position, e.g. B in [A, B, C]
     * gives 2 when wrapping; no match or no list falls back to the first real item.
     */
    public int getPosition(MarketPlace marketPlace) {
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                Object item = itemList.get(i);
                if (item instanceof Quote && ((Quote) item).getMarketPlace().getId() == marketPlace.getId()) {
                    return i + (isInfinite ? 1 : 0);
                }
            }
        }

        return isInfinite ? 1 : 0;
    }

    /**
     * Receives the settled item from onSlideFinish: the market place for a quote page, the ad
     * itself for an ad page.
     */
    public interface Listener {
        void onMarketPlaceSelected(MarketPlace marketPlace);
        void onMarketPlaceAdSelected(MarketPlaceAd marketPlaceAd);
    }

}
