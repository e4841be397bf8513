/*
 * Read-only holder of a deletion reason's id and title; the fields have no setters here.
 */
package de.jalnora.boersennews.discussion.message;

/**
 * One reason a moderator may give for deleting a message, as listed by the server; the id is
 * sent back with the deletion request.
 */
public class DeletionReason {
    int id;
    String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
