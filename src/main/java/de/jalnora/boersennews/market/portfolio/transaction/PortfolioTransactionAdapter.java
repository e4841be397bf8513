/*
 * RecyclerView adapter for a mixed list of section headers, portfolio transactions, portfolio
 * orders and more links. getItemViewType maps each item class to its holder's VIEW_TYPE, and
 * onCreateViewHolder inflates the matching layout. The clickableItems flag reaches only the order
 * and transaction holders. TransactionDiff compares transactions by id for identity and by a hash
 * of their values for content.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.link.MoreLinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrder;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrderViewHolder;
import de.jalnora.boersennews.view.adapter.BaseDiff;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

import java.util.Objects;

public class PortfolioTransactionAdapter extends RecyclerView.Adapter {
	
	/**
	 * Defaults to true; only the two-argument constructor can change it.
	 */
	boolean clickableItems = true;
	
	
	public PortfolioTransactionAdapter(final Fragment fragment) {
		super(fragment, new BaseDiff());
	}
	
	
	public PortfolioTransactionAdapter(final Fragment fragment, boolean clickableItems) {
		super(fragment, new BaseDiff());
		this.clickableItems = clickableItems;
	}
	
	
	/**
	 * The checks run in order, so an item matching several classes takes the first; an item of any
	 * other class gets 0.
	 */
	@Override
	public int getItemViewType(int position) {
		final Object item = getItem(position);
		
		if (item instanceof SectionHeader)
			return SectionHeaderViewHolder.VIEW_TYPE;
		
		else if (item instanceof PortfolioTransaction)
			return PortfolioTransactionViewHolder.VIEW_TYPE;
		
		else if (item instanceof PortfolioOrder)
			return PortfolioOrderViewHolder.VIEW_TYPE;
		
		else if (item instanceof MoreLink)
			return MoreLinkViewHolder.VIEW_TYPE;
		
		return 0;
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Transaction items land in the default branch, as does any view type the three cases do
		// not match, so an unknown type still gets a transaction holder.
		switch (viewType) {
			
			case SectionHeaderViewHolder.VIEW_TYPE:
				return new SectionHeaderViewHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false),
						this
				);
			
			case MoreLinkViewHolder.VIEW_TYPE:
				return new MoreLinkViewHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.more_link, parent, false),
						this
				);
			
			case PortfolioOrderViewHolder.VIEW_TYPE:
				return new PortfolioOrderViewHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_order, parent, false),
						this, clickableItems
				);
			default:
				return new PortfolioTransactionViewHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_transaction, parent, false),
						this, clickableItems
				);
		}
	}
	
	
	public static class TransactionDiff extends RecyclerView.Diff<PortfolioTransaction> {
		
		/**
		 * getCount drops the sign, but getType keeps the direction in the hash, so a buy and a
		 * sell of the same size hash differently.
		 */
		protected int getHash(final PortfolioTransaction transaction) {
			return Objects.hash(
					transaction.getInstrument().getShortestName(),
					transaction.getType(),
					transaction.getCount(),
					transaction.getMarketPlace().getId(),
					transaction.getTime(),
					transaction.getQuote(),
					transaction.getAbsolutePerformance()
			);
		}
		
		
		@Override
		public boolean areContentsTheSame(final PortfolioTransaction transaction1, final PortfolioTransaction transaction2) {
			// Equal hashes are taken as equal contents, so the row is not rebound.
			return getHash(transaction1) == getHash(transaction2);
		}
		
		
		@Override
		public boolean areItemsTheSame(final PortfolioTransaction transaction1, final PortfolioTransaction transaction2) {
			// Matching ids mean the same transaction, so a changed transaction keeps its row and
			// is only rebound.
			return transaction1.getId() == transaction2.getId();
		}
	}
	
}
