/*
 * Turns a stock detail JSON object into a StockCompanyProfileItem: buildItem descends into the
 * "list" object, finds its "companyProfile" entry and copies the nested title/value objects it
 * recognises into the item. The builder owns one item for its whole lifetime, so a second
 * buildItem call on the same builder adds to the same lists and returns the same instance.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.companyProfile;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StockCompanyProfileItemBuilder {

	StockCompanyProfileItem stockCompanyItem = new StockCompanyProfileItem();

	public StockCompanyProfileItem buildItem(JSONObject jsonObject)
			throws JSONException {
		fillItems(jsonObject);
		return stockCompanyItem;

	}

	protected void fillItems(JSONObject jsonObjectStockDetail)
			throws JSONException {
		// The input must contain a "list" object; otherwise optJSONObject gives null and the
		// keys() call below throws a NullPointerException.
		JSONObject jsonObectList = jsonObjectStockDetail.optJSONObject("list");
		Iterator<String> list = jsonObectList.keys();
		while (list.hasNext()) {
			String listKey = list.next();
			// Entries that are not objects, such as plain strings or arrays, are skipped, and only
			// the "companyProfile" key is used.
			if (jsonObectList.get(listKey) instanceof JSONObject) {
				JSONObject jsonObjectData = jsonObectList.getJSONObject(listKey);
				if (listKey.equals("companyProfile"))
					fillCompanyItem(jsonObjectData);
			}
		}
	}

	

	protected void fillCompanyItem(JSONObject jsonObjectData)
			throws JSONException {

		// optString yields an empty string when "title" is absent, so the title is never null
		// after this call.
		stockCompanyItem.setTitle(jsonObjectData.optString("title"));
		// JSON keys are unique within an object, so each recognised key adds one entry per call
		// and the iteration order does not matter.
		Iterator<String> keys = jsonObjectData.keys();
		while (keys.hasNext()) {
			String currentKey = keys.next();
			if (jsonObjectData.get(currentKey) instanceof JSONObject) {
				if (currentKey.equals("shortDescription")) {
					JSONObject dataObject = jsonObjectData.getJSONObject(currentKey);
					stockCompanyItem.getShortDescriptionList().add(dataObject.optString("title"),dataObject.optString("value"));
				}
				if (currentKey.equals("fullDescription")) {
					JSONObject dataObject = jsonObjectData.getJSONObject(currentKey);
					stockCompanyItem.getFullDescriptionList().add(dataObject.optString("title"),dataObject.optString("value"));
				}
				if (currentKey.equals("branch")) {
					JSONObject dataObject = jsonObjectData.getJSONObject(currentKey);
					stockCompanyItem.getBranchList().add(dataObject.optString("title"),dataObject.optString("value"));
				}
				if (currentKey.equals("marketCapitalization")) {
					JSONObject dataObject = jsonObjectData				.getJSONObject(currentKey);
					// A new capitalization item is created and replaces any earlier one, unlike
					// the lists above, which are appended to.
					StockMarketCapitalizationItem marketCaptialization = new StockMarketCapitalizationItem();
					marketCaptialization.setTitle(dataObject.optString("title"));
					marketCaptialization.setValue(dataObject.optString("value"));
					marketCaptialization.setCurrency(dataObject.optString("currency"));
					stockCompanyItem.setMarketCapitalization(marketCaptialization);
				}
				if (currentKey.equals("numberOfShares")) {
					JSONObject dataObject = jsonObjectData.getJSONObject(currentKey);
					stockCompanyItem.getNumberOfSharesList().add(dataObject.optString("title"),dataObject.optString("value"));
				}
			}
		}
	}
}
