/*
 * A badge that shows a short value and hides itself when there is nothing to show. setValue drives
 * it: null, empty or "0" sets it to GONE, and any other value is shown. Values longer than two
 * characters display as "...".
 */
package com.galdato.serenity4.navigation.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;

public class TabBarBadge extends FrameLayout {

    TextView valueView;

    public TabBarBadge(Context context) {
        super(context);

        init();
    }

    public TabBarBadge(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public TabBarBadge(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        init();
    }

    public void hide() {
        setVisibility(GONE);
    }

    protected void init() {
        inflate(getContext(), R.layout.tab_bar_badge, this);

        valueView = (TextView) findViewById(R.id.value);
    }

    public void setValue(int value) {
        setValue(String.valueOf(value));
    }

    public void setValue(String value) {
        if (value != null && !value.equals("") && !value.equals("0")) {
            // Example: 7 shows "7" and 42 shows "42", while 100 becomes "..." because it has three
            // characters.
            String displayValue = value.length() > 2 ? "..." : value;

            valueView.setText(displayValue);

            show();
        } else {
            hide();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
