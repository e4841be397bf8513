/*
 * Supplies a text label that belongs to a LineAnnotationWithLabelsBase and styles itself from that
 * line's stroke. On attach it finds the owning line through the service container, applies a style
 * and registers with the surface chosen by its placement. On detach it unregisters. applyStyle
 * resolves the placement through the line: an Axis placement runs the axis style, and any other
 * placement runs the label style. Changes to the placement or either style run applyStyle again
 * through a shared listener.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class AnnotationLabel extends TextLabelContainer
{
    /**
     * The default label style drops any background and colours the text with the line's stroke
     * colour.
     */
    public static final Action1<AnnotationLabel> plainStyle = new Action1<AnnotationLabel>()
    {
        public void applyPlainStyle(final AnnotationLabel label)
        {
            label.setBackground(null);
            setTextColor(label, strokeColor(label));
        }

        @Override
        public final void invoke(final AnnotationLabel annotationLabel)
        {
            applyPlainStyle(annotationLabel);
        }
    };

    /**
     * The default axis style fills a rounded background with the stroke colour and picks a
     * contrasting text colour.
     */
    public static final Action1<AnnotationLabel> roundedBackgroundStyle = new Action1<AnnotationLabel>()
    {
        public void applyRoundedStyle(final AnnotationLabel label)
        {
            final int color = strokeColor(label);
            // A 2 dp radius is turned into pixels for the device's density and rounded; at a
            // density of 3 this gives 6 px.
            final int cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, label.getContext().getResources().getDisplayMetrics()));
            final PaintDrawable background = new PaintDrawable(color);
            background.setCornerRadius(cornerRadius);
            label.setBackground(background);
            setTextColor(label, ColorUtil.contrastColor(color));
        }

        @Override
        public final void invoke(final AnnotationLabel annotationLabel)
        {
            applyRoundedStyle(annotationLabel);
        }
    };

    private IAnnotationSurface getSurface()
    {
        // The surface depends on both the owning line and the current placement, so it can only be
        // resolved while lineAnnotation is set.
        return lineAnnotation.resolveSurface(getLabelPlacement());
    }

    private static int strokeColor(final AnnotationLabel label)
    {
        final AnnotationLabel l = label;
        final PenStyle stroke = l.lineAnnotation.getStroke();
        // With no stroke on the line, black is used.
        return stroke != null ? stroke.getColor() : Color.BLACK;
    }

    private static void setTextColor(final AnnotationLabel label, final int textColor)
    {
        FontStyle fontStyle = label.getFontStyle();
        // FontStyle is rebuilt with only the colour changed; typeface, size and anti-aliasing are
        // copied from the current style.
        FontStyle fontStyle1 = new FontStyle(fontStyle.typeface, fontStyle.textSize, textColor, fontStyle.antiAlias);
        label.fontStyle.setValueIfUpdatable(fontStyle1);
    }

    // A new placement or style is applied at once; applyStyle does nothing while detached.
    private final SmartProperty.IPropertyChangeListener styleListener = new SmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(final Object oldValue, final Object newValue)
        {
            applyStyle();
        }
    };

    protected SmartProperty labelPlacementProperty = new SmartProperty(styleListener, LabelPlacement.Auto);


    @Override
    public void attachTo(final IServiceContainer services)
    {
        super.attachTo(services);
        // lineAnnotation must be set before applyStyle and getSurface, since both read it; the
        // owning service has to be a LineAnnotationWithLabelsBase, as checked by Guard.
        lineAnnotation = (LineAnnotationWithLabelsBase) Guard.checkInstanceOf(services.getService(IAnnotation.class), LineAnnotationWithLabelsBase.class);
        applyStyle();
        getSurface().addLabel(this);
    }

    @Override
    public void detach()
    {
        // Removal from the surface comes first because getSurface needs lineAnnotation, which is
        // cleared on the next step.
        getSurface().removeLabel(this);
        lineAnnotation = null;
        super.detach();
    }

    public final Action1<AnnotationLabel> getAxisLabelStyle()
    {
        return (Action1<AnnotationLabel>) axisLabelStyleProperty.getValue();
    }

    public final LabelPlacement getLabelPlacement()
    {
        return (LabelPlacement) labelPlacementProperty.getValue();
    }

    public final Action1<AnnotationLabel> getLabelStyle()
    {
        return (Action1<AnnotationLabel>) labelStyleProperty.getValue();
    }

    final void applyStyle()
    {
        if (lineAnnotation == null)
        {
            return;
        }

        final LineAnnotationWithLabelsBase annotation = lineAnnotation;
        // The line turns the label's own placement, Auto by default, into a concrete placement;
        // only Axis picks the axis style.
        final LabelPlacement placement = annotation.resolvePlacement(getLabelPlacement());

        if (placement == LabelPlacement.Axis)
        {
            getAxisLabelStyle().invoke(this);
        }
        else
        {
            getLabelStyle().invoke(this);
        }
    }

    public final void setAxisLabelStyle(final Action1<AnnotationLabel> value)
    {
        axisLabelStyleProperty.setValue(value);
    }

    public final void setLabelPlacement(final LabelPlacement value)
    {
        labelPlacementProperty.setValue(value);
    }

    public final void setLabelStyle(final Action1<AnnotationLabel> value)
    {
        labelStyleProperty.setValue(value);
    }

    protected LineAnnotationWithLabelsBase lineAnnotation;

    protected SmartProperty labelStyleProperty = new SmartProperty(styleListener, plainStyle);
    protected SmartProperty axisLabelStyleProperty = new SmartProperty(styleListener, roundedBackgroundStyle);

    protected AnnotationLabel(final Context context)
    {
        super(context);
    }
}
