/*
 * Converts between a radius and a map zoom level, where each zoom step halves the radius from
 * MAX_RADIUS at zoom 1. It also formats a distance in metres as text with a decimal comma.
 */
package serenity.data.conversion;

public class MapConverter
{
    public static int MAX_RADIUS = 3276800;

    public static float toZoomLevel(int radius)
    {
        // MAX_RADIUS/radius is integer division and is truncated before the logarithm is taken.
        // Radius 1,600 gives 2,048, log2 of that is 11, so zoom is 12. A radius of 0 throws
        // ArithmeticException.
        return (float) (Math.log10(MAX_RADIUS/radius) / Math.log10(2) + 1);
    }

    public static float toRadius(float zoomLevel)
    {
        // Inverse of toZoomLevel: zoom 12 gives 3,276,800 / 2^11 = 1,600.
        return (float) (MAX_RADIUS/(Math.pow(2, zoomLevel - 1)));
    }

    public static String distanceToString(float distance)
    {
        String str = "";

        if(distance > 1000)
        {
            // Rounds to tenths of a kilometre: 1,234 m gives round(12.34) = 12, then 1.2, which is
            // shown as "1,2 km".
            double km = Math.round(distance / 100);
            double value = km/10;

            str = String.valueOf(value) + " km";
        }
        else
        {
            // Distances up to and including 1,000 are truncated to whole metres, so 1000.0 becomes
            // "1000 m".
            str = String.valueOf((int) distance) + " m";
        }

        str = str.replace(".", ",");

        return str;
    }
}
