/*
 * Turns a derivative figures JSON response into a DerivativeFiguresItem. The "figures" object
 * becomes a list of key/value facts, and the "performance" object fills a performance item from
 * fixed keys. buildItem stores both results in fields that the getters also return, so the getters
 * give null until buildItem has run with non-null json.
 */
package de.jalnora.boersennews.market.derivative.detail.figures;

import de.jalnora.boersennews.market.derivative.detail.figures.facts.DerivativeFactsList;
import de.jalnora.boersennews.market.derivative.detail.figures.performance.DerivativePerformanceItem;

import java.util.Iterator;

import org.json.JSONObject;

public class DerivativeFigureItemBuilder {

	DerivativeFactsList factsList;
	DerivativePerformanceItem performanceItem;

	public DerivativeFactsList getFactsList() {
		return factsList;
	}

	public DerivativePerformanceItem getPerformanceItem() {
		return performanceItem;
	}

	public DerivativeFiguresItem buildItem(JSONObject json) {

		// With null json neither create method runs, so on a new builder the item is built with
		// two nulls.
		if (json != null) {
			createFactsList(json.optJSONObject("figures"));
			createPerformanceItem(json.optJSONObject("performance"));
		}
		
		return new DerivativeFiguresItem(factsList, performanceItem);
	}

	protected void createFactsList(JSONObject factsJson) {

		// The list is created before the null check, so a missing "figures" object gives an empty
		// list, not null.
		factsList = new DerivativeFactsList();

		if (factsJson == null) {
			return;
		}

		// Entries follow the key order of the JSONObject's iterator, and every value is read as a
		// string through optString.
		for (Iterator<String> iter = factsJson.keys(); iter.hasNext();) {
			String key = iter.next();
			String value = factsJson.optString(key);
			factsList.addItem(key, value);
		}
	}

	protected void createPerformanceItem(JSONObject performanceJson) {

		// Created before the null check, so a missing "performance" object still gives an item,
		// just with nothing set on it.
		performanceItem = new DerivativePerformanceItem();

		if (performanceJson != null) {
			// optDouble returns NaN when a key is missing or not numeric, so an absent figure such
			// as "Perf. % 1W" arrives as NaN.
			performanceItem.setPerformance(performanceJson.optDouble("Perf. %"));
			performanceItem.setPerformance1w(performanceJson.optDouble("Perf. % 1W"));
			performanceItem.setPerformance1m(performanceJson.optDouble("Perf. % 1M"));
			performanceItem.setPerformance1y(performanceJson.optDouble("Perf. % 1Y"));
			performanceItem.setOutPerformance1w(performanceJson.optDouble("Outperf. % 1W"));
			performanceItem.setOutPerformance1m(performanceJson.optDouble("Outperf. % 1M"));
			performanceItem.setOutPerformance1y(performanceJson.optDouble("Outperf. % 1Y"));
			performanceItem.setVola1w(performanceJson.optDouble("Vola % 1W"));
			performanceItem.setVola1m(performanceJson.optDouble("Vola % 1M"));
			performanceItem.setVola1y(performanceJson.optDouble("Vola % 1Y"));
		}
	}
}
