package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * View that can host child views and can be cleaned.
 */
public interface IViewContainer extends ICleanable, IView {
    void addView(View view, ViewGroup.LayoutParams layoutParams);
    void removeView(View view);
    void detachView(View view);
}
