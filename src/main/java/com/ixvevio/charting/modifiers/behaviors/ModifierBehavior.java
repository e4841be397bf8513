/*
 * Holds the state every behavior shares: the modifier cast to its type, the surface, the attached
 * flag and the enabled flag. attachTo fills the references from a service container and detach
 * clears them; the pointer and theme hooks do nothing until overridden.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;

/**
 * One part of what a modifier does (tooltips, crosshair drawing). It attaches to the modifier's
 * services, finds the modifier of its type and the surface there, and receives the pointer events
 * the modifier passes on.
 */
public abstract class ModifierBehavior<T extends IChartModifierCore> implements IAttachable, IThemeable {
    /**
     * The concrete modifier class this behavior expects, used to cast the registered modifier.
     */
    protected final Class<T> modifierType;

    protected T modifier;
    protected IIxveVioSurfaceBase surface;

    private boolean attached;
    private boolean isEnabled = true;

    protected ModifierBehavior(Class<T> modifierType) {
        this.modifierType = modifierType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // Class.cast throws ClassCastException if the registered modifier is not of modifierType,
        // so a behavior given to the wrong modifier fails at attach.
        modifier = modifierType.cast(services.getService(IChartModifierCore.class));
        surface = (IIxveVioSurfaceBase) services.getService(IIxveVioSurfaceBase.class);
        attached = true;
    }

    @Override
    public void detach() {
        modifier = null;
        surface = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Only stores the flag; TooltipModifierBase keeps it equal to its own.
     */
    public final void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    public void onPointerPressed(PointF point, boolean isMultiTouch) {
    }

    public void onPointerMoved(PointF point, boolean isMultiTouch) {
    }

    public void onPointerReleased(PointF point, boolean isMultiTouch) {
    }
}
