package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * A vehicle interface for {@link MarketItem} and {@link NewsItem}, It is not to
 * be implicitly recognized as a supertype for these but rather extracts the
 * common getDetailIntent() which has the same implementation.
 * 
 */
public interface Detailable extends Serializable {

	/**
	 * Builds the Intent that opens this item's detail screen.
	 */
	Intent getDetailIntent(Context context);
}
