package com.galdato.serenity4.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/*
    A grid custom view useful when placed inside a ScrollView.

    GridView like the ListView already have a scroll mechanism internally, so by putting one GridView inside a ScrollView there would be a conflict and one would not be able to reach the rest of the content of the ScrollView.

    This custom grid view will always show all its content one on top of the other.

*/

public class AutoHeightGridView extends GridView {
    public AutoHeightGridView(Context context) {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec with a huge size lets the grid measure every row and take their full
        // height. The shift keeps the size within the bits a MeasureSpec has room for, since the
        // top two bits hold the mode.
        int heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
    }
}
