/*
 * An AppCompatEditText that sets the app's regular font, cached statically after the first load,
 * and reports selection changes to an optional listener as the new cursor position.
 */
package de.jalnora.boersennews.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import de.jalnora.boersennews.R;

public class EditText extends AppCompatEditText {


  static Typeface typeface;

  OnCursorPositionChangedListener cursorPositionChangedListener;


  public EditText(Context context) {
    super(context);
    init();
  }

  public EditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init() {
    if (typeface == null) {
      typeface = ResourcesCompat.getFont(getContext(), R.font.bn_regular);
    }
    setTypeface(typeface);
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // Only selStart is passed on, so for a range selection the listener sees its start; selection
    // changes with no listener set are simply not reported.
    if (cursorPositionChangedListener != null) {
      cursorPositionChangedListener.onCursorPositionChanged(selStart);
    }
  }

  public void setCursorPositionChangedListener(OnCursorPositionChangedListener onCursorPositionChangedListener) {
    this.cursorPositionChangedListener = onCursorPositionChangedListener;
  }


  /**
   * Callback that receives the selection start after each selection change.
   */
  public interface OnCursorPositionChangedListener {

    void onCursorPositionChanged(int position);

  }

}
