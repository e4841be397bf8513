package de.jalnora.boersennews.news.summary;

import com.squareup.moshi.Json;

import java.util.Objects;

import java.util.List;

/**
 * A data structure to hold a list of NewsSummary objects
 * plus metadata from the server.
 */
public class NewsSummaryList {

    @Json(name = "newsAiSummary")
    List<NewsSummary> summaryList;

    /**
     * Set when the server is still producing summaries; while it is true isReady() returns false.
     */
    @Json(name = "loading")
    boolean isLoading;

    public List<NewsSummary> getSummaryList() {
        return summaryList;
    }

    public boolean hasSummary() {
        // Both a null list and an empty list count as having no summary.
        return summaryList != null && summaryList.size() > 0;
    }

    @Override
    public int hashCode() {
        // Covers both fields, so a change in the loading flag alone yields a different hash.
        return Objects.hash(summaryList, isLoading);
    }

    /**
     * The list is ready if no loading is in progress
     * plus at least one item is present.
     */
    public boolean isReady() {
        return !isLoading && hasSummary();
    }

    public void setSummaryList(List<NewsSummary> summaryList) {
        this.summaryList = summaryList;
    }

}
