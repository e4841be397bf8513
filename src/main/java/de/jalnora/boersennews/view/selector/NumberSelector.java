/*
 * A minus, number and plus chip control for a count of at least 1. init inflates the layout,
 * connects the two outer chips to minus() and plus(), and shows the current value. Every change
 * goes through setNumber, which clamps the value, redraws the label and notifies the listener.
 * Icepick's @State keeps the number across view state saving.
 */
package de.jalnora.boersennews.view.selector;

import android.annotation.SuppressLint;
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

public class NumberSelector extends LinearLayout {

   @State
   int number = 1;

   Chip minusView;
   Chip numberView;
   Chip plusView;

   String suffix;

   OnChangedListener onChangedListener;


   public NumberSelector(Context context) {
      super(context);
      init();
   }


   public NumberSelector(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }


   public NumberSelector(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }


   public int getNumber() {
      return number;
   }


   @Override
   protected Parcelable onSaveInstanceState() {
      return Icepick.saveInstanceState(this, super.onSaveInstanceState());
   }


   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
      // The restored value bypasses setNumber, so the label is refreshed here and no change is
      // reported.
      updateNumber();
   }


   protected void init() {
      // Inflating with attachToRoot set to true returns this selector itself, so the chips are
      // found among its own children. init must run before updateNumber, which needs numberView.
      ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.selector_number, this, true);
      minusView = view.findViewById(R.id.minus);
      minusView.setOnClickListener((v) -> minus());
      numberView = view.findViewById(R.id.number);
      plusView = view.findViewById(R.id.plus);
      plusView.setOnClickListener((v) -> plus());
      updateNumber();
   }


   public void minus() {
      setNumber(number - 1);
   }


   public void plus() {
      setNumber(number + 1);
   }


   public void setNumber(int number) {
      // Values below 1 become 1. Calling minus() at 1 calls setNumber(0), which stores 1 again and
      // still notifies the listener.
      this.number = Math.max(1, number);
      updateNumber();

      if (onChangedListener != null) {
         onChangedListener.onChanged();
      }
   }


   public void setOnChangedListener(OnChangedListener onChangedListener) {
      this.onChangedListener = onChangedListener;
   }


   public void setSuffix(String suffix) {
      this.suffix = suffix;
      updateNumber();
   }


   @SuppressLint("SetTextI18n")
   protected void updateNumber() {
      // A null suffix shows the bare number. Number 3 with suffix " x" shows "3 x".
      numberView.setText(number + (suffix != null ? suffix : ""));
   }


   public interface OnChangedListener {
      void onChanged();
   }

}
