/*
 * Holds one of two kinds of market search outcome, either a top-search set or a list of per-type
 * result groups, depending on which constructor or factory built it. MarketSearchFragment checks
 * hasSearchResult before hasTopSearch, so it reads a result holding both as a search result.
 */
package de.jalnora.boersennews.search.market;

import java.util.Objects;

import java.util.List;

public class MarketResult {

	MarketTopSearch topSearch;
	List<MarketSearchResult> searchResult;

	public static MarketResult with(MarketTopSearch topSearch) {
		return new MarketResult(topSearch);
	}

	public static MarketResult with(List<MarketSearchResult> result) {
		return new MarketResult(result);
	}

	public MarketResult(MarketTopSearch topSearch) {
		this.topSearch = topSearch;
	}

	public MarketResult(List<MarketSearchResult> searchResult) {
		this.searchResult = searchResult;
	}

	public List<MarketSearchResult> getSearchResult() {
		return searchResult;
	}

	public MarketTopSearch getTopSearch() {
		return topSearch;
	}

	public boolean hasSearchResult() {
		return searchResult != null;
	}

	public boolean hasTopSearch() {
		return topSearch != null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(searchResult, topSearch);
	}

	/**
	 * True only when there is no top search and the result list is non-null but empty. A null list
	 * counts as not empty.
	 */
	public boolean isEmpty() {
		return topSearch == null && searchResult != null && searchResult.isEmpty();
	}

	public void setSearchResult(List<MarketSearchResult> searchResult) {
		this.searchResult = searchResult;
	}

	public void setTopSearch(MarketTopSearch topSearch) {
		this.topSearch = topSearch;
	}
}
