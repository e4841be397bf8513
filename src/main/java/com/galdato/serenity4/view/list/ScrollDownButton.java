/*
 * Round icon that fades in while rows remain below the last visible one and fades out once the
 * last row is visible. A tap scrolls the list to the bottom with animation. register attaches the
 * button as a scroll callback and sets its click action, and every scroll event repeats the
 * visibility check.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.view.button.RoundIcon;

public class ScrollDownButton extends RoundIcon implements OnScrollListener.Callback {

    public static final int ANIMATION_DURATION = 150;

    public ScrollDownButton(Context context) {
        super(context);
    }

    public ScrollDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fades out only when currently visible, so repeated scroll events do not restart the
     * animation; showScrollDownButton checks the opposite way.
     */
    protected void hideScrollDownButton() {

        if (getVisibility() == View.VISIBLE) {
            LayoutAnimator.get().fadeOut(this, ANIMATION_DURATION);
        }

    }

    /**
     * The button is shown while the last item index, which is the count minus 1, is past the
     * position from findLastVisibleItemPosition. Example: with 30 items and
     * findLastVisibleItemPosition returning 20, 29 > 20, so the button shows.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView) {

        // Assumes the list uses a LinearLayoutManager, as with() installs by default.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int lastItemPosition = recyclerView.getAdapter().getItemCount() - 1;

        if (lastItemPosition > lastVisiblePosition) {
            showScrollDownButton();
        } else {
            hideScrollDownButton();
        }

    }

    /**
     * Each call adds another scroll listener and replaces the click action.
     */
    public void register(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new OnScrollListener(this));

        setOnClickListener(v -> {
            recyclerView.scrollToBottom(true);
        });
    }

    protected void showScrollDownButton() {

        if (getVisibility() != View.VISIBLE) {
            LayoutAnimator.get().fadeIn(this, ANIMATION_DURATION);
        }

    }
}
