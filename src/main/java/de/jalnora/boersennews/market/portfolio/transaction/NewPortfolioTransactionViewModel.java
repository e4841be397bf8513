/*
 * Holds the screen's arguments and the user's market place choice for
 * NewPortfolioTransactionFragment; as an androidx ViewModel it outlives configuration changes.
 * createWithArguments reads the bundle written by newInstance. The user and portfolio LiveData are
 * fetched through getInstance on each call rather than stored.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioLiveData;
import de.jalnora.boersennews.market.quote.QuoteListLiveData;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

public class NewPortfolioTransactionViewModel extends ViewModel implements BundledArguments {
	
	Instrument instrument;
	QuoteListLiveData quoteListLiveData;
	int selectedMarketPlaceId;
	PortfolioTransaction.Type transactionType;
	
	
	@Override
	public void createWithArguments(final Bundle arguments) {
		instrument = (Instrument) Parcels.unwrap(arguments.getParcelable("instrument"));
		selectedMarketPlaceId = arguments.getInt("marketPlaceId");
		transactionType = (PortfolioTransaction.Type) arguments.getSerializable("transactionType");
		
		// The cache key joins a prefix to the instrument id, so id 42 gives "quoteList42". The
		// supplier builds a QuoteListLiveData for that id.
		quoteListLiveData = LiveDataCache.getInstance().apply(
				"quoteList" + instrument.getId(),
				() -> new QuoteListLiveData(instrument.getId())
		);
	}
	
	
	public Instrument getInstrument() {
		return instrument;
	}
	
	
	public PortfolioLiveData getPortfolioLiveData() {
		return PortfolioLiveData.getInstance();
	}
	
	
	public QuoteListLiveData getQuoteListLiveData() {
		return quoteListLiveData;
	}
	
	
	public int getSelectedMarketPlaceId() {
		return selectedMarketPlaceId;
	}
	
	
	public PortfolioTransaction.Type getTransactionType() {
		return transactionType;
	}
	
	
	public UserLiveData getUserLiveData() {
		return UserLiveData.getInstance();
	}
	
	
	/**
	 * Set from the market place dialog; the fragment reads it back when it picks the quote to
	 * show.
	 */
	public void setSelectedMarketPlaceId(final int selectedMarketPlaceId) {
		this.selectedMarketPlaceId = selectedMarketPlaceId;
	}
}
