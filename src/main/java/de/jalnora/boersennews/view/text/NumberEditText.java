/*
 * Extends the library NumberEditText with the app's regular font, loaded once into a static field
 * and reused by every instance.
 */
package de.jalnora.boersennews.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import de.jalnora.boersennews.R;

public class NumberEditText extends com.galdato.serenity4.view.form.NumberEditText {

  static Typeface typeface;


  public NumberEditText(Context context) {
    super(context);
    // No attributes are available here, so init gets null.
    init(null);
  }

  public NumberEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  @Override
  protected void init(AttributeSet attrs) {
    super.init(attrs);
    // Only the first instance loads the font.
    if (typeface == null) {
      typeface = ResourcesCompat.getFont(getContext(), R.font.bn_regular);
    }
    setTypeface(typeface);
  }

}
