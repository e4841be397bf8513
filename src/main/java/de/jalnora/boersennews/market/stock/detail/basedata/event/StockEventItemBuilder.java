/*
 * Reads the "events" entry under the input's "list" object into a StockEventItem: its title plus
 * every key/value pair of its nested "list" object. The builder keeps one item, so repeated
 * buildItem calls append to the same event list.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.event;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StockEventItemBuilder {

	StockEventItem item = new StockEventItem();

	public StockEventItem buildItem(JSONObject jsonObject)
			throws JSONException {

		fillItem(jsonObject);
		return item;

	}

	protected void fillItem(JSONObject jsonObjectStockDetail)
			throws JSONException {

		// A "list" object is required; without it optJSONObject gives null and the keys() call
		// below throws.
		JSONObject jsonObjectList = jsonObjectStockDetail
				.optJSONObject("list");
		Iterator<String> list = jsonObjectList.keys();
		while (list.hasNext()) {
			String listKey = list.next();

			if (jsonObjectList.get(listKey) instanceof JSONObject) {
				JSONObject jsonObjectData = jsonObjectList
						.getJSONObject(listKey);

				if (listKey.equals("events"))
					fillShareholdersItem(jsonObjectData);
			}
		}
	}

	protected void fillShareholdersItem(JSONObject jsonObjectData)
			throws JSONException {

				item.setTitle(jsonObjectData
						.optString("title"));

				Iterator<String> keys = jsonObjectData.keys();

				while (keys.hasNext()) {
					String currentKey = keys.next();
					if (jsonObjectData.get(currentKey) instanceof JSONObject) {
						if (currentKey.equals("list")) {
							JSONObject dataObject = jsonObjectData
									.getJSONObject(currentKey);
							
							Iterator<String> nextDataKeys = dataObject.keys();
							while (nextDataKeys.hasNext()) {
								String nextDataKey = nextDataKeys.next();
								// Each value is stored as a string through optString, which the
								// view relies on when it casts the values back to String.
								item.getEventList().add(nextDataKey,
										dataObject.optString(nextDataKey));
							}
						}
					}
				}
	}
}
