package serenity.layout;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {

    OnSizeChangeListener onSizeChangeListener;

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Sets animation on Y axis
     * @param yFraction
     */
    public void setYFraction(float yFraction) {
        // For a height of 400 and a fraction of 0.5 this moves the view down by 200 pixels, which
        // lets fraction-based animations work before sizes are known.
        setTranslationY(getHeight() * yFraction);
    }

    /**
     * @return Y fraction
     */
    public float getYFraction() {
        // Guards the division before layout, when the height is still 0.
        if (getHeight() == 0) {
            return 0;
        }
        return getTranslationY() / getHeight();
    }

    /**
     * Detects size changes such as orientation changes
     * @param onSizeChangeListener
     */
    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    /**
     * Runs if layout size changes
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            // Called after the superclass, with the new size before the old one.
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

}
