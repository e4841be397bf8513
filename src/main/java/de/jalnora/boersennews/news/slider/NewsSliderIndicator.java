/*
 * Draws a row of dot icons, one per slider item, with the dot at the current position filled and
 * the rest outlined, all tinted white. setItemCount rebuilds every icon, while setPosition only
 * swaps the drawables of icons that already exist, so a position set before any icons exist is
 * applied only when the count is set.
 */
package de.jalnora.boersennews.news.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

public class NewsSliderIndicator extends LinearLayout {

    ArrayList<ImageView> iconList = new ArrayList<>();
    int itemCount;
    int position;

    public NewsSliderIndicator(Context context) {
        super(context);
    }

    public NewsSliderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsSliderIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void createIcon(int index) {
        ImageView imageView = new ImageView(getContext());
        int iconSize = getResources().getDimensionPixelSize(R.dimen.slider_indicator_icon);
        int iconMargin = getResources().getDimensionPixelSize(R.dimen.small_space);
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);

        layoutParams.setMargins(iconMargin, 0, iconMargin, 0);

        imageView.setLayoutParams(layoutParams);
        // New icons read the stored position, so setting the position first and the count
        // afterwards still fills the right dot.
        imageView.setImageResource(index == position ? R.drawable.circle_black : R.drawable.circle_outline_black);
        imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        addView(imageView);
        iconList.add(imageView);
    }

    protected void createIcons() {
        // Old views are dropped so that repeated count changes don't stack icons; going from 5 to
        // 3 items leaves exactly 3 dots.
        if (!iconList.isEmpty()) {
            removeAllViews();
            iconList.clear();
        }

        for (int index = 0; index < itemCount; index++) {
            createIcon(index);
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPosition() {
        return position;
    }

    public void setItemCount(int count) {
        itemCount = count;

        createIcons();
    }

    public void setPosition(int position) {
        this.position = position;

        updateIcons();
    }

    protected void updateIcons() {
        for (int index = 0; index < itemCount; index++) {
            // The size guard skips indices with no icon yet, and a position outside 0 to itemCount
            // minus 1 leaves every dot outlined.
            if (iconList.size() > index) {
                iconList.get(index).setImageResource(index == position
                        ? R.drawable.circle_black
                        : R.drawable.circle_outline_black);
            }
        }
    }
}
