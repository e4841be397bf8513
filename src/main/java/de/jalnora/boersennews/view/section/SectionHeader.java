/*
 * Holds the data for one section heading in a list: a title, an optional description, an optional
 * click listener for the whole header, up to three icon resource ids each with its own listener,
 * and two display flags. SectionHeaderViewHolder reads it through the has and get methods. An icon
 * counts as present only when its id is positive, and the header counts as linked only while a
 * click listener is set. Every constructor ends in the three-argument one, which leaves the icons
 * at 0 and both flags false.
 */
package de.jalnora.boersennews.view.section;

import android.view.View;

import java.util.Objects;

public class SectionHeader {

   String title;
   String description;
   /**
    * When true, the header still takes clicks, but SectionHeaderViewHolder gives it no ripple
    * background.
    */
   boolean hasHiddenOnClickListener;
   /**
    * Selects the negative title color, and the negative ripple when the header is linked.
    */
   boolean hasNegativeColor;
   /**
    * These are drawable resource ids. The default of 0 means the slot has no icon.
    */
   int icon1Id;
   int icon2Id;
   int icon3Id;

   View.OnClickListener onClickListener;
   View.OnClickListener onIcon1ClickListener;
   View.OnClickListener onIcon2ClickListener;
   View.OnClickListener onIcon3ClickListener;


   public SectionHeader(String title) {
      // The cast selects the listener overload. A bare null would match both two-argument
      // constructors and would not compile.
      this(title, (View.OnClickListener) null);
   }


   public SectionHeader(String title, String description) {
      // The description overload leaves the header unlinked.
      this(title, description, null);
   }


   public SectionHeader(String title, View.OnClickListener onClickListener) {
      this(title, null, onClickListener);
   }


   public SectionHeader(String title, String description, View.OnClickListener onClickListener) {
      this.title = title;
      this.description = description;
      this.onClickListener = onClickListener;
   }


   public String getDescription() {
      return description;
   }


   public View.OnClickListener getOnClickListener() {
      return onClickListener;
   }


   public View.OnClickListener getOnPrimaryIconClickListener() {
      return onIcon1ClickListener;
   }


   public View.OnClickListener getOnSecondaryIconClickListener() {
      return onIcon2ClickListener;
   }


   public View.OnClickListener getOnTertiaryIconClickListener() {
      return onIcon3ClickListener;
   }


   public int getPrimaryIcon() {
      return icon1Id;
   }


   public int getSecondaryIcon() {
      return icon2Id;
   }


   public int getTertiaryIcon() {
      return icon3Id;
   }


   public String getTitle() {
      return title;
   }


   public boolean hasDescription() {
      return description != null;
   }


   public boolean hasHiddenOnClickListener() {
      return hasHiddenOnClickListener;
   }


   public boolean hasNegativeColor() {
      return hasNegativeColor;
   }


   public boolean hasPrimaryIcon() {
      // Any id above 0 counts as an icon, so setting the id back to 0 removes the icon from the
      // header.
      return icon1Id > 0;
   }


   public boolean hasSecondaryIcon() {
      return icon2Id > 0;
   }


   public boolean hasTertiaryIcon() {
      return icon3Id > 0;
   }


   @Override
   public int hashCode() {
      // The hash covers the text, both flags and the three icon ids, but none of the listeners.
      return Objects.hash(title, description, hasHiddenOnClickListener, hasNegativeColor, icon1Id, icon2Id, icon3Id);
   }


   public boolean isLinked() {
      // Passing null to setOnClickListener makes the header unlinked again.
      return onClickListener != null;
   }


   public void setDescription(String description) {
      this.description = description;
   }


   public void setHasHiddenOnClickListener(boolean hasHiddenOnClickListener) {
      this.hasHiddenOnClickListener = hasHiddenOnClickListener;
   }


   public void setHasNegativeColor(boolean hasNegativeColor) {
      this.hasNegativeColor = hasNegativeColor;
   }


   public void setOnClickListener(View.OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
   }


   public void setOnPrimaryIconClickListener(View.OnClickListener onClickListener) {
      onIcon1ClickListener = onClickListener;
   }


   public void setOnSecondaryIconClickListener(View.OnClickListener onClickListener) {
      onIcon2ClickListener = onClickListener;
   }


   public void setOnTertiaryIconClickListener(View.OnClickListener onClickListener) {
      onIcon3ClickListener = onClickListener;
   }


   public void setPrimaryIcon(int icon1Id, View.OnClickListener onClickListener) {
      // Sets the icon and its listener together. The one-argument overload below changes only the
      // icon and keeps the current listener.
      this.icon1Id = icon1Id;
      this.onIcon1ClickListener = onClickListener;
   }


   public void setPrimaryIcon(int icon) {
      this.icon1Id = icon;
   }


   public void setSecondaryIcon(int icon2Id, View.OnClickListener onClickListener) {
      this.icon2Id = icon2Id;
      this.onIcon2ClickListener = onClickListener;
   }


   public void setSecondaryIcon(int icon) {
      this.icon2Id = icon;
   }


   public void setTertiaryIcon(int icon3Id, View.OnClickListener onClickListener) {
      this.icon3Id = icon3Id;
      this.onIcon3ClickListener = onClickListener;
   }


   public void setTertiaryIcon(int icon) {
      this.icon3Id = icon;
   }


   public void setTitle(String title) {
      this.title = title;
   }

}
