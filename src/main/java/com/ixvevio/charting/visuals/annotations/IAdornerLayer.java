/*
 * A view layer that can be hit-tested and hosts adorners from providers registered and
 * unregistered through these two methods.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;

public interface IAdornerLayer extends IView, IHitTestable {
    void addAdornerProvider(IAdornerProvider adornerProvider);
    void removeAdornerProvider(IAdornerProvider adornerProvider);
}
