/*
 * Same locking wrapper, applied to a DecimalFormat it creates itself. Formatting and applyPattern
 * synchronise on that instance, since DecimalFormat is not thread-safe.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.DecimalFormat;

final class SyncDecimalFormat {
    private final DecimalFormat format;

    SyncDecimalFormat(){
        this.format = new DecimalFormat();
    }

    final String format(double value) {
        synchronized (format) {
            return format.format(value);
        }
    }

    final void setPattern(String pattern){
        synchronized (format) {
            format.applyPattern(pattern);
        }
    }
}
