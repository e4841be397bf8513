/*
 * Contract for a container that adds and removes Android views, with one add overload that takes
 * layout parameters.
 */
package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

public interface IViewContainer extends ICleanable, IView {
    void safeAdd(View view, ViewGroup.LayoutParams layoutParams);
    void safeRemove(View view);
    void safeAdd(View view);
}
