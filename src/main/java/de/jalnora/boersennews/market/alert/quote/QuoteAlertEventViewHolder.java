/*
 * Binds one quote alert event into a list row: the instrument's name, its quote at the moment of
 * the event, a sentence naming the barrier that was crossed, and a formatted event time. The
 * constructor looks up the four child views once, and bind fills them again for every item the
 * adapter hands over. A tap on the row passes the event's instrument to the hosting fragment when
 * that fragment listens for instrument clicks. Otherwise it opens the market detail screen.
 */
package de.jalnora.boersennews.market.alert.quote;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.view.market.QuoteView;

public class QuoteAlertEventViewHolder extends RecyclerView.ViewHolder<QuoteAlertEvent> {

  public static final int VIEW_TYPE = 30030;

  TextView instrumentNameView;
  TextView descriptionView;
  QuoteView quoteView;
  TextView timeView;

  TimeConverter timeConverter = TimeConverter.get();
  CurrencyConverter currencyConverter = CurrencyConverter.get();


  public QuoteAlertEventViewHolder(View view, RecyclerView.Adapter parent) {
    super(view, parent);
    instrumentNameView = (TextView) view.findViewById(R.id.instrument_name);
    descriptionView = (TextView) view.findViewById(R.id.description);
    quoteView = (QuoteView) view.findViewById(R.id.quote);
    timeView = (TextView) view.findViewById(R.id.time);
  }

  /**
   * The event type chooses both the template ("below" or "above") and the barrier that fills its
   * %value% placeholder. For example, BELOW_UPPER_BARRIER uses the below template with
   * getUpperBarrier(), and ABOVE_BOTTOM_BARRIER uses the above template with getBottomBarrier(). A
   * type outside these four cases leaves descriptionView unchanged.
   */
  protected void bindDescription(QuoteAlertEvent item) {
    Instrument instrument = item.getInstrument();
    switch (item.getType()) {
      case BELOW_BOTTOM_BARRIER:
        descriptionView.setText(getString(R.string.quote_alert_event_description_below)
          .replace("%value%", formatQuote(instrument, item.getBottomBarrier())));
        break;
      case BELOW_UPPER_BARRIER:
        descriptionView.setText(getString(R.string.quote_alert_event_description_below)
          .replace("%value%", formatQuote(instrument, item.getUpperBarrier())));
        break;
      case ABOVE_BOTTOM_BARRIER:
        descriptionView.setText(getString(R.string.quote_alert_event_description_above)
          .replace("%value%", formatQuote(instrument, item.getBottomBarrier())));
        break;
      case ABOVE_UPPER_BARRIER:
        descriptionView.setText(getString(R.string.quote_alert_event_description_above)
          .replace("%value%", formatQuote(instrument, item.getUpperBarrier())));
        break;
    }
  }

  /**
   * Uses the currency of the instrument's current quote and the instrument's quote digits, so the
   * barrier value is printed in the same units and precision as the instrument's prices.
   */
  protected String formatQuote(Instrument instrument, double quote) {
    return currencyConverter.format(quote, instrument.getQuote().getCurrency(), instrument.getQuoteDigits());
  }

  /**
   * The keyboard is hidden before either path runs. A fragment that implements
   * OnInstrumentClickListener takes precedence over the default navigation to market detail.
   */
  public void onInstrumentClick(Instrument instrument) {
    Keyboard.hide(getFragment());
    if (getFragment() instanceof OnInstrumentClickListener) {
      ((OnInstrumentClickListener)getFragment()).onInstrumentClick(instrument);
    } else {
      Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
    }
  }

  @Override
  public void bind(QuoteAlertEvent item) {
    instrumentNameView.setText(item.getInstrument().getShortestName());
    quoteView.update(item.getInstrument(), item.getQuoteAtEvent());
    bindDescription(item);
    // The raw event time is first parsed into a date-time by TimeParser. The converter then
    // formats it and needs the context to do so.
    timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(item.getTime())));

    // The listener is set again on every bind, so a recycled row always opens the instrument of
    // the item it currently shows.
    itemView.setOnClickListener(view -> {
      onInstrumentClick(item.getInstrument());
    });
  }

}
