/*
 * Immutable holder of a cookie's URL, key and value, set once in the constructor and read through
 * getters.
 */
package serenity.layout.view.webview;

/**
 * One cookie: the URL it belongs to, its key and its value.
 */
public class Cookie {

    String url;
    String key;
    String value;

    public Cookie(String url, String key, String value) {
        this.url = url;
        this.key = key;
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
