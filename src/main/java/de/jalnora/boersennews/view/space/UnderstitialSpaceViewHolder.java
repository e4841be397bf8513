/*
 * List row that acts as a see-through gap: touches on it are relayed to the view held by its
 * UnderstitialSpace item, shifted by how far the news content has scrolled.
 */
package de.jalnora.boersennews.view.space;

import android.annotation.SuppressLint;
import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.news.detail.NewsDetailAdapter;

public class UnderstitialSpaceViewHolder extends RecyclerView.ViewHolder<UnderstitialSpace> {

    public static final int VIEW_TYPE = 9970;

    public UnderstitialSpaceViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bind(UnderstitialSpace data) {
        itemView.setOnTouchListener((view, event) -> {
            NewsDetailAdapter adapter = (NewsDetailAdapter) getAdapter();
            // The event is moved down by news height minus scroll, e.g. 1200 - 300 = 900, and
            // moved back after dispatch so the list keeps the original coordinates.
            int padding = adapter.getNewsHeight() - adapter.getScrollY();
            event.offsetLocation(0, padding);
            boolean handled = data.getUnderlyingView().dispatchTouchEvent(event);
            event.offsetLocation(0, -padding);
            return handled;
        });
    }

}
