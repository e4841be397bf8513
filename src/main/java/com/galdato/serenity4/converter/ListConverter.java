/*
 * Returns a reversed shallow copy of a list, so the elements themselves are shared, e.g. [a, b, c]
 * gives [c, b, a].
 */
package com.galdato.serenity4.converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListConverter {

    /**
     * A reversed copy; the given list stays as it is.
     */
    public <T> List<T> reverse(List<T> list) {
        List<T> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }
}
