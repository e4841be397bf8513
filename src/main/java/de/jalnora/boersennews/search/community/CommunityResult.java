/*
 * Wraps one of two payloads the community search can deliver: a result list for a typed query, or
 * the top-search lists shown before a query is long enough. Each constructor and factory fills
 * only its own field and leaves the other null, so callers check hasSearchResult or hasTopSearch
 * before reading.
 */
package de.jalnora.boersennews.search.community;

import java.util.Objects;

public class CommunityResult {

    CommunitySearchResult searchResult;
    CommunityTopSearch topSearch;

    public CommunityResult(CommunitySearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public CommunityResult(CommunityTopSearch topSearch) {
        this.topSearch = topSearch;
    }

    public static CommunityResult with(CommunitySearchResult searchResult) {
        return new CommunityResult(searchResult);
    }

    public static CommunityResult with(CommunityTopSearch topSearch) {
        return new CommunityResult(topSearch);
    }

    public CommunitySearchResult getSearchResult() {
        return searchResult;
    }

    public CommunityTopSearch getTopSearch() {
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
     * A set top search makes this non-empty. Otherwise it is empty only when a search result
     * exists and all three of its lists are empty, so a wrapper holding neither field is not
     * empty.
     */
    public boolean isEmpty() {
        if (topSearch == null) {
            return searchResult != null && searchResult.isEmpty();
        }
        return false;
    }

    public void setSearchResult(CommunitySearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public void setTopSearch(CommunityTopSearch topSearch) {
        this.topSearch = topSearch;
    }
}
