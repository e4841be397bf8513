/*
 * A LinearLayout that fills itself from R.layout.empty_layout in each of its three constructors,
 * so it works from code or XML.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.galdato.serenity4.R;

public class EmptyLayout extends android.widget.LinearLayout {

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Passing this as root attaches the inflated views as children of this layout.
        inflate(getContext(), R.layout.empty_layout, this);
    }
}
