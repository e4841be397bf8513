/*
 * Feeds a mixed list of quotes, section headers, market volume rows and spacers into the shared
 * base adapter. It picks a view type from each item's class and builds the matching holder and
 * layout for that type. QuoteDiff tells the base adapter's diffing which items are the same entry
 * and when their shown content has changed. Item types not handled here go to the base adapter in
 * both methods.
 */
package de.jalnora.boersennews.market.quote;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.adapter.BaseDiff;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

import java.util.Objects;

public class QuoteListAdapter extends BaseAdapter {

    public QuoteListAdapter(final Fragment fragment) {
        super(fragment, new QuoteDiff());
    }

    @Override
    public int getItemViewType(int position) {

        final Object item = getItem(position);
        if (item instanceof Quote) {
            return QuoteViewHolder.VIEW_TYPE;
        } else if (item instanceof SectionHeader) {
            return SectionHeaderViewHolder.VIEW_TYPE;
        } else if (item instanceof MarketVolume) {
            return MarketVolumeViewHolder.VIEW_TYPE;
        } else if (item instanceof Space) {
            return SpaceViewHolder.VIEW_TYPE;
        }
        // Unrecognised item classes go to the base class, which then has to create their holders
        // as well.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case QuoteViewHolder.VIEW_TYPE:
                // Inflating with the parent but with attach set to false gives the row proper
                // layout params while leaving the attaching to the RecyclerView.
                viewHolder = new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quote,
                        parent, false), this);
                break;
            case SectionHeaderViewHolder.VIEW_TYPE:
                viewHolder = new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.section_header, parent, false), this);
                break;
            case SpaceViewHolder.VIEW_TYPE:
                viewHolder = new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space, parent, false), this);
                break;
            case MarketVolumeViewHolder.VIEW_TYPE:
                viewHolder = new MarketVolumeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_volume, parent, false), this);
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public static class QuoteDiff extends BaseDiff {

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Two quotes count as unchanged when their narrow hashes match. Only marketplace name,
            // time, price, last volume, bid and ask with their volumes, and total volume take
            // part, so a change to a field such as open or high alone does not rebind the row.
            if (oldItem instanceof Quote && newItem instanceof Quote) {
                final Quote oldQuote = (Quote) oldItem;
                final Quote newQuote = (Quote) newItem;
                return getHash(oldQuote) == getHash(newQuote);
            } else {
                return super.areContentsTheSame(oldItem, newItem);
            }
        }

        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            if (oldItem instanceof Quote && newItem instanceof Quote) {
                // Quotes are the same entry when their marketplaces have the same id. A missing
                // marketplace is replaced by a new empty one, so the id of an empty MarketPlace
                // decides.
                return ((Quote) oldItem).getMarketPlace().getId() == ((Quote) newItem)
                        .getMarketPlace().getId();
            } else {
                return super.areItemsTheSame(oldItem, newItem);
            }
        }

        /**
         * Objects.hash boxes each value and combines them in order. Equal values always give equal
         * hashes, but different values can in rare cases share one.
         */
        protected int getHash(final Quote quote) {
            return Objects.hash(
                    quote.getMarketPlace().getName(),
                    quote.getActDatetime(),
                    quote.getActQuote(),
                    quote.getLastVolume(),
                    quote.getLastAsk(),
                    quote.getLastAskVolume(),
                    quote.getLastBid(),
                    quote.getLastBidVolume(),
                    quote.getTotalVolume());
        }
    }
}
