/*
 * Image view that always measures as a square whose side follows the width constraint.
 */
package com.galdato.serenity4.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both specs. With an exact width of 300px, the view measures
        // 300 by 300 whatever height its parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
