/*
 * Holds value types for the Enhanced MRAID extras on top of MraidProperties: a holder for a native
 * alert's four texts and two enums for close-button and ad placement. Each enum constant carries
 * the hyphenated or plain label that toString returns, and its static create method maps such a
 * label back to a constant. The outer class only groups these types and cannot be instantiated.
 */
package com.zendelia.sdk.mraid;

/**
 * Contains all additional properties of the Enhanced MRAID specification that are not implemented in
 * plain MRAID 1
 * 
 */
public final class EnhancedMraidProperties extends MraidProperties {

  // Not to be instantiated
  private EnhancedMraidProperties() {
  }

  /**
   * Contains data for a native alert dialog.
   */
  public static class AlertData {

    private final String titleText;
    private final String messageText;
    private final String okButtonLabel;
    private final String cancelButtonLabel;

    /**
     * Stores the four strings as given with no checks, so a null argument comes back as null from
     * its getter.
     */
    public AlertData(String title, String message, String okButtonLabel, String cancelButtonLabel) {
      this.titleText = title;
      this.messageText = message;
      this.okButtonLabel = okButtonLabel;
      this.cancelButtonLabel = cancelButtonLabel;
    }

    public String getTitle() {
      return titleText;
    }

    public String getMessage() {
      return messageText;
    }

    public String getOKButtonLabel() {
      return okButtonLabel;
    }

    public String getCancelButtonLabel() {
      return cancelButtonLabel;
    }
  }

  public enum CloseButtonPosition {
    TOP_LEFT("top-left"),
    TOP_RIGHT("top-right"),
    BOTTOM_LEFT("bottom-left"),
    BOTTOM_RIGHT("bottom-right"),
    CENTER("center"),
    TOP_CENTER("top-center"),
    BOTTOM_CENTER("bottom-center");

    private final String label;

    CloseButtonPosition(String label) {
      this.label = label;
    }

    @Override
    public final String toString() {
      return label;
    }

    /**
     * Matching is exact and case-sensitive: null or any other text, such as "Top-Left" or
     * "middle", falls back to TOP_RIGHT, so this never returns null.
     */
    public static CloseButtonPosition create(String position) {
      if (position == null) {
        return TOP_RIGHT;
      }
      else if (position.equals("top-left")) {
        return TOP_LEFT;
      }
      else if (position.equals("top-right")) {
        return TOP_RIGHT;
      }
      else if (position.equals("bottom-left")) {
        return BOTTOM_LEFT;
      }
      else if (position.equals("bottom-right")) {
        return BOTTOM_RIGHT;
      }
      else if (position.equals("center")) {
        return CENTER;
      }
      else if (position.equals("top-center")) {
        return TOP_CENTER;
      }
      else if (position.equals("bottom-center")) {
        return BOTTOM_CENTER;
      }
      else {
        return TOP_RIGHT;
      }
    }

  }

  public enum AdPosition {
    TOP("top"),
    BOTTOM("bottom");

    private final String label;

    AdPosition(String label) {
      this.label = label;
    }

    @Override
    public final String toString() {
      return label;
    }

    /**
     * Unlike CloseButtonPosition.create, null or any unknown label such as "Top" gives null rather
     * than a default, so callers must handle a missing position.
     */
    public static AdPosition create(String position) {
      if (position == null) {
        return null;
      }

      if (position.equals("top")) {
        return TOP;
      }
      else if (position.equals("bottom")) {
        return BOTTOM;
      }

      return null;
    }

  }

}
