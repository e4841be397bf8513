/*
 * Classifies the current hour, read in the device's default time zone, into a DayTime.
 */
package com.galdato.serenity4.converter;

import java.util.Calendar;

public class DayTimeConverter {
    
    public static enum DayTime {
        MORNING, DAY, EVENING, NIGHT
    }
    
    public static DayTimeConverter get() {
        return new DayTimeConverter();
    }

    public DayTime getDayTime() {
        
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Hours 5 to 10 are MORNING, 11 to 17 DAY and 18 to 22 EVENING. Hour 23 and hours 0 to 4
        // fall through to NIGHT.
        if (hour >= 5 && hour < 11) {
            return DayTime.MORNING;
        }

        if (hour >= 11 && hour < 18) {
            return DayTime.DAY;
        }

        if (hour >= 18 && hour < 23) {
            return DayTime.EVENING;
        }

        return DayTime.NIGHT;
        
    }
    
}
