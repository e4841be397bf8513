/*
 * Holds an HTML text plus two style flags. The beta flag comes from the constructor, and the light
 * flag only from its setter.
 */
package de.jalnora.boersennews.view.text;

/**
 * An HTML text shown as a list row, in the normal, the beta or the light style.
 */
public class ListText {

  String text;
  boolean isBetaText;
  boolean isLightText;

  public ListText(String text) {
    // Creates a row in the normal style; beta is false.
    this(text, false);
  }

  public ListText(String text, boolean isBetaText) {
    this.text = text;
    this.isBetaText = isBetaText;
  }

  public String getText() {
    return text;
  }

  public boolean isBetaText() {
    return isBetaText;
  }

  public boolean isLightText() {
    return isLightText;
  }

  /**
   * The only way to set the light style, since no constructor takes it and it starts false.
   */
  public void setIsLightText(boolean isLightText) {
    this.isLightText = isLightText;
  }
}
