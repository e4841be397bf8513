/*
 * A chart annotation bound to a pair of axes, identified by axis ids, and placed on an annotation
 * surface. It can be selected, reports selection changes to a listener, and may be editable. Its
 * parent interfaces add theming, axis-change handling, adorners, services, attachment and
 * suspension.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IAxesChangeListener;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ISuspendable;

public interface IAnnotation extends IThemeable, IAxesChangeListener, IAdornerProvider, IServiceProvider, IAttachable, ISuspendable {
    void setAxes(IAxis xAxis, IAxis yAxis);

    AnnotationSurfaceEnum getAnnotationSurface();
    void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener);

    boolean isSelected();
    void setSelected(boolean value);

    boolean getIsEditable();

    String getXAxisId();
    String getYAxisId();
}
