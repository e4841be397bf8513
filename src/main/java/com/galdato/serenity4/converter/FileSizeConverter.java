/*
 * Shortens byte counts using decimal units, where each step is a factor of 1000, and formats the
 * number through NumberConverter.
 */
package com.galdato.serenity4.converter;

public class FileSizeConverter {

    public static FileSizeConverter get() {
        return new FileSizeConverter();
    }

    public String shorten(long size) {
        return shorten(size, 0);
    }

    public String shorten(double size, int mantissa) {

        String unit = null;

        // Each step divides once more: 1,500,000 becomes 1500 and then 1.5 "MB". GB is the last
        // unit, so 2,500,000,000,000 stays 2500 "GB". Magnitudes below 1000 get no unit.
        if (size >= 1000 || size <= -1000) {
            size /= 1000;
            unit = "KB";
        }

        if (size >= 1000 || size <= -1000) {
            size /= 1000;
            unit = "MB";
        }

        if (size >= 1000 || size <= -1000) {
            size /= 1000;
            unit = "GB";
        }

        return NumberConverter.get().format(size, mantissa) + (unit != null ? (" " + unit) : "");

    }

}
