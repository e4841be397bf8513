/*
 * A TextView that sets the app's regular font on creation, sharing one statically cached Typeface
 * across instances, and can switch to an italic style.
 */
package de.jalnora.boersennews.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import de.jalnora.boersennews.R;

public class RegularTextView extends AppCompatTextView {

  static Typeface typeface;


  public RegularTextView(Context context) {
    super(context);
    init();
  }

  public RegularTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init() {
    if (typeface == null) {
      typeface = ResourcesCompat.getFont(getContext(), R.font.bn_regular);
    }
    setTypeface(typeface);
  }

  public void setItalic() {
    // Requests the italic style of the cached regular font; the platform slants it synthetically
    // if the font has no italic variant.
    setTypeface(RegularTextView.typeface, Typeface.ITALIC);
  }

}
