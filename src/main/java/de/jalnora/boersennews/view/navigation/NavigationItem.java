/*
 * Holds the label, number and click listener for one navigation row. NavigationItemViewHolder
 * reads all three when it binds a row, and the setters let a caller change an item before it is
 * bound again.
 */
package de.jalnora.boersennews.view.navigation;

import android.view.View;

import java.util.Objects;

public class NavigationItem {

   String label;
   int number;
   View.OnClickListener onClickListener;


   public NavigationItem(String label, int number, View.OnClickListener onClickListener) {
      this.label = label;
      this.number = number;
      this.onClickListener = onClickListener;
   }


   public String getLabel() {
      return label;
   }


   public int getNumber() {
      return number;
   }


   public View.OnClickListener getOnClickListener() {
      return onClickListener;
   }


   @Override
   public int hashCode() {
      // The hash covers only the label and the number, so two items that differ only in their
      // listener hash alike.
      return Objects.hash(label, number);
   }


   public void setLabel(String label) {
      this.label = label;
   }


   public void setNumber(int number) {
      this.number = number;
   }


   public void setOnClickListener(View.OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
   }

}
