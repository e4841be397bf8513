/*
 * Maps a chart range key such as "1d", "3m" or "max" to a date pattern string for axis labels and
 * to a maximum tick count; get() returns a new instance each call and the class holds no state.
 */
package de.jalnora.boersennews.market.chart.format;

public class ChartDateFormatter {

    public static ChartDateFormatter get(){
        return new ChartDateFormatter();
    }

    /**
     * Keys not listed fall back to the full "dd.MM.yyyy" pattern, and a null range throws
     * NullPointerException because a String switch dereferences it.
     */
    public String getFormat(String range){
        switch (range){
            case "1d":
                return "HH:mm";
            case "1w":
                return "E";
            case "1m":
                return "dd.MM.";
            case "3m":
                return "MMMM";
            case "6m":
                return "dd.MM.";
            case "1y":
                return "dd.MM.";
            case "3y":
                return "yyyy";
            case "5y":
                return "yyyy";
            case "max":
                return "yyyy";
            default:
                return "dd.MM.yyyy";
        }
    }

    /**
     * Every unlisted key, including "1d", "1m", "1y" and "max", gets 5; "6m" gets 0.
     */
    public int getMaxAutoTicks(String range){
        switch (range){
            case "1w":
                return 8;
            case "3m":
                return 4;
            case "3y":
                return 4;
            case "5y":
                return 6;
            case "6m":
                return 0;
            default:
                return 5;
        }
    }
}
