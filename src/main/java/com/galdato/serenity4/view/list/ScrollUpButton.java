/*
 * Round icon for getting back to an earlier point in a list, either its top or one row chosen by
 * id. Without an id it fades in whenever the list is off the top. With an id it hides while that
 * row is on screen, shows only once the list can scroll no further down, and a tap scrolls to that
 * row. Hiding clears isEnabled, which is kept across state save. After the first hide, the id mode
 * stops updating the button.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.button.RoundIcon;

import icepick.State;

public class ScrollUpButton extends RoundIcon implements OnScrollListener.Callback {

    public static final int ANIMATION_DURATION = 150;

    /**
     * Target row id: 0 means none, and register with an id sets it only while it is still 0.
     */
    int itemId;

    @State
    boolean isEnabled = true;

    public ScrollUpButton(Context context) {
        super(context);
    }

    public ScrollUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollUpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void hideScrollUpButton() {

        if (getVisibility() == View.VISIBLE) {
            LayoutAnimator.get().fadeOut(this, ANIMATION_DURATION);

            isEnabled = false;
        }

    }

    protected void onButtonClick(RecyclerView recyclerView) {
        RecyclerViewScroller.get().scrollToItemWithId(recyclerView, itemId, true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView) {

        if (itemId != 0) {
            updateButton(recyclerView);
        } else {
            if (recyclerView.isScrolledToTop()) {
                hideScrollUpButton();
            } else {
                showScrollUpButton();
            }
        }

    }

    /**
     * Top mode: leaves itemId at 0, and each call adds one more listener.
     */
    public void register(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new OnScrollListener(this));

        setOnClickListener(v -> {
            recyclerView.scrollToTop(true);
        });
    }

    public void register(RecyclerView recyclerView, Identifiable identifiable) {
        register(recyclerView, identifiable.getId());
    }

    public void register(RecyclerView recyclerView, int id) {

        if (itemId == 0 && id != 0) {

            itemId = id;

            recyclerView.addOnScrollListener(new OnScrollListener(this));

            setOnClickListener(v -> {
                onButtonClick(recyclerView);
            });
        }

    }

    protected void showScrollUpButton() {

        if (getVisibility() != View.VISIBLE) {
            LayoutAnimator.get().fadeIn(this, ANIMATION_DURATION);
        }

    }

    protected void updateButton(RecyclerView recyclerView) {

        if (isEnabled && recyclerView.getAdapter() != null) {

            int position = Finder.with(recyclerView.getAdapter().getItemList()).findPosition(itemId);

            if (position > -1) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {

                    View view = layoutManager.findViewByPosition(position);
                    // The third-argument true requires the whole row inside the padded area for it
                    // to count as visible.
                    boolean isVisible = view != null && layoutManager.isViewPartiallyVisible(view, true, false);

                    if (isVisible) {
                        hideScrollUpButton();
                    } else {

                        // Shows only when the list cannot scroll further down; otherwise the
                        // button keeps its current visibility.
                        if (!recyclerView.canScrollVertically(1)) {
                            showScrollUpButton();
                        }

                    }

                }
            }
        }

    }
}
