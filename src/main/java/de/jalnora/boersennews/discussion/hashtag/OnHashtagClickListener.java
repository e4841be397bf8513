/*
 * Lets a fragment take hashtag clicks instead of the default search navigation.
 */
package de.jalnora.boersennews.discussion.hashtag;

public interface OnHashtagClickListener {
    void onHashtagClick(Hashtag hashtag);
}
