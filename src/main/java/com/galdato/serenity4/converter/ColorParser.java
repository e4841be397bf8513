package com.galdato.serenity4.converter;

import android.graphics.Color;

public class ColorParser {
    
    /**
     * Returns the parsed colour int, or standard when Color.parseColor throws, for example on an
     * unknown colour name or malformed hex text.
     */
    public static int parseColor(String color, int standard) {
        
        try {
            
            return Color.parseColor(color);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return standard;
        
    }

}
