// Stand-in for the app's backend: what the app's start and the home tab call (settings,
// registration, popup info, tab settings, legal texts, home, timeline) and the user account endpoints.
package de.jalnora.boersennews.stubserver;

import static de.jalnora.boersennews.stubserver.StubData.array;
import static de.jalnora.boersennews.stubserver.StubData.containsId;
import static de.jalnora.boersennews.stubserver.StubData.copy;
import static de.jalnora.boersennews.stubserver.StubData.error;
import static de.jalnora.boersennews.stubserver.StubData.filter;
import static de.jalnora.boersennews.stubserver.StubData.find;
import static de.jalnora.boersennews.stubserver.StubData.id;
import static de.jalnora.boersennews.stubserver.StubData.integer;
import static de.jalnora.boersennews.stubserver.StubData.object;
import static de.jalnora.boersennews.stubserver.StubData.ok;
import static de.jalnora.boersennews.stubserver.StubData.okWith;
import static de.jalnora.boersennews.stubserver.StubData.page;
import static de.jalnora.boersennews.stubserver.StubData.removeId;
import static de.jalnora.boersennews.stubserver.StubData.string;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

@SuppressWarnings("unchecked")
class StartRoutes {

    static final int ERROR_AUTH = 1001;
    static final int ERROR_CREDENTIALS_WRONG = 71;
    static final int ERROR_FIELD_MISSING = 30;
    static final int ERROR_USER_NAME_ALREADY_EXISTS = 6;
    static final int ERROR_USER_EMAIL_EXISTS = 76;
    static final int ERROR_EMAIL_UNKNOWN = 83;

