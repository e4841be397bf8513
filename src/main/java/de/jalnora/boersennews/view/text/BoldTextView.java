/*
 * A TextView that sets the app's bold font on creation. The font is loaded once from the first
 * instance's context and then shared through a static field by all later instances.
 */
package de.jalnora.boersennews.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import de.jalnora.boersennews.R;

public class BoldTextView extends AppCompatTextView {

  static Typeface typeface;


  public BoldTextView(Context context) {
    super(context);
    init();
  }

  public BoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init() {
    // Only the first construction loads the font.
    if (typeface == null) {
      typeface = ResourcesCompat.getFont(getContext(), R.font.bn_bold);
    }
    setTypeface(typeface);
  }

}
