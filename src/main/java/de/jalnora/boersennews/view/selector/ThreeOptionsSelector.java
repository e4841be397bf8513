/*
 * A row of three chips that act as a single choice, tracked as a position from 1 to 3. init
 * inflates the layout, connects each chip to setPosition with its own number, and highlights the
 * current choice. Every change goes through setPosition, which re-colors all three chips and
 * notifies the listener. Icepick's @State keeps the position across view state saving.
 */
package de.jalnora.boersennews.view.selector;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.chip.Chip;

import de.jalnora.boersennews.R;

import icepick.Icepick;
import icepick.State;

public class ThreeOptionsSelector extends LinearLayout {

   @State
   int position = 1;

   Chip option1View;
   Chip option2View;
   Chip option3View;

   OnChangedListener onChangedListener;


   public ThreeOptionsSelector(Context context) {
      super(context);
      init();
   }


   public ThreeOptionsSelector(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }


   public ThreeOptionsSelector(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }


   public int getPosition() {
      return position;
   }


   @Override
   protected Parcelable onSaveInstanceState() {
      return Icepick.saveInstanceState(this, super.onSaveInstanceState());
   }


   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
      // The restored value bypasses setPosition, so the highlight is redrawn here and no change is
      // reported.
      updatePosition();
   }


   protected void init() {
      ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.selector_three_options, this, true);
      option1View = view.findViewById(R.id.option1);
      option1View.setOnClickListener((v) -> setPosition(1));
      option2View = view.findViewById(R.id.option2);
      option2View.setOnClickListener((v) -> setPosition(2));
      option3View = view.findViewById(R.id.option3);
      option3View.setOnClickListener((v) -> setPosition(3));
      // The first highlight needs all three chips, so it comes after they are looked up.
      updatePosition();
   }


   public void setOnChangedListener(OnChangedListener onChangedListener) {
      this.onChangedListener = onChangedListener;
   }


   public void setOption1Label(String label) {
      option1View.setText(label);
   }


   public void setOption2Label(String label) {
      option2View.setText(label);
   }


   public void setOption3Label(String label) {
      option3View.setText(label);
   }


   public void setPosition(int position) {
      // There is no range check: a position outside 1 to 3 leaves all chips unhighlighted. Tapping
      // the chip that is already selected still notifies the listener.
      this.position = position;
      updatePosition();

      if (onChangedListener != null) {
         onChangedListener.onChanged();
      }
   }


   protected void updatePosition() {
      // Each chip compares the position with its own number, so for any position from 1 to 3
      // exactly one chip is highlighted.
      option1View.setChipBackgroundColorResource(position == 1 ? R.color.selector_selected_background : R.color.chip_background);
      option2View.setChipBackgroundColorResource(position == 2 ? R.color.selector_selected_background : R.color.chip_background);
      option3View.setChipBackgroundColorResource(position == 3 ? R.color.selector_selected_background : R.color.chip_background);
   }


   public interface OnChangedListener {
      void onChanged();
   }

}
