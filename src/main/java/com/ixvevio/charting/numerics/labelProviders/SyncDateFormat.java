/*
 * Serialises use of one SimpleDateFormat, which is not thread-safe, by locking on the format
 * object itself for both formatting and pattern changes.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SyncDateFormat {
    private final SimpleDateFormat format;

    SyncDateFormat(SimpleDateFormat format){
        this.format = format;
    }

    final String format(Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }

    final void setPattern(String pattern){
        synchronized (format) {
            format.applyPattern(pattern);
        }
    }
}
