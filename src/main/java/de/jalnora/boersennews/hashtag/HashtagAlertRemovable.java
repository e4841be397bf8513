/*
 * Lets a view holder ask its fragment to remove a hashtag's alert.
 */
package de.jalnora.boersennews.hashtag;

public interface HashtagAlertRemovable {
    void onHashtagAlertRemove(int hashtagId);
}
