/*
 * Two choices for spreading a brush's fill: over each shape or the whole canvas.
 */
package com.ixvevio.drawing.common;

/**
 * Whether a brush's gradient or texture spans each drawn primitive or the whole canvas.
 */
public enum TextureMappingMode {
    PerPrimitive, PerScreen
}
