/*
 * Maps JSON from the evening newsletter feed into NewsletterEveningItem objects: buildList walks
 * an array and calls buildItem for each element.
 */
package de.jalnora.boersennews.newsletter;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsletterEveningItemBuilder implements Serializable {

	public NewsletterEveningItemBuilder() {
	}

	public NewsletterEveningItem buildItem(JSONObject jsonObject) {
		NewsletterEveningItem newsletterEveningItem = new NewsletterEveningItem();
		// A null object still yields an item with no fields set, and optString gives an empty
		// string for each missing key.
		if (jsonObject != null) {
			newsletterEveningItem.setTitle(jsonObject.optString("productTitle"));
			newsletterEveningItem.setTeaser(jsonObject.optString("generalInformation"));
			newsletterEveningItem.setApiLink(jsonObject.optString("apiLink"));
			newsletterEveningItem.setImageUrl(jsonObject.optString("productImage"));
		}
		return newsletterEveningItem;
	}

	public NewsletterEveningList buildList(JSONArray jsonArray) {
		NewsletterEveningList newsletterEveningList = new NewsletterEveningList();
		// A null array gives an empty list; an element that is not a JSON object becomes an empty
		// item, so the list keeps one entry per array index.
		if (jsonArray != null) {
			for (int i=0; i < jsonArray.length(); i++) {
				newsletterEveningList.add(buildItem(jsonArray.optJSONObject(i)));
			}
		}
		return newsletterEveningList;
	}
}
