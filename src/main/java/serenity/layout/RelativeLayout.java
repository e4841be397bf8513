/*
 * RelativeLayout that can be shifted vertically by a fraction of its own height and that reports
 * size changes to an optional listener.
 */
package serenity.layout;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {

    OnSizeChangeListener onSizeChangeListener;

    public RelativeLayout(Context context) {
        super(context);
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setYFraction(float fraction) {
        // Example: a height of 400 with a fraction of 0.5 moves the view down 200 pixels; before
        // layout the height is 0 and nothing moves.
        setTranslationY(getHeight() * fraction);
    }

    public float getYFraction() {
        // Guards the division, because a zero height would make the fraction NaN or infinite.
        if (getHeight() == 0) return 0;
        else return getTranslationY() / getHeight();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }
}
