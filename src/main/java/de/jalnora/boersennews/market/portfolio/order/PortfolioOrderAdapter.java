/*
 * Shows portfolio orders in a list, matching rows by order id and comparing their contents through
 * a hash of the values a row displays. Each row holder gets the user id whose list is shown, which
 * the holder uses to decide whether deletion is offered.
 */
package de.jalnora.boersennews.market.portfolio.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

import java.util.Objects;

public class PortfolioOrderAdapter extends RecyclerView.Adapter<PortfolioOrder> {

	public static class OrderDiff extends RecyclerView.Diff<PortfolioOrder> {

		/**
		 * Covers only what a row shows, so a change to any other field, such as currency, does not
		 * count as changed content and does not rebind the row.
		 */
		protected int getHash(PortfolioOrder order) {
			return Objects.hash(
					order.getInstrument().getShortestName(),
					order.getType(),
					order.getCount(),
					order.getMarketPlace().getId(),
					order.getTime(),
					order.getQuote());
		}

		@Override
		public boolean areContentsTheSame(PortfolioOrder order1, PortfolioOrder order2) {
			// Equal hashes count as equal content.
			return getHash(order1) == getHash(order2);
		}

		@Override
		public boolean areItemsTheSame(PortfolioOrder order1, PortfolioOrder order2) {
			return order1.getId() == order2.getId();
		}
	}

	int userId;

	public PortfolioOrderAdapter(Fragment fragment, int userId) {
		super(fragment, new OrderDiff());

		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public PortfolioOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.portfolio_order, parent, false);
		// Uses the holder constructor that takes a user id, which makes every row clickable.
		return new PortfolioOrderViewHolder(view, this, userId);
	}
}
