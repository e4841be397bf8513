/*
 * Common view of a discussion entry: its id, ownership and type string.
 */
package de.jalnora.boersennews.discussion.article;

public interface DiscussionItem {

    int getId();

    boolean isOwn();

    String getType();
}
