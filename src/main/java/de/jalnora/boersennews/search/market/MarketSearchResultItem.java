/*
 * Holds a suggestion's title plus the query and type that a click searches for; all three are
 * read-only.
 */
package de.jalnora.boersennews.search.market;

/**
 * A search suggestion: its title and the query and type a click searches for.
 */
public class MarketSearchResultItem {

    String title;
    String query;
    String type;

    public String getQuery() {
        return query;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