    static void register(Map<String, StubServer.Route> routes, StubData data) {
        Map<String, Object> config = data.config;

        // ---- start ----
        routes.put("/cacheable/ad/settings", request -> copy(config.get("adSettings")));
        routes.put("/cacheable/ai/configuration", request -> object("appAIConfiguration", copy(config.get("aiConfiguration"))));
        routes.put("/app/popup/info", request -> object("popupInfo", popupInfo(data, request)));
        routes.put("/app/popup/reset", request -> {
            // the user's counts of the popup info start anew from this time (seconds)
            Map<String, Object> user = find(data.users, data.viewer(request));
            if (user != null) {
                user.put("resetTime", (long) request.integer("resetTime", 0));
            }
            return ok();
        });
        routes.put("/app/popup/dailyquestion", request -> {
            // a right answer counts towards the user's correct answers
            Map<String, Object> info = (Map<String, Object>) config.get("notificationInfo");
            if (request.integer("dailyAnswer", 0) == integer((Map<String, Object>) info.get("dailyQuestion"), "correctAnswerOption")) {
                info.put("correctAnswersCount", integer(info, "correctAnswersCount") + 1);
            }
            return ok();
        });
        routes.put("/app/register/purchase", request -> ok());
        routes.put("/app/register/token", request -> request.has("token") ? ok() : error(ERROR_FIELD_MISSING, "Token fehlt"));
        routes.put("/app/rating/add", request -> ok());
        routes.put("/app/installation/setting", request -> object("settings", copy(config.get("tabSettings"))));
        routes.put("/app/installation/setting/set", request -> {
            if (request.getJsonBody() instanceof List) {
                config.put("tabSettings", copy(request.getJsonBody()));
            }
            return ok();
        });
        routes.put("/app/widget", request -> {
            List<Object> watchlist = new ArrayList<>();
            for (Map<String, Object> list : MarketRoutes.ownWatchlists(data, request)) {
                watchlist.addAll(MarketRoutes.watchlistItems(data, list));
            }
            return object("market", data.instrumentGroup("home"), "watchlist", watchlist);
        });
        routes.put("/cacheable/legal", request -> data.legal.get(request.string("key")) instanceof Map
                ? object("legal", copy(data.legal.get(request.string("key")))) : error(404, "Text unbekannt"));
        for (String path : new String[] {"/ad/track/bubble", "/ad/track/bubble/view", "/ad/track/fallbackad",
                "/ad/track/floatingbanner", "/ad/track/labeledwatchlistad", "/ad/track/labeledwatchlistad/view",
                "/ad/track/marketplacead", "/ad/track/marketplacead/view", "/feed/tracking",
                "/app/tracking/push/instrument", "/search/track", "/user/feed/status"}) {
            routes.put(path, request -> ok());
        }

        // ---- home tab ----
        routes.put("/app/home", request -> home(data, request));
        routes.put("/user/feed", request -> timeline(data, request));
        routes.put("/user/feed/setting", request -> object("setting", copy(config.get("timelineSettings"))));
        routes.put("/user/feed/setting/set", request -> {
            Map<String, Object> settings = (Map<String, Object>) config.get("timelineSettings");
            for (String key : new ArrayList<>(settings.keySet())) {
                if (request.has(key)) {
                    settings.put(key, request.integer(key, 0) == 1);
                }
            }
            return ok();
        });
        routes.put("/user/feed/topicsetting/set", request -> {
            Map<String, Object> topic = find(data.topics, request.integer("topicId", 0));
            if (topic == null) {
                return error(404, "Thema unbekannt");
            }
            topic.put("isTimelineEnabled", request.integer("isEnabled", 0) == 1);
            return ok();
        });
        routes.put("/user/feed/feedback", request -> ok());

        // ---- account ----
        routes.put("/app/profile/my", request -> {
            Integer userId = data.loggedIn(request);
            return userId == null ? error(ERROR_AUTH, "Nicht angemeldet") : userResponse(data, userId);
        });
        routes.put("/user/login", request -> {
            for (Map<String, Object> user : data.users) {
                if (string(user, "name").equalsIgnoreCase(request.string("username"))
                        && string(user, "password").equals(request.string("password"))) {
                    data.sessions.put(request.device(), id(user));
                    return userResponse(data, id(user));
                }
            }
            return error(ERROR_CREDENTIALS_WRONG, "Benutzername oder Passwort falsch");
        });
        routes.put("/user/register", request -> {
            String name = request.string("username");
            if (name.isEmpty() || request.string("password").isEmpty()) {
                return error(ERROR_FIELD_MISSING, "Angabe fehlt");
            }
            for (Map<String, Object> user : data.users) {
                if (string(user, "name").equalsIgnoreCase(name)) {
                    return error(ERROR_USER_NAME_ALREADY_EXISTS, "Name vergeben");
                }
                if (request.has("email") && string(user, "email").equalsIgnoreCase(request.string("email"))) {
                    return error(ERROR_USER_EMAIL_EXISTS, "E-Mail vergeben");
                }
            }
            Map<String, Object> user = object("id", data.newId(), "name", name, "email", request.string("email"),
                    "password", request.string("password"), "created", StubData.now(),
                    "image", "@/img/user/new.png", "hasEmail", request.has("email"), "hasPassword", true,
                    "followingIds", new ArrayList<>());
            data.users.add(user);
            data.sessions.put(request.device(), id(user));
            return userResponse(data, id(user));
        });
        routes.put("/user/logout", request -> {
            data.sessions.remove(request.device());
            return ok();
        });
        routes.put("/user/migrate", request -> ok());
        routes.put("/user/password/reset", request -> {
            for (Map<String, Object> user : data.users) {
                if (string(user, "email").equalsIgnoreCase(request.string("email"))) {
                    return ok();
                }
            }
            return error(ERROR_EMAIL_UNKNOWN, "E-Mail unbekannt");
        });
        routes.put("/user/edit", request -> withUser(data, request, user -> {
            for (String key : new String[] {"bio", "email"}) {
                if (request.has(key)) {
                    user.put(key, request.string(key));
                }
            }
            if (request.has("email")) {
                user.put("hasEmail", true);
            }
            if (request.has("username")) {
                user.put("name", request.string("username"));
            }
            if (request.has("newPassword")) {
                if (!string(user, "password").equals(request.string("password"))) {
                    return error(ERROR_CREDENTIALS_WRONG, "Passwort falsch");
                }
                user.put("password", request.string("newPassword"));
            }
            if (request.integer("removeBio", 0) == 1) {
                user.remove("bio");
            }
            if (request.integer("removePhoto", 0) == 1) {
                user.remove("image");
            } else if (request.has("image")) {
                user.put("image", "@/img/user/" + id(user) + "-" + data.newId() + ".png");
            }
            return ok();
        }));
        routes.put("/user/edit/password", request -> withUser(data, request, user -> {
            if (request.string("password").isEmpty()) {
                return error(ERROR_FIELD_MISSING, "Passwort fehlt");
            }
            user.put("password", request.string("password"));
            user.put("hasPassword", true);
            return ok();
        }));
        routes.put("/user/delete", request -> withUser(data, request, user -> {
            if (!string(user, "password").equals(request.string("password"))) {
                return error(ERROR_CREDENTIALS_WRONG, "Passwort falsch");
            }
            data.users.remove(user);
            data.sessions.remove(request.device());
            return ok();
        }));

        // ---- other users ----
        routes.put("/app/profile/other", request -> {
            Map<String, Object> user = data.user(request.integer("userId", 0), data.viewer(request));
            CommunityRoutes.visit(data, request.integer("userId", 0), data.viewer(request));
            return user != null ? object("user", user) : error(404, "Nutzer unbekannt");
        });
        routes.put("/app/profile/other/follower", request -> object("followerList",
                followerList(data, data.followers(request.integer("userId", 0)), request)));
        routes.put("/app/profile/other/ifollow", request -> {
            Map<String, Object> user = find(data.users, request.integer("userId", 0));
            List<Map<String, Object>> following = new ArrayList<>();
            if (user != null) {
                for (Object id : array(user, "followingIds")) {
                    Map<String, Object> other = find(data.users, ((Number) id).intValue());
                    if (other != null) {
                        following.add(other);
                    }
                }
            }
            return object("iFollowerList", followerList(data, following, request));
        });
        routes.put("/user/follower/add", request -> withUser(data, request, user -> {
            // when the follow began, for the followed user's count of new followers
            notes(user, "followTimes").put(String.valueOf(request.integer("iFollowUserId", 0)), StubData.now());
            return listEdit(data, request, "followingIds", request.integer("iFollowUserId", 0), true);
        }));
        routes.put("/user/follower/delete", request -> listEdit(data, request, "followingIds", request.integer("followedUserId", 0), false));
        routes.put("/user/ignore/add", request -> listEdit(data, request, "ignoredIds", request.integer("userId", 0), true));
        routes.put("/user/ignore/remove", request -> listEdit(data, request, "ignoredIds", request.integer("userId", 0), false));
        routes.put("/user/block", request -> listEdit(data, request, "blockedIds", request.integer("otherUserId", 0), true));
        routes.put("/user/unblock", request -> listEdit(data, request, "blockedIds", request.integer("otherUserId", 0), false));
        routes.put("/user/blocked/userlist", request -> withUser(data, request, user -> {
            List<Object> list = new ArrayList<>();
            for (Object id : array(user, "blockedIds")) {
                list.add(data.user(((Number) id).intValue()));
            }
            return object("blockedUserList", list);
        }));
        routes.put("/user/report", request -> CommunityRoutes.reportUser(data, request));
        routes.put("/user/notes/get", request -> withUser(data, request, user -> {
            Map<String, Object> other = find(data.users, request.integer("otherUserId", 0));
            return other == null ? error(404, "Nutzer unbekannt") : object("notes", object(
                    "notes", notes(user, "userNotes").get(String.valueOf(id(other))), "name", other.get("name"), "userId", id(other)));
        }));
        routes.put("/user/notes/set", request -> withUser(data, request, user -> {
            notes(user, "userNotes").put(String.valueOf(request.integer("otherUserId", 0)), request.string("notes"));
            return ok();
        }));
        routes.put("/user/visitorlist", request -> CommunityRoutes.visitors(data, request));
        routes.put("/app/profile/my/visitortrack", request -> withUser(data, request, user ->
                object("isTrackVisitorEnabled", user.get("isTrackVisitorEnabled") != Boolean.FALSE)));
        routes.put("/app/profile/my/visitortrack/edit", request -> withUser(data, request, user -> {
            user.put("isTrackVisitorEnabled", request.integer("isTrackVisitorEnabled", 1) == 1);
            return ok();
        }));
        routes.put("/cacheable/community/topuserlist", request -> object("userList",
                page(usersBy(data, "countPosting"), request.page())));
        routes.put("/cacheable/community/mostfollowerslist", request -> object("userList",
                page(usersBy(data, "followerCount"), 1)));
    }

