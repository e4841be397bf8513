// Stand-in for the app's backend: one request to the stand-in server, with the query and form
// parameters merged (form fields win) and a JSON body read where the app sends one.
package de.jalnora.boersennews.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubRequest {

    final String method;
    final String path;
    /** The URL's raw query, as the app sent it. */
    final String query;
    final Map<String, String> params = new LinkedHashMap<>();
    Object jsonBody;

    StubRequest(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        // "/topic/" and "/topic" are one endpoint
        path = rawPath.length() > 1 && rawPath.endsWith("/")
                ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
        query = exchange.getRequestURI().getRawQuery();
        parse(query);
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{") || body.startsWith("[")) {
                jsonBody = StubData.parse(body);
            } else {
                parse(body);
            }
        }
    }

    void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public String getQuery() {
        return query != null ? query : "";
    }

    public Object getJsonBody() {
        return jsonBody;
    }

    public boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    public String string(String name) {
        String value = params.get(name);
        return value != null ? value : "";
    }

    public int integer(String name, int fallback) {
        try {
            return has(name) ? (int) Double.parseDouble(params.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double number(String name, double fallback) {
        try {
            return has(name) ? Double.parseDouble(params.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 1-based page as the app sends it; a missing or lower value is the first page. */
    public int page() {
        return Math.max(integer("page", 1), 1);
    }

    /** The device the request comes from (only non-cacheable requests carry it). */
    public String device() {
        return string("uniqueId");
    }
}
