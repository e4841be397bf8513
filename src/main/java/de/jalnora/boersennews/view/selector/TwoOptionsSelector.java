/*
 * A two-chip toggle: tapping a chip sets position to 1 or 2, recolors both chips and notifies the
 * listener. The position field is saved and restored through Icepick, and after a restore the
 * chips are recolored without notifying the listener.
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

public class TwoOptionsSelector extends LinearLayout {

  Chip option1View;
  Chip option2View;

  OnChangedListener onChangedListener;

  /**
   * Starts at 1, so the first chip is selected until changed. Only 1 and 2 highlight a chip; any
   * other value leaves both unselected.
   */
  @State
  int position = 1;


  public TwoOptionsSelector(Context context) {
    super(context);
    init();
  }

  public TwoOptionsSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TwoOptionsSelector(Context context, AttributeSet attrs, int defStyleAttr) {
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
    // Icepick writes position directly, so updatePosition must run afterwards to repaint; the
    // listener is not called here.
    super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    updatePosition();
  }

  protected void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with attachToRoot true, so the returned view is this layout and both chips are
    // found inside it.
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.selector_two_options, this, true);
    option1View = view.findViewById(R.id.option1);
    option1View.setOnClickListener(item -> setPosition(1));
    option2View = view.findViewById(R.id.option2);
    option2View.setOnClickListener(item -> setPosition(2));
    updatePosition();
  }

  public void setOnChangedListener(OnChangedListener l) {
    this.onChangedListener = l;
  }

  public void setOption1Label(String text) {
    option1View.setText(text);
  }

  public void setOption2Label(String text) {
    option2View.setText(text);
  }

  /**
   * There is no range check and no equality check: the listener fires on every call, even when the
   * value is unchanged. For example, setPosition(3) clears both highlights.
   */
  public void setPosition(int position) {
    this.position = position;
    updatePosition();
    if (onChangedListener != null) {
      onChangedListener.onChanged();
    }
  }

  protected void updatePosition() {
    int color1 = position == 1 ? R.color.selector_selected_background : R.color.chip_background;
    option1View.setChipBackgroundColorResource(color1);
    int color2 = position == 2 ? R.color.selector_selected_background : R.color.chip_background;
    option2View.setChipBackgroundColorResource(color2);
  }


  public interface OnChangedListener {

    void onChanged();

  }

}
