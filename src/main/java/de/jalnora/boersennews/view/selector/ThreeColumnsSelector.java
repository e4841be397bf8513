/*
 * A three-column header row in which only the first column is clickable; it flips a sort direction
 * shown as an arrow icon. init inflates the layout, connects column1 to toggleSortDirection() and
 * draws the arrow. Every change goes through setSortDirection, which redraws the arrow and
 * notifies the listener. Icepick's @State keeps the direction across view state saving, and the
 * other two columns only show labels.
 */
package de.jalnora.boersennews.view.selector;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import icepick.Icepick;
import icepick.State;

public class ThreeColumnsSelector extends LinearLayout {

   @State
   int sortDir = 1;

   View column1;
   TextView column1TextView;
   ImageView column1Icon;

   TextView column2;
   TextView column3;

   OnChangedListener onChangedListener;


   public ThreeColumnsSelector(Context context) {
      super(context);
      init();
   }


   public ThreeColumnsSelector(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }


   public ThreeColumnsSelector(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }


   public int getSortDirection() {
      return sortDir;
   }


   @Override
   protected Parcelable onSaveInstanceState() {
      return Icepick.saveInstanceState(this, super.onSaveInstanceState());
   }


   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
      // The restored value bypasses setSortDirection, so the arrow is redrawn here and no change
      // is reported.
      updateSortDirection();
   }


   protected void init() {
      ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.selector_three_columns, this, true);
      column1 = view.findViewById(R.id.column1);
      column1.setOnClickListener((v) -> toggleSortDirection());
      column1TextView = view.findViewById(R.id.column1_text);
      column1Icon = view.findViewById(R.id.column1_icon);
      column2 = view.findViewById(R.id.column2);
      column3 = view.findViewById(R.id.column3);
      // The first draw needs column1Icon, so it comes after the views are looked up.
      updateSortDirection();
   }


   public void setColumn1Label(String label) {
      column1TextView.setText(label);
   }


   public void setColumn2Label(String label) {
      column2.setText(label);
   }


   public void setColumn3Label(String label) {
      column3.setText(label);
   }


   public void setOnChangedListener(OnChangedListener onChangedListener) {
      this.onChangedListener = onChangedListener;
   }


   public void setSortDirection(int sortDir) {
      // The value is stored without a range check, and the listener is notified even when the
      // direction is unchanged.
      this.sortDir = sortDir;
      updateSortDirection();

      if (onChangedListener != null) {
         onChangedListener.onChanged();
      }
   }


   public void toggleSortDirection() {
      // Any value other than 1, including 2, toggles back to 1.
      setSortDirection(sortDir == 1 ? 2 : 1);
   }


   protected void updateSortDirection() {
      // Only 1 shows the up arrow; every other value shows the down arrow.
      column1Icon.setImageResource(sortDir == 1 ? R.drawable.arrow_up_black : R.drawable.arrow_down_black);
   }


   public interface OnChangedListener {
      void onChanged();
   }

}
