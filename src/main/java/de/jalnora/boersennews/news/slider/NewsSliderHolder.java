/*
 * Shows one ItemSlider as a horizontal, page-snapping carousel with a position indicator, and
 * advances it on a timer. bind attaches a new NewsSliderAdapter, restores the page saved in the
 * slider and starts the Repeater with onAutoScroll. Scrolls pass through onScroll, which writes
 * the settled page back into the slider, moves the indicator and restarts the Repeater. The
 * Repeater is stopped on rebind and on detach, and destroyed with the fragment's view lifecycle.
 */
package de.jalnora.boersennews.news.slider;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.galdato.serenity4.app.timing.Repeater;
import com.galdato.serenity4.view.list.LinearSmoothScroller;
import com.galdato.serenity4.view.list.OnScrollListener;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.slider.ItemSlider;
import de.jalnora.boersennews.view.slider.SliderPositionIndicator;

public class NewsSliderHolder extends RecyclerView.ViewHolder<ItemSlider> implements LifecycleObserver {

    public static final float AUTO_SCROLL_SPEED = 400f / 1000f;
    public static final int AUTO_SCROLL_DELAY = 5;
    public static final int VIEW_TYPE = 2006;

    RecyclerView recyclerView;
    OnScrollListener onScrollListener;
    SliderPositionIndicator sliderPositionIndicator;
    /**
     * Created without a task; bind sets the runnable for the current slider before it starts.
     */
    Repeater repeater = new Repeater(null);

    public NewsSliderHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        Fragment fragment = adapter.getFragment();
        if (fragment != null) {
            // Observing the view lifecycle lets onDestroy release the repeater when the fragment's
            // view goes away.
            fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
        }
        // 0 = horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        recyclerView = view.findViewById(R.id.slider);
        recyclerView.setLayoutManager(layoutManager);

        // PagerSnapHelper settles a fling or drag on a single page, which leaves one item
        // completely visible, the state onScroll waits for.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        sliderPositionIndicator = view.findViewById(R.id.indicator);
    }

    protected void onAutoScroll(ItemSlider itemSlider) {
        int pos = itemSlider.getPosition(getContext());
        // Moves one page past the stored position and wraps after the last: with 4 items, 1
        // becomes 2 and 3 becomes 0.
        pos = pos < itemSlider.size() - 1 ? pos + 1 : 0;

        androidx.recyclerview.widget.RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext(), AUTO_SCROLL_SPEED);
        smoothScroller.setTargetPosition(pos);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        repeater.onDestroy();
    }

    protected void onScroll(ItemSlider itemSlider) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Acts only when the first and last completely visible positions match. For example, after
        // snapping to the third page both are 2, so 2 is saved in the slider, the indicator moves
        // and the timer restarts.
        if (pos == layoutManager.findLastCompletelyVisibleItemPosition()) {
            itemSlider.setPosition(getContext(), pos);
            sliderPositionIndicator.setPosition(pos);
            repeater.restart();
        }
    }

    @Override
    public void onViewDetached() {
        repeater.stop();
    }

    protected void updateOnScrollListener(ItemSlider itemSlider) {
        // Replaces the old listener rather than adding another, so a recycled holder keeps one
        // listener, bound to the slider of its latest bind instead of writing positions into an
        // earlier slider.
        recyclerView.removeOnScrollListener(onScrollListener);
        onScrollListener = new OnScrollListener(view -> onScroll(itemSlider));
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void bind(ItemSlider itemSlider) {
        // Stopped first so the runnable of a previously bound slider cannot fire while the new one
        // is set up.
        repeater.stop();
        RecyclerView.Adapter adapter = new NewsSliderAdapter(getFragment());
        recyclerView.setAdapter(adapter);
        adapter.submitList(itemSlider);
        sliderPositionIndicator.setItemCount(itemSlider.size());
        updateOnScrollListener(itemSlider);
        // Jumps without animation to the page saved in the slider, so a rebound slider resumes
        // where it was left.
        recyclerView.scrollToPosition(itemSlider.getPosition(getContext()));
        repeater.setRunnable(() -> onAutoScroll(itemSlider)).every(AUTO_SCROLL_DELAY).start();
    }

}
