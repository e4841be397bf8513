/*
 * Holds the order list for one user, refreshing the first page through a SmartUpdater and
 * appending later pages on demand. update reloads page 1, replaces the whole value and records its
 * size as the page size. loadPage appends the requested page to the current list. While active,
 * the live data listens on the main bus and removes orders that were revoked.
 */
package de.jalnora.boersennews.market.portfolio.order;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class PortfolioOrderLiveData
		extends NetworkLiveData<List<PortfolioOrder>>
		implements Updatable, Pageable {

	/**
	 * Taken from the size of the last first-page result and 0 until one arrives.
	 */
	int pageSize;

	SmartUpdater smartUpdater;

	int userId;

	public PortfolioOrderLiveData(int userId) {
		this.userId = userId;

		smartUpdater = new SmartUpdater(this, false);
		// The update interval is the same whether or not the list is actively viewed.
		smartUpdater.setUpdateInterval(60);
		smartUpdater.setActiveUpdateInterval(60);
	}

	@Override
	public int getFirstPageNumber() {
		return 1;
	}

	@Override
	public int getItemCount() {
		return getValue() != null ? getValue().size() : 0;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public boolean isEmpty() {
		// False while nothing is loaded (value null); true only for a loaded empty list.
		return getValue() != null && getValue().isEmpty();
	}

	@Override
	public void loadPage(int pageNumber) {
		getLoader().loadFromNetwork(
				Api.boersennews.fetchPortfolioOrderList(userId, pageNumber),
				onSuccess(this::nextPageLoaded),
				EnumSet.of(Loader.Flag.IF_NOT_LOADING)
		);
	}

	/**
	 * Appends into the current list in place, so a first page must already be loaded; a null value
	 * would throw here.
	 */
	protected void nextPageLoaded(List<PortfolioOrder> orderList) {
		getValue().addAll(orderList);
		notifyDataChanged();
	}

	@Override
	protected void onActive() {
		// Bus registration follows the active state, so revocations are heard only while something
		// observes this list.
		EventSystem.getMainBus().register(this);
		smartUpdater.onActive();
	}

	@Override
	protected void onInactive() {
		EventSystem.getMainBus().unregister(this);
		smartUpdater.onInactive();
	}

	@Subscribe
	public void onOrderRevoked(PortfolioOrderRevokedEvent portfolioOrderDeletedEvent) {
		Modifier.with(getValue())
				.remove(portfolioOrderDeletedEvent.getOrder());
		notifyDataChanged();
	}

	@Override
	public void onScrolledToPage(int pageNumber) {
		// A refresh replaces the whole list with page 1, so refreshes run only while page 1 is in
		// view; this keeps pages the user has scrolled to from being dropped.
		boolean isFirstPageInView = (pageNumber == getFirstPageNumber());
		setUpdatesEnabled(isFirstPageInView);
	}

	protected void onUpdated(List<PortfolioOrder> orderList) {
		// A null result leaves both the value and the page size unchanged.
		if (orderList != null) {
			pageSize = orderList.size();
			setValue(orderList);
		}
	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {
		if (isUpdatesEnabled(flags)) {
			getLoader().loadFromNetwork(
					Api.boersennews.fetchPortfolioOrderList(userId, getFirstPageNumber()),
					onSuccess(this::onUpdated),
					flags
			);
		}
	}
}
