package de.jalnora.boersennews.market.watchlist;

import android.view.View;

/**
 * Interface which be called on instrument item list
 * on long click event an instrument item
 */
public interface OnWatchlistItemLongClickListener {

  /**
   * called when {@link WatchlistItem} on watchlist was long clicked
   *
   * @param context {@link View} that context in which the click happen
   * @param item    instrument data which the click happen
   */
  void onWatchlistItemLongClick (View context, WatchlistItem item);

}
