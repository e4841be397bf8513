/*
 * Builds a mutable map of tracking properties through chained setters, each of which returns the
 * same instance. Every map starts with "app" set to APP. get returns the live map itself, so later
 * setter calls still change it.
 */
package de.jalnora.boersennews.tracking;

import java.security.MessageDigest;
import java.util.HashMap;

public class Props {

    public static final String APP = "boersennews";

    HashMap<String, Object> map;

    public Props() {
        map = new HashMap<>();
        map.put("app", APP);
    }

    public static Props create() {
        return new Props();
    }

    public Props action(String action) {
        map.put("action", action);
        return this;
    }

    /**
     * Stores the SHA-256 digest of the lowercased, trimmed address as a raw byte array, and
     * getBytes uses the platform default charset. If anything throws, including a null email, no
     * "e-mail" key is added and the chain goes on.
     */
    public Props email(String email) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            String mail = email.toLowerCase().trim();
            map.put("e-mail", sha256.digest(mail.getBytes()));
        } catch (Exception ignored) {
        }
        return this;
    }

    public HashMap<String, Object> get() {
        return map;
    }

    public Props id(int productId) {
        map.put("product_id", productId);
        return this;
    }

    /**
     * Writes the same value under two keys, so both category fields always match.
     */
    public Props level1(String category1) {
        map.put("category_level_1", category1);
        map.put("product_category_name", category1);
        return this;
    }

    public Props level2(String category2) {
        map.put("category_level_2", category2);
        return this;
    }

    public Props name(String name) {
        map.put("product_name", name);
        return this;
    }

    public Props validUntil(String validUntil) {
        map.put("valid_until", validUntil);
        return this;
    }
}
