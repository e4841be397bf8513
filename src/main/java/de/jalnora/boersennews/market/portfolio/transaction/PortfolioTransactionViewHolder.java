/*
 * Binds one portfolio transaction to a list row. The row shows the instrument name, total value,
 * count with unit price, time, a buy or sell label and, for sales, the absolute performance. Views
 * are looked up once in init. The photo, user name and time views are checked for null, so the
 * holder also works with layouts that lack them. Timeline items also show their user, and
 * clickable rows open the instrument's market detail at the transaction's market place.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;

public class PortfolioTransactionViewHolder extends RecyclerView.ViewHolder<PortfolioTransaction> {

    public static final int VIEW_TYPE = 2012;

    public static final int VIEW_TYPE_IN_TIMELINE = 20121;

    AbsolutePerformanceView absolutePerformanceView;

    /**
     * When false, bind removes each row's background and click handling.
     */
    boolean clickableItems;

    CurrencyConverter currencyConverter;

    TextView descriptionView;

    QuoteView quoteView;

    TextView nameView;

    NumberConverter numberConverter;

    UserPhotoView userPhotoView;

    TextView userNameView;

    QuoteTimeView timeView;

    TextView typeView;

    /**
     * Rows made with this constructor are clickable.
     */
    public PortfolioTransactionViewHolder(final View itemView, final RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        this.numberConverter = NumberConverter.get();
        this.currencyConverter = CurrencyConverter.get();

        this.init(true);
    }

    public PortfolioTransactionViewHolder(final View itemView, final RecyclerView.Adapter adapter, final boolean clickableItems) {
        super(itemView, adapter);

        this.numberConverter = NumberConverter.get();
        this.currencyConverter = CurrencyConverter.get();

        this.init(clickableItems);
    }

    protected void bindUserInfo(final PortfolioTransaction portfolioTransaction) {
        // Only timeline items carry a user; for other transactions the user views are left as they
        // are.
        if (portfolioTransaction instanceof PortfolioTransactionTimelineItem) {
            final User user = ((PortfolioTransactionTimelineItem) portfolioTransaction).getUser();

            if (this.userPhotoView != null) {
                this.userPhotoView.update(user);
            }

            if (this.userNameView != null) {
                // Calls getName directly, so a timeline item must have its user set.
                this.userNameView.setText(user.getName());
            }
        }
    }

    protected void init(final boolean clickableItems) {
        this.userPhotoView = this.itemView.findViewById(R.id.photo);
        this.userNameView = this.itemView.findViewById(R.id.username);
        this.nameView = this.itemView.findViewById(R.id.name);
        this.quoteView = this.itemView.findViewById(R.id.quote);
        this.descriptionView = this.itemView.findViewById(R.id.description);
        this.timeView = this.itemView.findViewById(R.id.time);
        this.typeView = this.itemView.findViewById(R.id.type);
        this.absolutePerformanceView = this.itemView.findViewById(R.id.absolute_performance);

        this.clickableItems = clickableItems;
    }

    protected void onTransactionClick(final PortfolioTransaction portfolioTransaction) {
        Keyboard.hide(this.getFragment());

        final Instrument instrument = portfolioTransaction.getInstrument();

        // Both the instrument and the market place must be non-null here, because their ids are
        // read directly.
        Navigator.get().openMarketDetail(this.getTabFragmentManager(), instrument.getId(), portfolioTransaction.getMarketPlace().getId());
    }

    @Override
    public void bind(final PortfolioTransaction portfolioTransaction) {
        this.bindUserInfo(portfolioTransaction);

        final Instrument instrument = portfolioTransaction.getInstrument();

        this.nameView.setText(instrument.getShortestName());

        // The total value is the unit quote times the count. For example, a quote of 12.5 with a
        // count of 4 shows 50.0, while the description below shows the unit price of 12.5.
        final double quote = portfolioTransaction.getQuote() * portfolioTransaction.getCount();
        this.quoteView.update(quote, portfolioTransaction.getCurrency(), portfolioTransaction.getInstrument().getQuoteDigits());

        // Fills the "%count%" and "%value%" placeholders with the formatted count and the unit
        // quote, using the instrument's quote digits for the currency.
        final String description = this.getString(R.string.portfolio_transaction_description)
                .replace("%count%", this.numberConverter.format(portfolioTransaction.getCount()))
                .replace("%value%",
                        this.currencyConverter.format(portfolioTransaction.getQuote(), portfolioTransaction.getCurrency(), instrument.getQuoteDigits()));

        this.descriptionView.setText(description);

        if (this.timeView != null) {
            this.timeView.update(portfolioTransaction.getMarketPlace(), portfolioTransaction.getTime());
        }

        // Any type other than BUY is labelled as a sale.
        this.typeView.setText(this.getString(portfolioTransaction.getType() == PortfolioTransaction.Type.BUY ? R.string.buy : R.string.sell));

        if (portfolioTransaction.getType() == PortfolioTransaction.Type.SELL) {
            this.absolutePerformanceView.update(instrument, portfolioTransaction.getAbsolutePerformance(), portfolioTransaction.getCurrency());
            this.absolutePerformanceView.setVisibility(View.VISIBLE);
        } else {
           // INVISIBLE keeps the view's space in the layout, so buy rows keep the same layout as
           // sell rows.
           this.absolutePerformanceView.setVisibility(View.INVISIBLE);
        }

        if (this.clickableItems) {
            // Set again on every bind, so a recycled row opens the transaction it now shows.
            this.itemView.setOnClickListener(view -> this.onTransactionClick(portfolioTransaction));
        } else {
            // Dropping the background also removes the row's touch feedback.
            this.itemView.setBackground(null);
            this.itemView.setClickable(false);
        }
    }

}
