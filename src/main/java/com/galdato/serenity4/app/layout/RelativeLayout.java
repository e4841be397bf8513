package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RelativeLayout that reports each size change to one optional listener and exposes its vertical
 * translation as a fraction of its height.
 */
public class RelativeLayout extends android.widget.RelativeLayout {

    OnSizeChangeListener onSizeChangeListener;

    public RelativeLayout(Context context) {
        super(context);
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public float getYFraction() {
        int height = getHeight();

        // A zero height would make the division give NaN or infinity, so 0 is returned.
        if (height == 0) {
            return 0;
        }

        return getTranslationY() / getHeight();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        // The superclass runs first; with no listener set the change is not reported.
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(xNew, yNew, xOld, yOld);
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public void setYFraction(float fraction) {
        // Example: height 200 and fraction 0.5 give a translation of 100; before layout the height
        // is 0, so nothing moves.
        setTranslationY(getHeight() * fraction);
    }
}
