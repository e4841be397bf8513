package de.jalnora.boersennews.discussion.ranking;

/**
 * Ranking entry that can report what kind of item it is.
 */
public interface DiscussionRankingItem {
    /**
     * Describe the type of the item.
     * 
     * @return String type.
     */
    public String getType();
}
