/*
 * Binds a MarketListOptions item to a SortView and forwards the user's choice to the hosting
 * fragment, which has to implement Sortable.
 */
package de.jalnora.boersennews.market.list;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;

import de.jalnora.boersennews.R;

public class MarketListOptionsViewHolder extends RecyclerView.ViewHolder<MarketListOptions> implements SortView.Listener {

    public static final int VIEW_TYPE = 10033;

    SortView sortView;

    public MarketListOptionsViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        sortView = view.findViewById(R.id.sort_view);
    }

    @Override
    public void bind(MarketListOptions data) {
        // This holder registers itself as the listener, so selections come back through
        // onSortOptionSelected.
        sortView.setSortOptionList(getParentFragmentManager(), getString(R.string.market_list_sort),
                data.getSortOptionList(), this);
        sortView.setSelectedOption(data.getSortOption());
        sortView.setAutoUpdateEnabled(false);
    }

    @Override
    public void onSortOptionSelected(SortOption option) {
        // The cast throws ClassCastException if the owning fragment does not implement Sortable.
        Sortable sortable = (Sortable) getFragment();
        sortable.onSortOptionSelected(option);
    }
}
