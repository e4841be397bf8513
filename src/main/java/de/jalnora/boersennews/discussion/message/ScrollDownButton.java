/*
 * Round button that fades in while the last list item is off screen and fades out once it is
 * visible. register hooks it to a list's scroll events and makes a tap scroll to the bottom.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.OnScrollListener;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class ScrollDownButton extends RoundIcon implements OnScrollListener.Callback {

	public ScrollDownButton(Context context) {
		super(context);
	}

	public ScrollDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void hideScrollDownButton() {
		// Fades only when the state changes, so repeated scroll events do not restart the
		// animation.
		if (getVisibility() == VISIBLE) {
			LayoutAnimator.get().fadeOut(this, getResources().getInteger(R.integer.animation_duration));
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView) {
		// Assumes a LinearLayoutManager; any other manager fails the cast.
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		final int itemCount = recyclerView.getAdapter().getItemCount();
		// For 10 items with position 7 last visible, 9 > 7 shows the button; at position 9 it
		// hides. With no items, -1 is not greater than the no-position value -1, so it hides.
		if (itemCount - 1 > lastVisibleItemPosition) {
			showScrollDownButton();
		} else {
			hideScrollDownButton();
		}
	}

	public void register(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(new OnScrollListener(this));
		setOnClickListener((v) -> {
			recyclerView.scrollToBottom(true);
		});
	}

	protected void showScrollDownButton() {
		if (getVisibility() != VISIBLE) {
			LayoutAnimator.get().fadeIn(this, getResources().getInteger(R.integer.animation_duration));
		}
	}
}
