/*
 * Maps portfolio list items to row layouts: getItemViewType classifies each item by its runtime
 * type, and onCreateViewHolder inflates the matching layout and view holder for that code, handing
 * every other code to BaseAdapter. The two methods must agree on the codes, so a new item type
 * needs a branch in both.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPositionViewHolder;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

public class PortfolioAdapter extends BaseAdapter {

    public PortfolioAdapter(Fragment parent) {
        super(parent, new PortfolioDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // 2012: portfolio header, 2011: portfolio position
        if (item instanceof Portfolio) {
            // The literal 2012 is repeated as a case in onCreateViewHolder; changing one without
            // the other sends header rows to the base adapter's default holder.
            return 2012;
        } else if (item instanceof PortfolioPosition) {
            return PortfolioPositionViewHolder.VIEW_TYPE;
        }

        // Items of any other type fall back to the base adapter's own classification.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case PortfolioPositionViewHolder.VIEW_TYPE:
                viewHolder = new PortfolioPositionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_position, parent, false), this);
                break;
            case 2012:
                viewHolder = new PortfolioHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_header, parent, false), this);
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }
}
