/*
 * Base for disposables that makes close call dispose, so instances work with try-with-resources.
 * It also offers static helpers that dispose a single value or every value held in a Map or
 * SparseArray.
 */
package com.ixvevio.core.framework;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

public abstract class DisposableBase implements IDisposable {

    public static void disposeIfNotNull(final IDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Every map value must be an IDisposable or null, or the cast throws. Null values are skipped,
     * and the map is emptied after the loop.
     */
    public static void disposeMapValues(final Map map) {
        Collection<IDisposable> collection = map.values();
        for (Object o : collection) {
            disposeIfNotNull((IDisposable) o);
        }
        map.clear();
    }

    public static void disposeSparseArrayValues(final SparseArray sparseArray) {
        // The size is read once before the loop; this holds as long as the disposed values do not
        // change the array during iteration.
        for (int i = 0, size = sparseArray.size(); i < size; i++) {
            disposeIfNotNull((IDisposable) sparseArray.valueAt(i));
        }
        sparseArray.clear();
    }

    @Override
    public final void close() {
        dispose();
    }
}
