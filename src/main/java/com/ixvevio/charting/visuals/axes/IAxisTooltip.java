/*
 * Declares a themeable axis tooltip that takes axis info updates and an Action1 set through
 * setUpdateAction.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.common.Action1;

public interface IAxisTooltip extends IThemeable, ITooltip, IAxisInfoUpdatable {
    void setUpdateAction(Action1 setLabelAction);
}
