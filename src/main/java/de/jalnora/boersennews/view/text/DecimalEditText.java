/*
 * An edit field for decimal numbers that rewrites its text through NumberConverter with the stored
 * digit count whenever it loses focus. When it gains focus and its value reads as zero, it empties
 * itself so the user can type a new number.
 */
package de.jalnora.boersennews.view.text;

import android.content.Context;
import android.util.AttributeSet;

import com.galdato.serenity4.converter.NumberConverter;

public class DecimalEditText extends EditText {
  /**
   * Passed to NumberConverter.format; it is 0 until setDigits or setValue changes it.
   */
  int digits;

  public DecimalEditText(Context context) {
    super(context);

    init();
  }

  public DecimalEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  public void clear() {
    setText("");
  }

  protected void formatValue() {
    setValue(getValue(), digits);
  }

  public int getDigits() {
    return digits;
  }

  public double getValue() {
    return NumberConverter.get().toDouble(getText().toString());
  }

  /**
   * Each constructor calls this after the superclass constructor, so the focus listener is always
   * in place.
   */
  @Override protected void init() {
    super.init();

    setOnFocusChangeListener((view, hasFocus) -> {
      if (hasFocus) {
        if (getValue() == 0) clear();
      } else formatValue();
    });
  }

  public void setDigits(int digits) {
    this.digits = digits;
    formatValue();
  }

  /**
   * Also replaces the stored digit count, so later focus-loss formatting uses it.
   */
  public void setValue(double value, int digits) {
    this.digits = digits;
    setText(NumberConverter.get().format(value, digits));
  }
}
