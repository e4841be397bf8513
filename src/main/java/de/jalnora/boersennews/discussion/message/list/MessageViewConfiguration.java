/*
 * Holds the flags that decide how a message item is drawn and which interactions it offers. The
 * static factories return preset combinations for chats and comments, split by own or other user,
 * and for previews. Every flag a preset does not set keeps Java's default of false. Callers may
 * change a preset after creating it, as the message list does for rating and the text-line limit.
 * The accessors only read and write the fields, without checks between flags.
 */
package de.jalnora.boersennews.discussion.message.list;

public class MessageViewConfiguration {

    /**
     * Package-private, so code in the same package can read these fields directly as well as
     * through the accessors.
     */
    boolean isRatable;
    boolean isUserBlockable;
    boolean isDeletable;

    boolean hasDetailSheet;
    boolean hasLongClickFeature;

    boolean showUserPhoto;
    boolean showUsername;
    boolean showAsOwnMessage;
    boolean showAsPreview;
    boolean limitTextLines;

    /**
     * Sets only the user photo, so another user's chat message cannot be rated, deleted or
     * long-clicked.
     */
    public static MessageViewConfiguration createForOtherUserChat() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.showUserPhoto(true);
        return configuration;
    }

    /**
     * Enables every interaction and shows both photo and username; only the own-message and
     * preview flags stay false.
     */
    public static MessageViewConfiguration createForOtherUserComment() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.showUserPhoto(true);
        configuration.showUsername(true);
        configuration.setIsRatable(true);
        configuration.setIsDeletable(true);
        configuration.setUserBlockable(true);
        configuration.setHasLongClickFeature(true);
        configuration.setHasDetailSheet(true);
        return configuration;
    }

    /**
     * An own chat message can be deleted and is drawn as one's own, but shows neither photo nor
     * username.
     */
    public static MessageViewConfiguration createForOwnChat() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.setIsDeletable(true);
        configuration.showAsOwnMessage(true);
        return configuration;
    }

    /**
     * Matches the other-user comment preset without the photo, the username and user blocking, and
     * adds the own-message flag.
     */
    public static MessageViewConfiguration createForOwnComment() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.setIsRatable(true);
        configuration.setIsDeletable(true);
        configuration.showAsOwnMessage(true);
        configuration.setHasLongClickFeature(true);
        configuration.setHasDetailSheet(true);
        return configuration;
    }

    /**
     * Shows photo and username in preview form with every interaction flag false.
     */
    public static MessageViewConfiguration createFullPreview() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.showUserPhoto(true);
        configuration.showUsername(true);
        configuration.showAsPreview(true);
        return configuration;
    }

    /**
     * Equals createFullPreview followed by limitTextLines(true), which is the same adjustment the
     * message list applies to MOST_EMOJIS.
     */
    public static MessageViewConfiguration createLimitedPreview() {
        MessageViewConfiguration configuration = new MessageViewConfiguration();
        configuration.showUserPhoto(true);
        configuration.showUsername(true);
        configuration.showAsPreview(true);
        configuration.limitTextLines(true);
        return configuration;
    }

    public boolean hasDetailSheet() {
        return hasDetailSheet;
    }

    public boolean hasLongClickFeature() {
        return hasLongClickFeature;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public boolean isRatable() {
        return isRatable;
    }

    public boolean isUserBlockable() {
        return isUserBlockable;
    }

    public boolean limitTextLines() {
        return limitTextLines;
    }

    public void setHasDetailSheet(boolean hasDetailSheet) {
        this.hasDetailSheet = hasDetailSheet;
    }

    public void setHasLongClickFeature(boolean hasLongClickFeature) {
        this.hasLongClickFeature = hasLongClickFeature;
    }

    public void setIsDeletable(boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public void setIsRatable(boolean isRatable) {
        this.isRatable = isRatable;
    }

    public void setUserBlockable(boolean isUserBlockable) {
        this.isUserBlockable = isUserBlockable;
    }

    public boolean showAsOwnMessage() {
        return showAsOwnMessage;
    }

    public boolean showAsPreview() {
        return showAsPreview;
    }

    public boolean showUserPhoto() {
        return showUserPhoto;
    }

    public boolean showUsername() {
        return showUsername;
    }

    /**
     * Shares its name with the getter above; the boolean parameter makes this the setter.
     */
    public void limitTextLines(boolean limitTextLines) {
        this.limitTextLines = limitTextLines;
    }

    public void showAsOwnMessage(boolean showAsOwnMessage) {
        this.showAsOwnMessage = showAsOwnMessage;
    }

    public void showAsPreview(boolean showAsPreview) {
        this.showAsPreview = showAsPreview;
    }

    public void showUserPhoto(boolean showUserPhoto) {
        this.showUserPhoto = showUserPhoto;
    }

    public void showUsername(boolean showUsername) {
        this.showUsername = showUsername;
    }
}
