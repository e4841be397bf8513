/*
 * List adapter for market search results. It maps each item's class to a view type and inflates
 * the matching view holder, passing itself to each holder. Supported items are section headers,
 * investor ads (big or medium by importance), instruments, more links, spaces, descriptions and
 * missing-instrument placeholders. The nested diff decides which rows changed between submitted
 * lists: instruments are compared by id and by their shown fields, and all other items by
 * hashCode.
 */
package de.jalnora.boersennews.search.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.link.MoreLinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.InvestorAdViewHolder;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.missing.MissingInstrumentDummy;
import de.jalnora.boersennews.market.instrument.missing.MissingInstrumentViewHolder;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.description.DescriptionViewHolder;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

import java.util.Objects;

public class MarketSearchResultAdapter extends RecyclerView.Adapter {

	public MarketSearchResultAdapter(Fragment fragment) {
		super(fragment, new MarketSearchResultDiff(fragment.getContext()));
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof SectionHeader) {
			return SectionHeaderViewHolder.VIEW_TYPE;
		} else if (item instanceof InvestorAd) {
			// Ads with HIGH importance use the big layout; every other importance uses the medium
			// one.
			return ((InvestorAd) item).getImportance() == InvestorAd.Importance.HIGH ? InvestorAdViewHolder.VIEW_TYPE_BIG : InvestorAdViewHolder.VIEW_TYPE_MEDIUM;
		} else if (item instanceof Instrument) {
			return MarketSearchResultViewHolder.VIEW_TYPE;
		} else if (item instanceof MoreLink) {
			return MoreLinkViewHolder.VIEW_TYPE;
		} else if (item instanceof Space) {
			return SpaceViewHolder.VIEW_TYPE;
		} else if (item instanceof Description) {
			return DescriptionViewHolder.VIEW_TYPE;
		} else if (item instanceof MissingInstrumentDummy) {
			return MissingInstrumentViewHolder.VIEW_TYPE;
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each case inflates its layout with parent for layout parameters but without attaching
		// it, because the RecyclerView attaches the view itself. A view type with no case returns
		// null.
		switch (viewType) {
			case MarketSearchResultViewHolder.VIEW_TYPE:
				return new MarketSearchResultViewHolder(LayoutInflater.from(parent.getContext())
																	  .inflate(R.layout.market_search_result, parent, false), this);
			case MoreLinkViewHolder.VIEW_TYPE:
				return new MoreLinkViewHolder(LayoutInflater.from(parent.getContext())
															.inflate(R.layout.more_link, parent, false), this);
			case SectionHeaderViewHolder.VIEW_TYPE:
				return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext())
																 .inflate(R.layout.section_header, parent, false), this);
			case SpaceViewHolder.VIEW_TYPE:
				return new SpaceViewHolder(LayoutInflater.from(parent.getContext())
														 .inflate(R.layout.space, parent, false), this);
			case DescriptionViewHolder.VIEW_TYPE:
				return new DescriptionViewHolder(LayoutInflater.from(parent.getContext())
															   .inflate(R.layout.description, parent, false), this);
			case MissingInstrumentViewHolder.VIEW_TYPE:
				return new MissingInstrumentViewHolder(LayoutInflater.from(parent.getContext())
																	 .inflate(R.layout.missing_instrument_cell, parent, false), this);
			case InvestorAdViewHolder.VIEW_TYPE_MEDIUM:
				return new InvestorAdViewHolder(LayoutInflater.from(parent.getContext())
															  .inflate(R.layout.investor_ad_medium, parent, false), this);
			case InvestorAdViewHolder.VIEW_TYPE_BIG:
				return new InvestorAdViewHolder(LayoutInflater.from(parent.getContext())
															  .inflate(R.layout.investor_ad_big, parent, false), this);
		}
		return null;
	}

	/**
	 * Keeping the application context means the diff holds no reference to the fragment's
	 * activity.
	 */
	public static class MarketSearchResultDiff extends RecyclerView.Diff {

		Context context;

		public MarketSearchResultDiff(Context context) {
			this.context = context.getApplicationContext();
		}

		@Override
		public boolean areContentsTheSame(Object oldItem, Object newItem) {
			if (oldItem instanceof Instrument && newItem instanceof Instrument) {
				Instrument oldInstrument = (Instrument) oldItem;
				Instrument newInstrument = (Instrument) newItem;
				return Objects.hash(oldInstrument.getShortestName(), oldInstrument.getDescription(context), oldInstrument.getQuote().getPerformanceRelative1d())
				== Objects.hash(newInstrument.getShortestName(), newInstrument.getDescription(context), newInstrument.getQuote().getPerformanceRelative1d());
			}
			return oldItem.hashCode() == newItem.hashCode();
		}

		@Override
		public boolean areItemsTheSame(Object oldItem, Object newItem) {
			if (oldItem instanceof Instrument && newItem instanceof Instrument) {
				Instrument oldInstrument = (Instrument) oldItem;
				Instrument newInstrument = (Instrument) newItem;
				return oldInstrument.getId() == newInstrument.getId();
			}
			return oldItem.hashCode() == newItem.hashCode();
		}
	}
}
