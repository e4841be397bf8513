/*
 * Unboxes a list of Boolean into a primitive array, and renders a boolean as "1" or "0".
 */
package com.galdato.serenity4.converter;

import java.util.ArrayList;

public class BooleanConverter {
    
    public boolean[] fromArray(ArrayList<Boolean> array) {
        
        boolean bools[] = new boolean[array.size()];
        
        int i = 0;
        
        for (Boolean bool:array) {
            // A null element throws NullPointerException when it is unboxed.
            bools[i] = bool;
            i++;
        }
        
        return bools;
        
    }
    
    public String toString(boolean bool) {
        return (bool ? "1" : "0");
    }
    
}
