/*
 * Turns metre distances into display text, and maps between a zoom level and a radius that halves
 * with each level, starting at MAX_RADIUS at level 1.
 */
package com.galdato.serenity4.converter;

public class MapConverter {

    public static int MAX_RADIUS = 3276800;
    
    public String distanceToString(float distance) {
        
        // 1234 gives round(12.34) = 12, then 1.2, shown as "1,2 km". Values up to 1000 stay in
        // metres, truncated: 999.9 gives "999 m".
        String distanceString = (distance > 1000 ? (String.valueOf(Math.round(distance / 100) / 10.0D) + " km") : (String.valueOf((int)distance) + " m"));
        
        return distanceString.replace(".", ",");

    }
    
    public float toRadius(float zoomLevel) {
        return (float) (MAX_RADIUS / Math.pow(2, (zoomLevel - 1)));
    }
    
    public float toZoomLevel(int radius) {
        // Integer division happens before the logarithm: radius 6400 gives 512 and zoom 10. A
        // radius of 0 throws ArithmeticException.
        return (float) ((Math.log10(((MAX_RADIUS / radius))) / Math.log10(2)) + 1);
    }

}
