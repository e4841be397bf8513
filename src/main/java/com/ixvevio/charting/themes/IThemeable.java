/*
 * Callers pass a theme provider, and each implementer reads the styles it needs from it.
 */
package com.ixvevio.charting.themes;

/**
 * An element whose styles come from a chart theme.
 */
public interface IThemeable {
    void applyThemeProvider(IThemeProvider themeProvider);
}
