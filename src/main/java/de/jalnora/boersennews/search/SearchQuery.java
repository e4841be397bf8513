/*
 * Keeps one LiveData holding the query text for the whole process, so every observer sees each
 * typed change.
 */
package de.jalnora.boersennews.search;

import androidx.lifecycle.MutableLiveData;

/**
 * The query typed into a search field, shared by all search screens.
 */
public class SearchQuery extends MutableLiveData<String> {

    static SearchQuery instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SearchQuery getInstance() {
        if (instance == null) {
            instance = new SearchQuery();
        }
        return instance;
    }
}
