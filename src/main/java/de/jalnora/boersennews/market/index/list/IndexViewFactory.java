/*
 * Creates list rows for index items. The layout cell_market_profilable is inflated for every
 * viewType and wrapped in a ViewBinder. The binder's second field shows the quote time, or else
 * the ISIN, or else nothing. Clicks go to the base binder and are also forwarded to the hosting
 * MarketNewsListListener.
 */
package de.jalnora.boersennews.market.index.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class IndexViewFactory implements RecyclerView.ViewBinderFactory {

  public static final int VIEW_TYPE = 21;

  @Override
  public RecyclerView.ViewBinder onCreateViewBinder(final ViewGroup parent, final int viewType) {
    // viewType is not consulted, and false leaves attaching the row to the list.
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_market_profilable, parent, false);
    return new ViewBinder(view);
  }

  /**
   * Index view binder
   *
   * <p>Item clicks are also forwarded to the {@link MarketNewsListListener} to open the profile.</p>
   */
  public static class ViewBinder extends MarketRowViewBinder {
    public ViewBinder(final View itemView) {
      super(itemView);
    }

    @Override
    protected String getField2(final MarketItem item) {
      final IndexItem indexItem = (IndexItem) item;

      // For example, a quote time gives the formatted date or time. An empty time with ISIN
      // "DE0001" gives "DE0001", and an empty time with the text "null" as ISIN gives "".
      if (indexItem.getActQuoteTime() != null && !indexItem.getActQuoteTime().isEmpty()) {
        return TimeConverter.toDateOrTime(getContext(), indexItem.getActQuoteTime());
      } else if (indexItem.getIsin() != null && !indexItem.getIsin().equals("null")) {
        return indexItem.getIsin();
      } else {
        return "";
      }

    }

    @Override
    public void onItemClick(final Context context, final Object item, final int clickCount) {
      // The context must implement MarketNewsListListener or the cast throws ClassCastException,
      // and 0 is always passed as the second argument.
      super.onItemClick(context, item, clickCount);
      ((MarketNewsListListener) context).onProfileItemClicked(item, 0);
    }
  }
}
