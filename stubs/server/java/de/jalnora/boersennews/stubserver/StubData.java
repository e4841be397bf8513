// Stand-in for the app's backend: the stand-in server's data, read from the JSON files in
// stubs/server/data (on the test class path under stub-server/) and changed in memory by writes.
// Stored objects keep the JSON names the app's models read; ids that point at other objects
// (userId, instrumentId, ...) are expanded into those objects when an answer is built.
package de.jalnora.boersennews.stubserver;

import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public class StubData {

    public static final int PAGE_SIZE = 20;

    public List<Map<String, Object>> instruments;
    public List<Map<String, Object>> news;
    public List<Map<String, Object>> users;
    public List<Map<String, Object>> topics;
    public List<Map<String, Object>> messages;
    public List<Map<String, Object>> blogs;
    public List<Map<String, Object>> conversations;
    public List<Map<String, Object>> chatMessages;
    public List<Map<String, Object>> watchlists;
    public List<Map<String, Object>> portfolios;
    public List<Map<String, Object>> calendar;
    public List<Map<String, Object>> feeds;
    public List<Map<String, Object>> tradingTips;
    /** Legal texts by the key the app asks for (IMPRINT, TERMS, ...). */
    public Map<String, Object> legal;
    public Map<String, Object> config;
    public List<Map<String, Object>> surveys;
    public List<Map<String, Object>> questions;
    /** Reports of postings, users, blogs and answers, as sent. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Logged-in user per device (the uniqueId parameter). */
    public final Map<String, Integer> sessions = new HashMap<>();
    int nextId = 10000;

    static StubData load() throws IOException {
        StubData data = new StubData();
        data.instruments = data.list("instruments.json");
        data.news = data.list("news.json");
        data.users = data.list("users.json");
        data.topics = data.list("topics.json");
        data.messages = data.list("messages.json");
        data.blogs = data.list("blogs.json");
        Map<String, Object> chats = (Map<String, Object>) read("chats.json");
        data.conversations = (List<Map<String, Object>>) chats.get("conversations");
        data.chatMessages = (List<Map<String, Object>>) chats.get("messages");
        data.watchlists = data.list("watchlists.json");
        data.portfolios = data.list("portfolios.json");
        data.calendar = data.list("calendar.json");
        data.feeds = data.list("feeds.json");
        data.tradingTips = data.list("tradingtips.json");
        data.legal = (Map<String, Object>) read("legal.json");
        data.config = (Map<String, Object>) read("config.json");
        data.surveys = data.list("surveys.json");
        data.questions = data.list("questions.json");
        return data;
    }

    List<Map<String, Object>> list(String file) throws IOException {
        return (List<Map<String, Object>>) read(file);
    }

    static Object read(String file) throws IOException {
        try (InputStream in = StubData.class.getClassLoader().getResourceAsStream("stub-server/" + file)) {
            if (in == null) {
                throw new IOException("missing data file stub-server/" + file);
            }
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---- JSON ----

    static Object parse(String json) {
        try {
            return normalize(new Moshi.Builder().build().adapter(Object.class).fromJson(json));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Mutable maps and lists, and whole numbers as Long so they are written without ".0". */
    static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((key, item) -> copy.put(key, normalize(item)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(normalize(item));
            }
            return copy;
        }
        if (value instanceof Double) {
            double number = (Double) value;
            if (number == Math.rint(number) && Math.abs(number) < 1e15) {
                return (long) number;
            }
        }
        return value;
    }

    /** A deep copy, so an answer can be changed without changing the data. */
    public static <T> T copy(T value) {
        return (T) normalize(value);
    }

    /** Writes JSON; a string starting with "@/" names a path on this server (images). */
    static String toJson(Object value, String baseUrl) {
        StringBuilder out = new StringBuilder();
        write(out, value, baseUrl);
        return out.toString();
    }

    static void write(StringBuilder out, Object value, String baseUrl) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                writeString(out, entry.getKey());
                out.append(':');
                write(out, entry.getValue(), baseUrl);
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<Object>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, item, baseUrl);
            }
            out.append(']');
        } else if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) < 1e15) {
                out.append((long) number);
            } else {
                out.append(number);
            }
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            String text = value.toString();
            if (text.startsWith("@/") && baseUrl != null) {
                text = baseUrl + text.substring(2);
            }
            writeString(out, text);
        }
    }

    static void writeString(StringBuilder out, String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    // ---- answers ----

    /** The status envelope that network.Status reads. */
    public static Map<String, Object> ok() {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("success", true);
        return object("status", status);
    }

    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("success", false);
        status.put("errorCode", code);
        status.put("error", message);
        return object("status", status);
    }

    /** An object of key/value pairs, e.g. object("newsList", list). */
    public static Map<String, Object> object(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** ok() with more fields. */
    public static Map<String, Object> okWith(Object... pairs) {
        Map<String, Object> map = ok();
        map.putAll(object(pairs));
        return map;
    }

    public static <T> List<T> page(List<T> list, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    // ---- lookups ----

    public static int id(Map<String, Object> object) {
        return integer(object, "id");
    }

    public static int integer(Map<String, Object> object, String key) {
        Object value = object.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static double number(Map<String, Object> object, String key) {
        Object value = object.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public static String string(Map<String, Object> object, String key) {
        Object value = object.get(key);
        return value != null ? value.toString() : "";
    }

    public static List<Object> array(Map<String, Object> object, String key) {
        Object value = object.get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            object.put(key, value);
        }
        return (List<Object>) value;
    }

    public static boolean containsId(List<Object> ids, int id) {
        for (Object item : ids) {
            if (item instanceof Number && ((Number) item).intValue() == id) {
                return true;
            }
        }
        return false;
    }

    public static void removeId(List<Object> ids, int id) {
        ids.removeIf(item -> item instanceof Number && ((Number) item).intValue() == id);
    }

    public static Map<String, Object> find(List<Map<String, Object>> list, int id) {
        for (Map<String, Object> item : list) {
            if (id(item) == id) {
                return item;
            }
        }
        return null;
    }

    public static List<Map<String, Object>> filter(List<Map<String, Object>> list,
            Predicate<Map<String, Object>> predicate) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Newest first by the given time field ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Map<String, Object> item) -> string(item, timeKey)).reversed());
        return sorted;
    }

    public static boolean matches(String text, String query) {
        return text != null && text.toLowerCase(Locale.GERMAN).contains(query.toLowerCase(Locale.GERMAN));
    }

    public int newId() {
        return nextId++;
    }

    public static String now() {
        return time(new Date());
    }

    /** A time as the data store it ("yyyy-MM-dd HH:mm:ss"). */
    public static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).format(date);
    }

    // ---- expanded objects ----

    /** The instrument as the app reads it (without the server's own chart, group, bond, derivative and key data fields). */
    public Map<String, Object> instrument(int id) {
        Map<String, Object> stored = find(instruments, id);
        if (stored == null) {
            return null;
        }
        Map<String, Object> instrument = copy(stored);
        instrument.remove("chart");
        instrument.remove("groups");
        instrument.remove("bond");
        instrument.remove("derivative");
        instrument.remove("keyData");
        return instrument;
    }

    public Map<String, Object> instrumentByIsin(String isin) {
        for (Map<String, Object> item : instruments) {
            if (string(item, "isin").equalsIgnoreCase(isin)) {
                return instrument(id(item));
            }
        }
        return null;
    }

    public List<Object> instrumentList(List<Object> ids) {
        List<Object> list = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> instrument = instrument(((Number) id).intValue());
            if (instrument != null) {
                list.add(instrument);
            }
        }
        return list;
    }

    public List<Object> instrumentGroup(String group) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : instruments) {
            if (array(item, "groups").contains(group)) {
                list.add(instrument(id(item)));
            }
        }
        return list;
    }

    /** The server's own fields of a stored user, never sent. */
    static final String[] PRIVATE_USER_KEYS = {"password", "followingIds", "ignoredIds", "blockedIds",
            "favoriteTopicIds", "quoteAlertIds", "newsAlertIds", "hashtagIds", "userNotes", "instrumentNotes",
            "blogLevel", "isTrackVisitorEnabled", "hashtagFlags", "visitors", "followTimes", "resetTime"};

    /** The user as others see them: no password, statistic counted from the data. */
    public Map<String, Object> user(int id) {
        Map<String, Object> stored = find(users, id);
        if (stored == null) {
            return null;
        }
        Map<String, Object> user = copy(stored);
        for (String key : PRIVATE_USER_KEYS) {
            user.remove(key);
        }
        Map<String, Object> statistic = user.get("statistic") instanceof Map
                ? (Map<String, Object>) user.get("statistic") : new LinkedHashMap<>();
        statistic.put("countPosting", filter(messages, m -> integer(m, "userId") == id).size());
        statistic.put("myBlogCount", filter(blogs, b -> integer(b, "userId") == id).size());
        statistic.put("myThemeCount", filter(topics, t -> integer(t, "userId") == id).size());
        statistic.put("iFollowCount", array(stored, "followingIds").size());
        statistic.put("followerCount", followers(id).size());
        user.put("statistic", statistic);
        return user;
    }

    /** The user as seen by the given viewer (0: nobody logged in). */
    public Map<String, Object> user(int id, int viewerId) {
        Map<String, Object> user = user(id);
        Map<String, Object> viewer = find(users, viewerId);
        if (user != null && viewer != null) {
            user.put("isFollowing", containsId(array(viewer, "followingIds"), id));
            user.put("isBlocked", containsId(array(viewer, "blockedIds"), id));
        }
        return user;
    }

    public List<Map<String, Object>> followers(int id) {
        return filter(users, u -> containsId(array(u, "followingIds"), id));
    }

    public Integer loggedIn(StubRequest request) {
        return sessions.get(request.device());
    }

    public int viewer(StubRequest request) {
        Integer id = loggedIn(request);
        return id != null ? id : 0;
    }

    public Map<String, Object> news(int id) {
        Map<String, Object> stored = find(news, id);
        if (stored == null) {
            return null;
        }
        Map<String, Object> item = copy(stored);
        item.put("instrumentList", instrumentList(array(stored, "instrumentIds")));
        return item;
    }

    public List<Object> newsList(List<Map<String, Object>> stored) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : newestFirst(stored, "time")) {
            list.add(news(id(item)));
        }
        return list;
    }

    public Map<String, Object> message(Map<String, Object> stored, int viewerId) {
        Map<String, Object> message = copy(stored);
        message.put("user", user(integer(stored, "userId"), viewerId));
        message.put("textSize", CommunityRoutes.textSize(string(stored, "text")));
        Map<String, Object> topic = find(topics, integer(stored, "topicId"));
        if (topic != null) {
            message.put("topicTitle", topic.get("title"));
        }
        List<Object> likes = array(stored, "likedBy");
        message.put("likeCount", likes.size());
        message.put("isLiked", containsId(likes, viewerId));
        CommunityRoutes.messageExtras(this, stored, message, viewerId);
        message.remove("likedBy");
        message.remove("likeTimes");
        Map<String, Object> smileys = stored.get("smileys") instanceof Map
                ? (Map<String, Object>) stored.get("smileys") : new LinkedHashMap<>();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        smileys.values().forEach(value -> counts.merge(((Number) value).intValue(), 1, Integer::sum));
        List<Object> smileyList = new ArrayList<>();
        counts.forEach((unicode, count) -> smileyList.add(object("unicode", unicode, "value", count,
                "smiley", new String(Character.toChars(unicode)))));
        message.remove("smileys");
        message.put("smileyList", smileyList);
        Object own = smileys.get(String.valueOf(viewerId));
        message.put("userSelectedSmiley", own instanceof Number ? new String(Character.toChars(((Number) own).intValue())) : null);
        if (integer(stored, "referredId") != 0) {
            Map<String, Object> referred = find(messages, integer(stored, "referredId"));
            if (referred != null) {
                Map<String, Object> copy = copy(referred);
                copy.put("user", user(integer(referred, "userId")));
                copy.remove("likedBy");
                copy.remove("likeTimes");
                copy.remove("smileys");
                message.put("referredMessage", copy);
            }
        }
        return message;
    }

    public List<Map<String, Object>> topicMessages(int topicId) {
        List<Map<String, Object>> list = filter(messages, m -> integer(m, "topicId") == topicId);
        list.sort(Comparator.comparingInt(StubData::id).reversed());
        return list;
    }

    /** A topic with its creator, instrument, count and latest message; postings not included. */
    public Map<String, Object> topic(int id, int viewerId) {
        Map<String, Object> stored = find(topics, id);
        if (stored == null) {
            return null;
        }
        Map<String, Object> topic = copy(stored);
        topic.put("user", user(integer(stored, "userId"), viewerId));
        if (integer(stored, "instrumentId") != 0) {
            topic.put("reference", instrument(integer(stored, "instrumentId")));
            topic.put("referenceId", stored.get("instrumentId"));
        }
        List<Map<String, Object>> messages = topicMessages(id);
        topic.put("postingCount", messages.size());
        if (!messages.isEmpty()) {
            topic.put("latestPosting", message(messages.get(0), viewerId));
        }
        topic.put("userReadPermission", "accepted");
        topic.put("userWritePermission", viewerId != 0 ? "accepted" : "DENIED");
        topic.put("userRole", viewerId != 0 && (viewerId == integer(stored, "userId")
                || containsId(array(stored, "adminIds"), viewerId)) ? "admin" : "guest");
        CommunityRoutes.currentUser(this, topic, viewerId);
        return topic;
    }

    /** Topics ordered by their latest message (else their creation), newest first. */
    public List<Map<String, Object>> topicsByActivity(List<Map<String, Object>> list, int viewerId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : list) {
            result.add(topic(id(item), viewerId));
        }
        result.sort(Comparator.comparing((Map<String, Object> t) -> t.get("latestPosting") instanceof Map
                ? string((Map<String, Object>) t.get("latestPosting"), "time") : string(t, "created")).reversed());
        return result;
    }

    public Map<String, Object> blog(int id, int viewerId) {
        Map<String, Object> stored = find(blogs, id);
        if (stored == null) {
            return null;
        }
        Map<String, Object> blog = copy(stored);
        blog.put("user", user(integer(stored, "userId"), viewerId));
        return blog;
    }

    public List<Object> blogList(List<Map<String, Object>> stored, int viewerId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : newestFirst(stored, "created")) {
            list.add(blog(id(item), viewerId));
        }
        return list;
    }
}
