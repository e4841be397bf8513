/*
 * Turns each list view type into a view binder by creating the matching view factory: section
 * title, full-data link, company profile, shareholders, events or share splits. Only the company
 * profile factory receives the adapter's full-size flag, so that flag must be set before binders
 * are created to take effect.
 */
package de.jalnora.boersennews.market.stock.detail.basedata;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.fulldata.FullDataViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.companyProfile.StockCompanyProfileViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.event.StockEventViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.shareHolder.StockShareHolderViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.shareSplit.StockShareSplitViewFactory;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class StockBaseDataAdapter extends RecyclerView.Adapter {

	/**
	 * Defaults to the compact layout until setIsFullSize is called, as StockBaseDataFragment does
	 * when it creates the adapter.
	 */
	boolean isFullSize = false;

	public boolean isFullSize() {
		return isFullSize;
	}

	public void setIsFullSize(boolean isFullSize) {
		this.isFullSize = isFullSize;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewBinder modelViewBinder;
		// Each case builds a new factory per binder request, so no factory state is shared between
		// rows.
		switch (viewType) {
		case SectionTitleViewFactory.VIEW_TYPE:
			SectionTitleViewFactory sectionTitleViewFactory = new SectionTitleViewFactory();
			modelViewBinder = sectionTitleViewFactory.onCreateViewBinder(
					viewGroup, viewType);
			break;
		case FullDataViewFactory.VIEW_TYPE:
			FullDataViewFactory fullDataViewFactory = new FullDataViewFactory();
			modelViewBinder = fullDataViewFactory.onCreateViewBinder(viewGroup,
					viewType);
			break;
		case StockCompanyProfileViewFactory.VIEW_TYPE:
			StockCompanyProfileViewFactory stockCompanyProfileViewFactory = new StockCompanyProfileViewFactory();
			// Only the company profile row differs between the compact and full-size views.
			stockCompanyProfileViewFactory.setIsFullSize(isFullSize);
			modelViewBinder = stockCompanyProfileViewFactory
					.onCreateViewBinder(viewGroup, viewType);
			break;
		case StockShareHolderViewFactory.VIEW_TYPE:
			StockShareHolderViewFactory stockShareHolderViewFactory = new StockShareHolderViewFactory();
			modelViewBinder = stockShareHolderViewFactory.onCreateViewBinder(
					viewGroup, viewType);
			break;
		case StockEventViewFactory.VIEW_TYPE:
			StockEventViewFactory stockEventViewFactory = new StockEventViewFactory();
			modelViewBinder = stockEventViewFactory.onCreateViewBinder(
					viewGroup, viewType);
			break;
		case StockShareSplitViewFactory.VIEW_TYPE:
			StockShareSplitViewFactory stockShareSplitsViewFactory = new StockShareSplitViewFactory();
			modelViewBinder = stockShareSplitsViewFactory.onCreateViewBinder(
					viewGroup, viewType);
			break;
		default:
			// Any view type not listed here yields a null binder.
			modelViewBinder = null;
		}
		return modelViewBinder;
	}
}