    interface UserAction {
        Map<String, Object> run(Map<String, Object> user);
    }

    /** Runs the action for the logged-in user, else answers the auth error. */
    static Map<String, Object> withUser(StubData data, StubRequest request, UserAction action) {
        Integer userId = data.loggedIn(request);
        Map<String, Object> user = userId != null ? find(data.users, userId) : null;
        return user != null ? action.run(user) : error(ERROR_AUTH, "Nicht angemeldet");
    }

    static Map<String, Object> listEdit(StubData data, StubRequest request, String key, int otherId, boolean add) {
        return withUser(data, request, user -> {
            if (find(data.users, otherId) == null) {
                return error(404, "Nutzer unbekannt");
            }
            List<Object> ids = array(user, key);
            removeId(ids, otherId);
            if (add) {
                ids.add((long) otherId);
            }
            return ok();
        });
    }

    static Map<String, Object> notes(Map<String, Object> user, String key) {
        if (!(user.get(key) instanceof Map)) {
            user.put(key, new LinkedHashMap<String, Object>());
        }
        return (Map<String, Object>) user.get(key);
    }

    static List<Object> usersBy(StubData data, String statistic) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : data.users) {
            list.add(data.user(id(user)));
        }
        list.sort((a, b) -> Integer.compare(integer((Map<String, Object>) b.get("statistic"), statistic),
                integer((Map<String, Object>) a.get("statistic"), statistic)));
        return new ArrayList<>(list);
    }

    static Map<String, Object> followerList(StubData data, List<Map<String, Object>> users, StubRequest request) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> user : page(users, request.page())) {
            items.add(object("since", string(user, "created"), "user", data.user(id(user), data.viewer(request))));
        }
        return object("itemList", items, "count", users.size());
    }

    /** The logged-in user with the id lists the app keeps in step (UserResponse). */
    static Map<String, Object> userResponse(StubData data, int userId) {
        Map<String, Object> stored = find(data.users, userId);
        Map<String, Object> user = data.user(userId);
        user.put("hasPassword", stored.containsKey("password"));
        user.put("hasEmail", !string(stored, "email").isEmpty());

        StringJoiner portfolio = new StringJoiner(",");
        Map<String, Object> ownPortfolio = MarketRoutes.portfolioOf(data, userId);
        if (ownPortfolio != null) {
            for (Object position : array(ownPortfolio, "positions")) {
                portfolio.add(String.valueOf(integer((Map<String, Object>) position, "instrumentId")));
            }
        }
        StringJoiner watchlist = new StringJoiner(",");
        for (Map<String, Object> list : filter(data.watchlists, w -> integer(w, "userId") == userId)) {
            for (Object id : array(list, "instrumentIds")) {
                watchlist.add(String.valueOf(id));
            }
        }
        Map<String, Object> synchronization = object(
                "portfolioIdList", portfolio.toString(),
                "watchlistIdList", watchlist.toString(),
                "newsAlertIdList", join(array(stored, "newsAlertIds")),
                "quoteAlertIdList", join(array(stored, "quoteAlertIds")),
                "ignoredUserIdList", join(array(stored, "ignoredIds")),
                "topicFavoriteIdList", join(array(stored, "favoriteTopicIds")));
        return okWith("user", user, "synchronization", synchronization);
    }

    static String join(List<Object> ids) {
        StringJoiner joiner = new StringJoiner(",");
        for (Object id : ids) {
            joiner.add(String.valueOf(id));
        }
        return joiner.toString();
    }

    /**
     * The popup info: the user's unread chats, and the new followers, profile visits, likes on the
     * user's comments and fired quote alerts since the user's last reset.
     */
    static Map<String, Object> popupInfo(StubData data, StubRequest request) {
        Map<String, Object> info = copy((Map<String, Object>) data.config.get("notificationInfo"));
        Integer userId = data.loggedIn(request);
        int unread = 0;
        int followers = 0;
        int views = 0;
        int likes = 0;
        int quoteAlerts = 0;
        if (userId != null) {
            for (Map<String, Object> conversation : data.conversations) {
                if (containsId(array(conversation, "userIds"), userId)) {
                    unread += CommunityRoutes.unreadCount(data, conversation, userId);
                }
            }
            Map<String, Object> user = find(data.users, userId);
            // stored times sort as text; one in the reset's second counts as new
            String since = StubData.time(new java.util.Date(integer(user, "resetTime") * 1000L));
            for (Map<String, Object> follower : data.followers(userId)) {
                followers += string(notes(follower, "followTimes"), String.valueOf(userId)).compareTo(since) >= 0 ? 1 : 0;
            }
            for (Object visit : array(user, "visitors")) {
                views += string((Map<String, Object>) visit, "visitTime").compareTo(since) >= 0 ? 1 : 0;
            }
            for (Map<String, Object> message : filter(data.messages, m -> integer(m, "userId") == userId)) {
                for (Object time : notes(message, "likeTimes").values()) {
                    likes += time.toString().compareTo(since) >= 0 ? 1 : 0;
                }
            }
            for (Object alert : notes(user, "quoteAlerts").values()) {
                quoteAlerts += string((Map<String, Object>) alert, "firedTime").compareTo(since) >= 0 ? 1 : 0;
            }
        }
        info.put("unreadChats", unread);
        info.put("newFollowerCount", followers);
        info.put("newProfileViews", views);
        info.put("newLikesCount", likes);
        info.put("quoteAlertCount", quoteAlerts);
        info.put("lastUpdate", System.currentTimeMillis());
        return info;
    }

    static Map<String, Object> home(StubData data, StubRequest request) {
        int viewer = data.viewer(request);
        List<Map<String, Object>> top = filter(data.news, n -> Boolean.TRUE.equals(n.get("isTop")));
        List<Map<String, Object>> rest = filter(data.news, n -> !Boolean.TRUE.equals(n.get("isTop")));
        Map<String, Object> home = object(
                "market", data.instrumentGroup("home"),
                "topNewsList", data.newsList(top),
                "news", page(data.newsList(rest), 1),
                "blogList", page(data.blogList(data.blogs, viewer), 1).subList(0, Math.min(3, data.blogs.size())));
        List<Object> watchlist = new ArrayList<>();
        List<Map<String, Object>> lists = MarketRoutes.ownWatchlists(data, request);
        for (Map<String, Object> list : lists) {
            watchlist.addAll(MarketRoutes.watchlistItems(data, list));
        }
        List<Map<String, Object>> topics = MarketRoutes.watchlistTopics(data, lists, 0, viewer);
        if (viewer != 0) {
            Map<String, Object> portfolio = MarketRoutes.portfolioOf(data, viewer);
            if (portfolio != null) {
                home.put("portfolio", MarketRoutes.portfolio(data, portfolio, viewer));
            }
        }
        home.put("watchlist", watchlist);
        home.put("watchlistTopicList", topics.subList(0, Math.min(3, topics.size())));
        return home;
    }

    /**
     * The timeline: news, new blogs and the latest comment of each topic, newest first, by the
     * timeline settings (with a userId: that user's own items); olderThan/newerThan page by item
     * time, 20 items a page.
     */
    static Map<String, Object> timeline(StubData data, StubRequest request) {
        int viewer = data.viewer(request);
        Map<String, Object> settings = (Map<String, Object>) data.config.get("timelineSettings");
        List<Map<String, Object>> items = new ArrayList<>();
        if (request.has("userId")) {
            items.addAll(userTimeline(data, request.integer("userId", 0), viewer));
        } else if (Boolean.TRUE.equals(settings.get("news"))) {
            for (Object news : data.newsList(data.news)) {
                items.add(object("type", "news", "time", ((Map<String, Object>) news).get("time"), "content", news));
            }
        }
        if (!request.has("userId") && Boolean.TRUE.equals(settings.get("newBlog"))) {
            for (Object blog : data.blogList(data.blogs, viewer)) {
                items.add(object("type", "newBlog", "time", ((Map<String, Object>) blog).get("created"), "content", blog));
            }
        }
        if (!request.has("userId") && Boolean.TRUE.equals(settings.get("followedPosting"))) {
            for (Map<String, Object> stored : data.topics) {
                if (stored.get("isTimelineEnabled") == Boolean.FALSE) {
                    continue;
                }
                Map<String, Object> topic = data.topic(id(stored), viewer);
                if (topic.get("latestPosting") instanceof Map) {
                    items.add(object("type", "followedPosting",
                            "time", ((Map<String, Object>) topic.get("latestPosting")).get("time"), "content", topic));
                }
            }
        }
        items.sort((a, b) -> string(b, "time").compareTo(string(a, "time")));
        String olderThan = request.string("olderThan");
        String newerThan = request.string("newerThan");
        List<Map<String, Object>> selected = filter(items, item ->
                (olderThan.isEmpty() || string(item, "time").compareTo(olderThan) < 0)
                        && (newerThan.isEmpty() || string(item, "time").compareTo(newerThan) > 0));
        List<Map<String, Object>> top = filter(data.news, n -> Boolean.TRUE.equals(n.get("isTop")));
        return object("feedList", page(selected, 1), "topNewsList", data.newsList(top));
    }

    /** A user's own items: their blogs, their latest comment in each topic and their portfolio's transactions. */
    static List<Map<String, Object>> userTimeline(StubData data, int userId, int viewer) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object blog : data.blogList(filter(data.blogs, b -> integer(b, "userId") == userId), viewer)) {
            items.add(object("type", "newBlog", "time", ((Map<String, Object>) blog).get("created"), "content", blog));
        }
        for (Map<String, Object> stored : data.topics) {
            for (Map<String, Object> message : data.topicMessages(id(stored))) {
                if (integer(message, "userId") == userId) {
                    Map<String, Object> topic = data.topic(id(stored), viewer);
                    topic.put("latestPosting", data.message(message, viewer));
                    items.add(object("type", "followedPosting", "time", message.get("time"), "content", topic));
                    break;
                }
            }
        }
        for (Map<String, Object> portfolio : filter(data.portfolios, p -> integer(p, "userId") == userId)) {
            for (Object transaction : MarketRoutes.transactions(data, portfolio, 0)) {
                ((Map<String, Object>) transaction).put("user", data.user(userId, viewer));
                items.add(object("type", "portfolioTransaction", "time", ((Map<String, Object>) transaction).get("created"),
                        "content", transaction));
            }
        }
        return items;
    }
}
