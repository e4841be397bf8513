/*
 * Recovers the Detailable a detail screen should show, either from a serializable "profilable"
 * extra or, when the intent carries a data URI, by stripping a fixed scheme-and-host prefix and
 * letting ApiLinkParser build the item from the remaining API path.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Intent;
import android.net.Uri;

import de.jalnora.boersennews.network.ApiLinkParser;

public class DetailIntentMarketManager {

	public Detailable extractProfilable(final Intent intent) {
		final Uri data = intent.getData();
		if (data == null) {
			return createDetailableFromBundle(intent);
		} else {
			return createDetailableFromUri(data);
		}
	}

	private Detailable createDetailableFromBundle(Intent intent) {
		return (Detailable) intent.getExtras().getSerializable("profilable");
	}

	private Detailable createDetailableFromUri(Uri data) {
		String url = data.toString().replace("stockapp://api.stockportal.example", "");
		return createDetailableFromUrl(url);
	}

	public Detailable createDetailableFromUrl(String apiLink) {
		ApiLinkParser parser = new ApiLinkParser(apiLink);
		return (Detailable) parser.setMarketItemProperties(parser.getInstrumentType());
	}

}
