/*
 * Static helpers that turn a list of Booleans into a primitive array and a boolean into "1" or
 * "0".
 */
package serenity.data.conversion;

import java.util.ArrayList;

public class BooleanConverter
{
    public static boolean[] fromArray(ArrayList<Boolean> booleans)
    {
        boolean[] result = new boolean[booleans.size()];
        int i = 0;

        // Each element is unboxed, so a null entry in the list throws NullPointerException.
        for(boolean selected : booleans)
        {
            result[i] = selected;

            i++;
        }

        return result;
    }

    public static String toString(boolean bool)
    {
        return bool ? "1" : "0";
    }
}
