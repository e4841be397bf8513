/*
 * A recycler row that shows an ActionList inside an ActionBar and rebuilds the bar's actions on
 * each bind.
 */
package com.galdato.serenity4.view.actionbar;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ActionListViewHolder extends RecyclerView.ViewHolder<ActionList> {
    
    /**
     * View type value that identifies this kind of row.
     */
    public static final int VIEW_TYPE = 99001;
    
    ActionBar actionBar;
    View topSeparator, bottomSeparator;

    public ActionListViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        actionBar = (ActionBar) view.findViewById(R.id.action_bar);
        topSeparator = view.findViewById(R.id.top_separator);
        bottomSeparator = view.findViewById(R.id.bottom_separator);
    }

    @Override
    public void bind(ActionList item) {
        // getLayoutPosition gives the row's place in the current layout, so the first row
        // (position 0) hides its top separator and every later row shows it.
        int position = getLayoutPosition();
        topSeparator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A recycled holder may still show an earlier list, so the bar is cleared before filling.
        actionBar.clear();
        for(Action action : item) {
            actionBar.addAction(action);
        }
    }
    
}
