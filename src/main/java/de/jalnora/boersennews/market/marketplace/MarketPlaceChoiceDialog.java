/*
 * Shows a single-choice dialog of market place names and passes the tapped entry to a listener.
 * One overload takes market places directly. The other takes quotes and uses each quote's market
 * place for the name and id. Both build the name list in item order, preselect the entry whose id
 * matches, and map the chosen position back to the element of the original list.
 */
package de.jalnora.boersennews.market.marketplace;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.quote.Quote;

import java.util.ArrayList;
import java.util.List;

public class MarketPlaceChoiceDialog {
  Context context;

  public MarketPlaceChoiceDialog(Context context) {
    // Only the application context is kept, so the helper does not hold on to an activity; it is
    // used just to resolve the dialog title.
    this.context = context.getApplicationContext();
  }

  public static MarketPlaceChoiceDialog with(Context context) {
    return new MarketPlaceChoiceDialog(context);
  }

  public void show(FragmentManager fragmentManager, List<MarketPlace> items,
                   int selectedMarketPlaceId, OnMarketPlaceSelectListener listener) {
    ArrayList<String> itemsAsStrings = new ArrayList<>();
    // Stays at 0 when no id matches, so the first entry is preselected; if several entries share
    // the id, the last one wins, e.g. ids [3, 7, 7] with 7 selected gives position 2.
    int selectedPosition = 0;

    for (int index = 0; index < items.size(); index++) {
      MarketPlace item = items.get(index);
      itemsAsStrings.add(item.getName());

      if (selectedMarketPlaceId == item.getId()) {
        selectedPosition = index;
      }
    }

    // The reported position indexes itemsAsStrings, which is filled in the same order as items, so
    // items.get(position) is the element that was shown there.
    SingleChoiceDialog.create(context.getString(R.string.select_market_place))
        .setItems(itemsAsStrings, selectedPosition, position ->
            listener.onSelected(items.get(position))
        )
        .show(fragmentManager);
  }

  public void show(FragmentManager fragmentManager, List<Quote> items,
                   int selectedMarketPlaceId, OnQuoteSelectListener listener) {
    ArrayList<String> itemsAsStrings = new ArrayList<>();
    int selectedPosition = 0;

    for (int index = 0; index < items.size(); index++) {
      MarketPlace marketPlace = items.get(index).getMarketPlace();
      itemsAsStrings.add(marketPlace.getName());

      // Quotes are matched by their market place id, not by any id of the quote itself.
      if (selectedMarketPlaceId == marketPlace.getId()) {
        selectedPosition = index;
      }
    }

    SingleChoiceDialog.create(context.getString(R.string.select_market_place))
        .setItems(itemsAsStrings, selectedPosition, position ->
            listener.onSelected(items.get(position))
        )
        .show(fragmentManager);
  }

  public interface OnMarketPlaceSelectListener {
    void onSelected(MarketPlace marketPlace);
  }

  public interface OnQuoteSelectListener {
    void onSelected(Quote quote);
  }
}
