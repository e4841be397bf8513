/*
 * Shows a slider's position either as a row of dots, one per item, or, above MAX_INDICATOR_COUNT
 * items, as a PageNumberView. setItemCount chooses the mode and builds the dots; setPosition then
 * fills the dot at the zero-based position or shows position + 1 as the page. createIcon also
 * reads the stored position, so dots built after setPosition already show it.
 */
package de.jalnora.boersennews.view.slider;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

public class SliderPositionIndicator extends LinearLayout {

  public static final int MAX_INDICATOR_COUNT = 6;
  /**
   * Tint for the dots, taken from the styled attribute; 0 means unset and falls back to white.
   */
  int color;

  LinearLayout iconLayout;
  PageNumberView pageNumberView;

  ArrayList<ImageView> iconList = new ArrayList<>();

  int itemCount;
  int position;

  public SliderPositionIndicator(Context context) {
    super(context);
    init(null);
  }

  protected void createIcon(int position) {
    ImageView imageView = new ImageView(getContext());
    int iconSize = getResources().getDimensionPixelSize(R.dimen.slider_indicator_icon);
    int spacing = getResources().getDimensionPixelSize(R.dimen.small_space);
    MarginLayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
    layoutParams.setMargins(spacing, 0, spacing, 0);
    imageView.setLayoutParams(layoutParams);
    // Filled dot for the current position, outline for the rest.
    int iconResId = position == this.position ? R.drawable.circle_black : R.drawable.circle_outline_black;
    imageView.setImageResource(iconResId);
    // A color value of 0 cannot be used as a tint here, since it selects the white fallback.
    int color = this.color == 0 ? ContextCompat.getColor(getContext(), R.color.white) : this.color;
    imageView.setColorFilter(color);
    iconLayout.addView(imageView);
    iconList.add(imageView);
  }

  protected void createIcons() {
    // Dropping the old dots first keeps iconList and the child views in step, one entry per item.
    if (!iconList.isEmpty()) {
      iconLayout.removeAllViews();
      iconList.clear();
    }
    for (int i = 0; i < itemCount; i++) {
      createIcon(i);
    }
  }

  protected void createViews() {
    // With 7 or more items the dots give way to a page count; for example, 10 items show "p / 10".
    // setTotal leaves the shown page as it was until the next setPosition.
    if (itemCount > MAX_INDICATOR_COUNT) {
      iconLayout.setVisibility(GONE);
      pageNumberView.setVisibility(VISIBLE);
      pageNumberView.setTotal(itemCount);
    } else {
      pageNumberView.setVisibility(GONE);
      iconLayout.setVisibility(VISIBLE);
      createIcons();
    }
  }

  public int getItemCount() {
    return itemCount;
  }

  public int getPosition() {
    return position;
  }

  public void init(AttributeSet attrs) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.slider_position_indicator, this, true);
    pageNumberView = root.findViewById(R.id.page_number);
    iconLayout = root.findViewById(R.id.icons);
    if (attrs != null) {
      Theme theme = getContext().getTheme();
      TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SliderPositionIndicator, 0, 0);
      // Index 0 is the first attribute of the SliderPositionIndicator styleable; a missing
      // attribute leaves color at 0.
      color = a.getColor(0, 0);
    }
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
    createViews();
  }

  public void setPosition(int position) {
    this.position = position;
    updateViews();
  }

  protected void updateIcons() {
    for (int i = 0; i < itemCount; i++) {
      // Skips indices that have no built dot.
      if (iconList.size() > i) {
        int iconResId = i == position ? R.drawable.circle_black : R.drawable.circle_outline_black;
        iconList.get(i).setImageResource(iconResId);
      }
    }
  }

  protected void updateViews() {
    // The visibility set in createViews decides which view gets the position; for example,
    // position 3 in page mode shows page 4.
    if (pageNumberView.getVisibility() == VISIBLE) {
      // Positions start with 0, but pages are shown starting with 1
      pageNumberView.setPage(position + 1);
    } else {
      updateIcons();
    }
  }

  public SliderPositionIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public SliderPositionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

}
