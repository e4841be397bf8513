/*
 * A frame layout that holds one full-width child view whose height equals the navigation bar
 * height reported by WindowInsetManager, so it reserves exactly that much vertical space. Each
 * constructor calls init, so the height is read once, at creation, and is not updated later.
 */
package com.galdato.serenity4.app.layout.inset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NavigationBarSpacer extends FrameLayout {

    public NavigationBarSpacer(Context context) {
        super(context);
        init();
    }

    public NavigationBarSpacer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationBarSpacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // This is 0 when hasNavigationBar finds no bar, and the spacer then takes no height.
        int navigationBarHeight = new WindowInsetManager().getNavigationBarHeight(getContext());
        View viewContent = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight);
        viewContent.setLayoutParams(layoutParams);
        addView(viewContent);
    }
}
