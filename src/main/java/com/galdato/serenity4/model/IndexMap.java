/*
 * A map that keeps insertion order, held as two parallel lists where the same index holds a key
 * and its value. Each method that changes the map edits both lists at the same index, so they stay
 * aligned. Lookups scan with indexOf, which uses equals.
 */
package com.galdato.serenity4.model;

import java.util.ArrayList;

public class IndexMap<K, V> {

    protected ArrayList<K> keyList = new ArrayList<>();
    protected ArrayList<V> valueList = new ArrayList<>();

    public void add(K key, V value) {
        // Re-adding a key moves it to the end: keys [a,b,c] with add(a,x) become [b,c,a].
        if (containsKey(key)) {
            removeKey(key);
        }
        keyList.add(key);
        valueList.add(value);
    }

    public void clear() {
        keyList.clear();
        valueList.clear();
    }

    public boolean containsKey(K key) {
        return keyList.contains(key);
    }

    public boolean containsValue(V value) {
        return valueList.contains(value);
    }

    public V get(K key) {
        int index = keyList.indexOf(key);
        // A missing key and a stored null value both give null; use containsKey to tell them
        // apart.
        return index >= 0 ? valueList.get(index) : null;
    }

    public int getIndex(K key) {
        return keyList.indexOf(key);
    }

    /**
     * Returns the live list; changing it directly can break alignment with the other list.
     */
    public ArrayList<K> getKeyList() {
        return keyList;
    }

    public ArrayList<V> getValueList() {
        return valueList;
    }

    public boolean hasValues() {
        return !isEmpty();
    }

    /**
     * No duplicate check is made, so a key can appear twice; get and getIndex find the first copy.
     */
    public void insert(int index, K key, V value) {
        keyList.add(index, key);
        valueList.add(index, value);
    }

    public boolean isEmpty() {
        return keyList.isEmpty();
    }

    public K keyAt(int index) {
        // Only the upper bound is checked; a negative index still throws from ArrayList.
        if (keyList.size() > index) {
            return keyList.get(index);
        }
        return null;
    }

    public V removeAt(int index) {
        keyList.remove(index);
        return valueList.remove(index);
    }

    public V removeKey(K key) {
        int index = keyList.indexOf(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    public V removeValue(V value) {
        int index = valueList.indexOf(value);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    public int size() {
        return keyList.size();
    }

    public V valueAt(int index) {
        if (valueList.size() > index) {
            return valueList.get(index);
        }
        return null;
    }
}
