/*
 * Scroll view that passes every scroll position change to one optional listener, giving itself
 * plus the new and old offsets after the base handling has run. A new listener replaces the
 * previous one, and null turns reporting off.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {
    public interface Listener {

        void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    Listener scrollViewListener = null;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(Listener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
