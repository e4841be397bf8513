/*
 * Stores key-value pairs in two parallel lists whose positions are kept in step, so key i belongs
 * to value i. add removes any existing entry for a key before appending, which keeps keys unique
 * and moves a re-added key to the end. Every removal goes through remove(int), so both lists
 * shrink together. Lookups are linear scans.
 */
package serenity.data;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyValueList implements Serializable {
    /* members */
    protected ArrayList<String> keyList;
    protected ArrayList<Object> valueList;

    /* constructor */
    public KeyValueList() {
        super();

        keyList = new ArrayList<String>();
        valueList = new ArrayList<Object>();
    }

    /* properties */
    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public ArrayList<Object> getValueList() {
        return valueList;
    }

    /* identity component */
    public void add(String key, Object value) {
        // Re-adding key "a" to keys [a, b] yields [b, a], with the new value paired to "a".
        if (contains(key)) {
            remove(key);
        }

        this.keyList.add(key);
        this.valueList.add(value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(String key) {
        Object value = null;
        int index = keyList.indexOf(key);

        if (index >= 0) {
            value = valueList.get(index);
        }

        return value;
    }

    public boolean contains(String key) {
        return keyList.contains(key);
    }

    /**
     * A String argument selects contains(String) at compile time, so this overload searches values
     * only for arguments with another static type.
     */
    public boolean contains(Object value) {
        return valueList.contains(value);
    }

    public void remove(String key) {
        int index = keyList.indexOf(key);

        if (index >= 0) {
            remove(index);
        }
    }

    /**
     * Removes only the first entry holding an equal value. As with contains, a String argument
     * selects the key-based overload instead.
     */
    public void remove(Object value) {
        int index = valueList.indexOf(value);

        if (index >= 0) {
            remove(index);
        }
    }

    protected void remove(int index) {
        this.keyList.remove(index);
        this.valueList.remove(index);
    }

    /* quantity component */
    public int size() {
        return this.keyList.size();
    }

    public boolean isEmpty() {
        return this.keyList.isEmpty();
    }

    public boolean hasValues() {
        return !isEmpty();
    }

    /* clear component */
    public void clear() {
        this.keyList.clear();
        this.valueList.clear();
    }
}
