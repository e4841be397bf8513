/*
 * Pairs a tooltip behavior with a cross-drawing behavior, both given TooltipModifier.class so each
 * casts the modifier it finds in the services to this type.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;

/**
 * Shows the tooltips of the series hit at the finger's position, next to a small cross.
 */
public class TooltipModifier extends TooltipModifierBase {

    public TooltipModifier() {
        super(new TooltipBehavior<>(TooltipModifier.class, R.layout.ixvevio_tooltip_container),
                new CrossDrawableBehavior<>(TooltipModifier.class));
    }
}
