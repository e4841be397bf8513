/*
 * Parses a JSON array string into a PlistaItemList, mapping each object's fields onto a
 * PlistaItem.
 */
package de.jalnora.boersennews.ad.plista.list;

import de.jalnora.boersennews.ad.plista.PlistaItem;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class PlistaItemBuilder implements ModelBuilder {

	@Override
	public Serializable buildModel(Object input) throws Exception {
		// The input must be a String holding a JSON array, or the cast or parse throws.
		JSONArray jsonArray = new JSONArray((String)input);
		return buildList(jsonArray);
	}

	public PlistaItemList buildList(JSONArray array) {
		PlistaItemList itemList = new PlistaItemList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			PlistaItem plistaItem = buildItem(object);
			itemList.add(plistaItem);
		}
		return itemList;
	}

	public PlistaItem buildItem(JSONObject object) {
		PlistaItem plistaItem = new PlistaItem();
		// Missing keys fall back to the optInt and optString defaults of 0 and "".
		plistaItem.setObjectId(object.optInt("objectid"));
		plistaItem.setUrl(object.optString("url"));
		plistaItem.setTitle(object.optString("title"));
		plistaItem.setText(object.optString("text"));
		plistaItem.setTime(object.optInt("created_at"));
		plistaItem.setImageUrl(object.optString("img"));
		plistaItem.setTrackingUrl(object.optString("tracking_url"));
		plistaItem.setMobileUrl(object.optString("mobile_url"));
		// An item counts as an ad exactly when created_at is missing, non-numeric or 0.
		plistaItem.setIsAd(plistaItem.getTime() == 0);
		return plistaItem;
	}


}
