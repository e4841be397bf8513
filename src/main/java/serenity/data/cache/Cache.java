/*
 * Contract for a key-value store that can switch between named scopes, with optional expiry for
 * string, int and boolean entries. SharedPreferenceCache is the implementation shown.
 */
package serenity.data.cache;

public interface Cache
{
    void setScope(String scope);
    String getScope();

    void clear();

    void putString(String key, String value);
    void putLong(String key, long value);
    void putBoolean(String key, boolean value);

    void putString(String key, String value, int ttl);
    void putBoolean(String key, boolean value, int ttl);
    void putInt(String key, int value);
    void putInt(String key, int value, int ttl);

    String getString(String key);

    /**
     * When checkIfExpired is true, an expired entry reads as the type's empty value and is
     * removed.
     */
    boolean getBoolean(String key, boolean checkIfExpired);
    boolean getBoolean(String key);

    String getString(String key, boolean checkIfExpired);
    int getInt(String key, boolean checkIfExpired);

    int getInt(String key, int defaultValue);
    int getInt(String key);
    long getLong(String key);
    boolean contains(String key);

    /**
     * Result is in seconds; 0 means either no expiry is stored or the entry has already expired.
     */
    int getRemainingCacheTime(String key);

    void remove(String key);
    void clearCacheTime(String key);
    boolean isUpToDate(String key);
}
