/*
 * Holds a user's id and name with the notes text; only the notes can be changed afterwards.
 */
package de.jalnora.boersennews.user.notes;

/**
 * A moderator's notes on one user, read from JSON by Moshi.
 */
public class UserNotes {
    String notes;
    String name;
    int userId;

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The only setter, so notes is the one field callers edit.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
