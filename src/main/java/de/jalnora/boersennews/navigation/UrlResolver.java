/*
 * Classifies web URLs by path substrings and pulls ids, an ISIN and an instrument type out of
 * them. getUrlType runs its checks in a fixed order and returns the first match. The numeric
 * getters return 0 when the URL is null, lacks the expected part, or holds a non-integer there,
 * because they catch every exception from parsing. The class has no fields, and get returns a new
 * instance on each call.
 */
package de.jalnora.boersennews.navigation;

import android.content.Context;
import android.net.Uri;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class UrlResolver {

    public enum UrlType {
        NEWS_URL, INSTRUMENT_URL, TOPIC_URL, USER_URL, BLOG_URL, UNKNOWN;
    }

    public static UrlResolver get() {
        return new UrlResolver();
    }

    /**
     * Parses the last path segment, so ".../community/blog/123" gives 123. A segment such as "abc"
     * throws NumberFormatException, which is caught and returns 0.
     */
    public int getBlogId(String url) {
        try {
            String lastPathSegment = getLastPathSegment(url);

            if (lastPathSegment != null) {
                return Integer.valueOf(lastPathSegment);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public int getInstrumentId(String url) {
        try {
            String lastPathSegment = getLastPathSegment(url);

            if (lastPathSegment != null) {
                // Removes "inst-" wherever it appears in the segment, so "inst-4711" gives 4711.
                return Integer.valueOf(lastPathSegment.replace("inst-", ""));
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public Instrument.Type getInstrumentType(Context context, String url) {
        if (url != null && url.contains("/")) {
            String[] split = url.split("/");

            // Java's split drops trailing empty strings, so a trailing slash adds no part. For
            // "a/b/TYPE/x/y", the 5 parts give index 2, which is "TYPE". Fewer than four parts
            // makes the index 0 or less and returns null.
            int index = split.length - 3;

            if (index > 0) {
                String part = split[index];

                // Each candidate is a localized string resource compared exactly. A part matching
                // none of them falls through to null.
                if (context.getString(R.string.web_bonds).equals(part)) {
                    return Instrument.Type.BOND;

                } else if (context.getString(R.string.web_commodities).equals(part)) {
                    return Instrument.Type.COMMODITY;

                } else if (context.getString(R.string.web_currencies).equals(part)) {
                    return Instrument.Type.CURRENCY;

                } else if (context.getString(R.string.web_crypto_currencies).equals(part)) {
                    return Instrument.Type.CRYPTO_CURRENCY;

                } else if (context.getString(R.string.web_certificates).equals(part)) {
                    return Instrument.Type.CERTIFICATE;

                } else if (context.getString(R.string.web_warrants).equals(part)) {
                    return Instrument.Type.WARRANT;

                } else if (context.getString(R.string.web_funds).equals(part)) {
                    return Instrument.Type.FUND;

                } else if (context.getString(R.string.web_indices).equals(part)) {
                    return Instrument.Type.INDEX;

                } else if (context.getString(R.string.web_stocks).equals(part)) {
                    return Instrument.Type.STOCK;
                }
            }
        }
        return null;
    }

    public String getIsin(String url) {
        // The whole last segment is returned unchecked, or null for a null URL.
        return getLastPathSegment(url);
    }

    protected String getLastPathSegment(String url) {
        if (url != null) {
            return Uri.parse(url).getLastPathSegment();
        }

        return null;
    }

    public int getMessageId(String url) {
        try {
            String[] topicUrlParams = getTopicUrlParams(url);

            if (topicUrlParams != null && topicUrlParams.length >= 3) {
                return Integer.valueOf(topicUrlParams[2]);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public int getNewsId(String url) {
        try {
            String lastPathSegment = getLastPathSegment(url);

            if (lastPathSegment != null) {
                return Integer.valueOf(lastPathSegment);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public int getTopicId(String url) {
        try {
            String[] topicUrlParams = getTopicUrlParams(url);

            if (topicUrlParams != null && topicUrlParams.length >= 2) {
                return Integer.valueOf(topicUrlParams[1]);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    protected String[] getTopicUrlParams(String url) {
        // Keeps the text after the first "/diskussion/", drops its final character (expected to be
        // a trailing slash), and splits on "/". For ".../community/diskussion/name/42/7/" this
        // gives [name, 42, 7], so the topic id is 42 and the message id is 7. A null URL throws
        // here, which the callers' catch turns into 0.
        String[] split = url.split("/diskussion/");

        if (split != null && split.length >= 2) {
            String stripped = split[1];

            stripped = stripped.substring(0, stripped.length() - 1);
            return stripped.split("/");
        }

        return null;
    }

    /**
     * Order matters: a URL is tested as news, then instrument, topic, user and blog. The first
     * check it passes decides the type, and none gives UNKNOWN.
     */
    public UrlType getUrlType(String url) {
        if (isNewsUrl(url)) {
            return UrlType.NEWS_URL;
        } else if (isInstrumentUrl(url)) {
            return UrlType.INSTRUMENT_URL;
        } else if (isTopicUrl(url)) {
            return UrlType.TOPIC_URL;
        } else if (isUserUrl(url)) {
            return UrlType.USER_URL;
        } else if (isBlogUrl(url)) {
            return UrlType.BLOG_URL;
        }
        return UrlType.UNKNOWN;
    }

    public int getUserId(String url) {
        try {
            String lastPathSegment = getLastPathSegment(url);

            if (lastPathSegment != null) {
                return Integer.valueOf(lastPathSegment);
            }

        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * True when "/inst-" is present, the same marker getInstrumentId strips before parsing.
     */
    public boolean hasInstrumentId(String url) {
        return url != null && url.contains("/inst-");
    }

    public boolean isBlogUrl(String url) {
        return url != null && url.contains("/community/blog/");
    }

    public boolean isInstrumentUrl(String url) {
        // Both "/markt/" and "/detail/" must be present; either alone is not enough.
        return url != null && url.contains("/markt/") && url.contains("/detail/");
    }

    public boolean isNewsUrl(String url) {
        return url != null && url.contains("/nachrichten/artikel/");
    }

    public boolean isTopicUrl(String url) {
        return url != null && (url.contains("/community/diskussion/") || url.contains("/community/thema/"));
    }

    public boolean isUserUrl(String url) {
        return url != null && url.contains("/community/user/");
    }

}
