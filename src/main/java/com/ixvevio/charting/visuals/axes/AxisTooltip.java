/*
 * Text tooltip that shows an axis value. updateValue refreshes the shared AxisInfo from a new
 * value, writes its formattedValue as the text, and requests layout and a redraw. Padding is set
 * once from density-independent units. The background resource follows backgroundProperty, which
 * both the theme and setTooltipBackground write.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class AxisTooltip extends TooltipBase implements IAxisTooltip {
    private final AxisInfo axisInfo;
    /**
     * Each change of the property value is applied at once as the view's background resource.
     */
    protected final SmartPropertyInteger backgroundProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(final int oldValue, final int newValue) {
            setBackgroundResource(newValue);
        }
    });

    public AxisTooltip(final Context context, final AxisInfo axisInfo) {
        super(context);

        this.axisInfo = axisInfo;

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 3 dp sideways and 1 dp vertically, rounded; at density 2 that gives 6 and 2 pixels.
        final int horizontalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
        final int verticalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void setUpdateAction(final Action1 updateAction) {
        updateAction.invoke(this);
    }

    /**
     * Returns whether the view needs layout and a redraw; it is always true here, so every update
     * does both.
     */
    protected boolean updateText(final AxisInfo ai) {
        setText(ai.formattedValue);
        return true;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider tp) {
        tp.getTitleFontStyle().applyToView(this);
        // Theme writes go through setValueIfUpdatable, while setTooltipBackground uses setValue.
        backgroundProperty.setValueIfUpdatable(tp.getTextResourceId());
    }

    @Override
    public void clear() {
        // Resets the shared AxisInfo; the shown text is not changed here.
        axisInfo.clear();
    }

    @Override
    public final IAxis getAxis() {
        return axisInfo.getAxis();
    }

    public final AxisInfo getAxisInfo() {
        return axisInfo;
    }
    public final void setTooltipBackground(final int resId) {
        backgroundProperty.setValue(resId);
    }

    @Override
    public void updateValue(final Comparable xValue) {
        axisInfo.updateValue(xValue);
        if (updateText(axisInfo)) {
            requestLayout();
            invalidate();
        }
    }
}
