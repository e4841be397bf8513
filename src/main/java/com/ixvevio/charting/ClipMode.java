/*
 * Enum declaring one clip mode, None.
 */
package com.ixvevio.charting;

/**
 * How far a visible range may go past the data range when it is scrolled or zoomed: None lets it go anywhere.
 */
public enum ClipMode {
    None
}
