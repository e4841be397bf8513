/*
 * Passes a single vertical-slice behavior to the tooltip base; that behavior adds one Slice,
 * created with itself, when it is constructed.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.modifiers.behaviors.Slice;
import com.ixvevio.charting.modifiers.behaviors.VerticalSliceBehaviorBase;

/**
 * Shows the values of every source series at the finger's position, one tooltip per series along
 * a vertical slice.
 */
public class RolloverModifier extends TooltipModifierBase {

    public RolloverModifier() {
        super(new RolloverBehavior());
    }

    /**
     * One slice that follows the finger.
     */
    static final class RolloverBehavior extends VerticalSliceBehaviorBase<RolloverModifier> {
        RolloverBehavior() {
            super(RolloverModifier.class);
            slices.add(new Slice(this));
        }
    }
}
