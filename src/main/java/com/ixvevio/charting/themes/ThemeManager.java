/*
 * Static registry that creates a ThemeColorProvider the first time a style id is applied and keeps
 * it in a process-wide map. It then hands the provider to an IThemeable, and later requests for
 * the same id reuse the cached instance. getThemeProvider returns null for any id never applied.
 */
package com.ixvevio.charting.themes;

import android.content.Context;

import com.ixvevio.charting.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ThemeManager
{
    public final static int defaultThemeId = R.style.DefaultChartTheme;

    private static final Map<Integer, IThemeProvider> themeProviderCache = new HashMap<Integer, IThemeProvider>();

    public static void applyDefaultTheme(IThemeable themeable, Context context) {
        applyTheme(themeable, defaultThemeId, context);
    }

    public static void applyTheme(IThemeable themeable, int themeId, Context context) {
        IThemeProvider themeProvider;

        // The context is used only when the id is not yet cached, so a cached provider keeps the
        // values resolved from whichever context first built it.
        if (themeProviderCache.containsKey(themeId)) {
            themeProvider = themeProviderCache.get(themeId);
        } else {
            themeProvider = new ThemeColorProvider(context, themeId);
            themeProviderCache.put(themeId, themeProvider);
        }

        themeable.applyThemeProvider(themeProvider);
    }

    public static IThemeProvider getThemeProvider(int themeId) {
        return themeProviderCache.get(themeId);
    }
}
