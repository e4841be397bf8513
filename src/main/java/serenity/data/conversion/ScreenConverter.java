package serenity.data.conversion;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels and physical pixels using the display density of the
 * context's resources.
 */
public class ScreenConverter
{
    public static float dipToPixels(Context context, float dips)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // On a screen with density 2.0, 10 dp becomes 20 px.
        float pixels = dips * (metrics.density);

        return pixels;
    }

    public static float pixelsToDip(Context context, float pixels)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Exact inverse of dipToPixels; no rounding happens in either direction.
        float dips = pixels / metrics.density;

        return dips;
    }
}
