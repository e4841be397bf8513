// Stand-in for the app's backend: the community (overview, topic lists, discussions and their
// messages, topic users), blogs, chats, community search and hashtags.
package de.jalnora.boersennews.stubserver;

import static de.jalnora.boersennews.stubserver.StubData.array;
import static de.jalnora.boersennews.stubserver.StubData.containsId;
import static de.jalnora.boersennews.stubserver.StubData.copy;
import static de.jalnora.boersennews.stubserver.StubData.error;
import static de.jalnora.boersennews.stubserver.StubData.filter;
import static de.jalnora.boersennews.stubserver.StubData.find;
import static de.jalnora.boersennews.stubserver.StubData.id;
import static de.jalnora.boersennews.stubserver.StubData.integer;
import static de.jalnora.boersennews.stubserver.StubData.matches;
import static de.jalnora.boersennews.stubserver.StubData.object;
import static de.jalnora.boersennews.stubserver.StubData.ok;
import static de.jalnora.boersennews.stubserver.StubData.okWith;
import static de.jalnora.boersennews.stubserver.StubData.page;
import static de.jalnora.boersennews.stubserver.StubData.removeId;
import static de.jalnora.boersennews.stubserver.StubData.string;
import static de.jalnora.boersennews.stubserver.StartRoutes.withUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
class CommunityRoutes {

    static final int ERROR_CONVERSATION_BLOCKED = 86;
    static final int ERROR_CONVERSATION_BLOCKED_BY_OTHER = 87;

    static void register(Map<String, StubServer.Route> routes, StubData data) {
        // ---- topic lists ----
        routes.put("/community", request -> {
            int viewer = data.viewer(request);
            return object("overview", object(
                    "hotThemeList", first(byMessageCount(data, data.topics, viewer), 5),
                    "myThemeList", first(data.topicsByActivity(filter(data.topics, t -> integer(t, "userId") == viewer), viewer), 5),
                    "newThemeList", first(byCreated(data, data.topics, viewer), 5),
                    "marketHotDiscussionList", first(data.topicsByActivity(instrumentTopics(data), viewer), 5),
                    "latestTopicList", first(data.topicsByActivity(withPostings(data), viewer), 5),
                    "mostFollowersList", first(StartRoutes.usersBy(data, "followerCount"), 5),
                    "topUserList", first(StartRoutes.usersBy(data, "countPosting"), 5),
                    "latestBlogList", first(data.blogList(data.blogs, viewer), 5)));
        });
        routes.put("/community/latesttopiclist", request -> object("latestTopicList",
                page(data.topicsByActivity(withPostings(data), data.viewer(request)), request.page())));
        routes.put("/community/newthemelist", request -> object("topicList",
                page(byCreated(data, data.topics, data.viewer(request)), request.page())));
        routes.put("/community/hotthemelist", request -> object("topicList",
                page(byMessageCount(data, data.topics, data.viewer(request)), request.page())));
        routes.put("/community/topactivetopiclist", request -> object("topicList",
                page(byMessageCount(data, data.topics, data.viewer(request)), request.page())));
        routes.put("/community/mythemelist", request -> {
            int userId = request.has("userId") ? request.integer("userId", 0) : data.viewer(request);
            return object("topicList", page(data.topicsByActivity(
                    filter(data.topics, t -> integer(t, "userId") == userId), data.viewer(request)), request.page()));
        });
        routes.put("/cacheable/community/hotinstrumentlist", request -> object("topicList",
                page(data.topicsByActivity(instrumentTopics(data), 0), request.page())));
        routes.put("/topic/instrument", request -> {
            int id = request.integer("instrumentId", 0);
            return object("instrumentTopicList", page(data.topicsByActivity(
                    filter(data.topics, t -> integer(t, "instrumentId") == id), data.viewer(request)), request.page()));
        });
        routes.put("/cacheable/topic/posting/rankinglist", request -> object("postingList",
                page(messagesAsTopics(data, byLikes(data.messages), 0), request.page())));
        routes.put("/user/posting", request -> {
            int userId = request.has("userId") ? request.integer("userId", 0) : data.viewer(request);
            return object("userTopicList", page(messagesAsTopics(data,
                    newestFirst(filter(data.messages, m -> integer(m, "userId") == userId)), data.viewer(request)), request.page()));
        });
        routes.put("/user/posting/likelist", request -> {
            int userId = request.has("userId") ? request.integer("userId", 0) : data.viewer(request);
            return object("postingList", page(messagesAsTopics(data,
                    newestFirst(filter(data.messages, m -> containsId(array(m, "likedBy"), userId))), data.viewer(request)), request.page()));
        });
        routes.put("/topic/posting/report/my", request -> withUser(data, request, user -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> report : newestFirst(filter(data.reports,
                    r -> "posting".equals(r.get("type")) && integer(r, "reporterId") == id(user)))) {
                Map<String, Object> message = find(data.messages, integer(report, "postingId"));
                if (message != null) {
                    for (Object topic : messagesAsTopics(data, List.of(message), id(user))) {
                        ((Map<String, Object>) ((Map<String, Object>) topic).get("latestPosting")).put("reportMessage", report.get("content"));
                        list.add(topic);
                    }
                }
            }
            return object("reportedTopicList", list);
        }));
        routes.put("/user/topicfavorite/action", request -> withUser(data, request, user -> {
            int topicId = request.integer("topicId", 0);
            if (find(data.topics, topicId) == null) {
                return error(404, "Thema unbekannt");
            }
            removeId(array(user, "favoriteTopicIds"), topicId);
            if ("add".equals(request.string("type"))) {
                array(user, "favoriteTopicIds").add((long) topicId);
            }
            return ok();
        }));

        // ---- one discussion ----
        routes.put("/topic", request -> {
            int topicId = request.integer("topicId", 0);
            if (find(data.topics, topicId) == null) {
                return error(404, "Thema unbekannt");
            }
            return discussion(data, topicId, data.viewer(request), request.integer("lastId", 0), request.integer("latestId", 0));
        });
        routes.put("/topic/posting/add", request -> withUser(data, request, user -> {
            int topicId = request.integer("topicId", 0);
            if (find(data.topics, topicId) == null) {
                return error(404, "Thema unbekannt");
            }
            if (request.string("content").trim().isEmpty() && !request.has("image")) {
                return error(30, "Text fehlt");
            }
            Map<String, Object> message = object("id", (long) data.newId(), "topicId", (long) topicId,
                    "userId", (long) id(user), "text", request.string("content"), "time", StubData.now(),
                    "referredId", (long) request.integer("referredId", 0), "likedBy", new ArrayList<>());
            if (request.has("image")) {
                message.put("imageUrl", "@/img/posting/" + id(message) + ".png");
            }
            data.messages.add(message);
            return discussion(data, topicId, id(user), 0, 0);
        }));
        routes.put("/topic/posting/edit", request -> ownMessage(data, request, "postingId", message -> {
            message.put("text", request.string("content"));
            message.put("isEdited", true);
            return ok();
        }));
        routes.put("/topic/posting/delete", request -> moderatedMessage(data, request, (user, message) -> {
            int reason = request.integer("reason", 0);
            Map<String, Object> title = find((List<Map<String, Object>>) data.config.get("deletionReasons"), reason);
            message.put("isDeleted", true);
            message.put("deletionReason", (long) reason);
            message.put("deletionReasonText", title != null ? title.get("title") : "Vom Verfasser gelöscht");
            if (integer(message, "userId") != id(user)) {
                message.put("deletionUserName", user.get("name"));
            }
            return ok();
        }));
        routes.put("/topic/posting/undelete", request -> moderatedMessage(data, request, (user, message) -> {
            message.put("isDeleted", false);
            message.remove("deletionReason");
            message.remove("deletionReasonText");
            message.remove("deletionUserName");
            return ok();
        }));
        routes.put("/topic/posting/pin", request -> anyMessage(data, request, message -> {
            message.put("isPinned", true);
            return ok();
        }));
        routes.put("/topic/posting/unpin", request -> anyMessage(data, request, message -> {
            message.put("isPinned", false);
            return ok();
        }));
        routes.put("/topic/posting/rating", request -> anyMessage(data, request, message -> {
            int viewer = data.viewer(request);
            removeId(array(message, "likedBy"), viewer);
            StartRoutes.notes(message, "likeTimes").remove(String.valueOf(viewer));
            if (!"dislike".equals(request.string("rating"))) {
                array(message, "likedBy").add((long) viewer);
                StartRoutes.notes(message, "likeTimes").put(String.valueOf(viewer), StubData.now());
            }
            return ok();
        }));
        routes.put("/topic/posting/smiley", request -> anyMessage(data, request, message -> {
            Map<String, Object> smileys = message.get("smileys") instanceof Map
                    ? (Map<String, Object>) message.get("smileys") : new LinkedHashMap<>();
            String viewer = String.valueOf(data.viewer(request));
            int smiley = request.integer("smiley", 0);
            if (smiley == 0 || Integer.valueOf(smiley).equals(smileys.get(viewer))) {
                smileys.remove(viewer);
            } else {
                smileys.put(viewer, smiley);
            }
            message.put("smileys", smileys);
            return ok();
        }));
        routes.put("/topic/posting/report", request -> anyMessage(data, request, message ->
                report(data, request, "posting", "postingId", id(message))));
        routes.put("/topic/posting/pinnedlist", request -> {
            Map<String, Object> message = find(data.messages, request.integer("postingId", 0));
            if (message == null) {
                return error(404, "Beitrag unbekannt");
            }
            // the asked posting among the five newer and five older ones of its topic
            int viewer = data.viewer(request);
            Map<String, Object> topic = data.topic(integer(message, "topicId"), viewer);
            List<Map<String, Object>> messages = newestFirst(data.topicMessages(integer(message, "topicId")));
            int index = messages.indexOf(message);
            Map<String, Object> list = messageList(data, messages.subList(Math.max(0, index - 5),
                    Math.min(messages.size(), index + 6)), viewer);
            for (Object item : array(list, "itemList")) {
                ((Map<String, Object>) item).put("isMarked", id((Map<String, Object>) item) == id(message));
            }
            topic.put("postingList", list);
            return object("topic", topic);
        });
        routes.put("/topic/posting/overview", request -> {
            Map<String, Object> message = find(data.messages, request.integer("postingId", 0));
            List<Object> users = new ArrayList<>();
            if (message != null && message.get("smileys") instanceof Map) {
                ((Map<String, Object>) message.get("smileys")).forEach((userId, smiley) -> users.add(object(
                        "user", data.user(Integer.parseInt(userId)), "smiley", emoji(((Number) smiley).intValue()))));
            }
            return object("userSmileyList", users);
        });
        routes.put("/cacheable/topic/posting/delete/reasonlist", request -> object("reasonList",
                copy(data.config.get("deletionReasons"))));

        // ---- topics: create, change, users ----
        routes.put("/topic/theme/create/check", request -> withUser(data, request, user -> ok()));
        routes.put("/topic/theme/create", request -> withUser(data, request, user -> {
            if (request.string("title").trim().isEmpty()) {
                return error(30, "Titel fehlt");
            }
            Map<String, Object> topic = newTopic(data, user, request);
            return okWith("topic", data.topic(id(topic), id(user)));
        }));
        routes.put("/topic/theme/delete", request -> ownTopic(data, request, topic -> {
            data.topics.remove(topic);
            data.messages.removeIf(m -> integer(m, "topicId") == id(topic));
            return ok();
        }));
        routes.put("/topic/theme/edit", request -> ownTopic(data, request, topic -> {
            topic.put("accessType", request.string("visibility"));
            return ok();
        }));
        routes.put("/topic/user/accepteduserlist", request -> object("userList",
                topicUsers(data, request.integer("topicId", 0), "memberIds")));
        routes.put("/topic/user/moderatoruserlist", request -> object("userList",
                topicUsers(data, request.integer("topicId", 0), "adminIds")));
        routes.put("/topic/user/requesteduserlist", request -> object("userList",
                topicUsers(data, request.integer("topicId", 0), "requestIds")));
        routes.put("/topic/user/blockeduserlist", request -> object("userList",
                topicUsers(data, request.integer("topicId", 0), "blockedIds")));
        routes.put("/cacheable/topic/search/user", request -> {
            int topicId = request.integer("topicId", 0);
            List<Object> users = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> message : data.topicMessages(topicId)) {
                if (!containsId(seen, integer(message, "userId"))) {
                    seen.add((long) integer(message, "userId"));
                    users.add(data.user(integer(message, "userId")));
                }
            }
            return object("userList", users);
        });
        routes.put("/topic/user/add", request -> topicUserEdit(data, request, "requestIds", "memberIds"));
        routes.put("/topic/user/delete", request -> topicUserEdit(data, request, "memberIds", null));
        routes.put("/topic/user/block", request -> topicUserEdit(data, request, "memberIds", "blockedIds"));
        routes.put("/topic/user/unblock", request -> topicUserEdit(data, request, "blockedIds", "memberIds"));
        routes.put("/topic/admin/add", request -> topicUserEdit(data, request, null, "adminIds"));
        routes.put("/topic/admin/remove", request -> topicUserEdit(data, request, "adminIds", null));

        // ---- a user's notifications of a topic, muting an author in a topic ----
        routes.put("/topic/user/replypushrequest", request -> topicFlag(data, request, "isReplyCommentPushEnabled", "isPushEnabled"));
        routes.put("/topic/user/referpushrequest", request -> topicFlag(data, request, "isReferredUserPushEnabled", "isPushEnabled"));
        routes.put("/topic/admin/pushrequest", request -> topicFlag(data, request, "isPushNotificationEnabled", "isEnabled"));
        routes.put("/topic/user/mute", request -> withUser(data, request, user -> {
            Map<String, Object> topic = find(data.topics, request.integer("topicId", 0));
            int otherId = request.integer("otherUserId", 0);
            if (topic == null || find(data.users, otherId) == null) {
                return error(404, "Thema oder Nutzer unbekannt");
            }
            removeId(array(topic, "mutedIds"), otherId);
            array(topic, "mutedIds").add((long) otherId);
            return ok();
        }));

        // ---- surveys: a survey is a message of its topic that refers to it ----
        routes.put("/app/survey/add", request -> withUser(data, request, user -> {
            List<Object> answers = new ArrayList<>();
            if (request.getJsonBody() instanceof Map) {
                for (Object answer : array((Map<String, Object>) request.getJsonBody(), "answers")) {
                    if (answer != null && !answer.toString().trim().isEmpty()) {
                        answers.add(object("id", (long) data.newId(), "content", answer.toString(), "created", StubData.now()));
                    }
                }
            }
            int topicId = request.integer("topicId", 0);
            if (request.string("question").trim().isEmpty() || answers.size() < 2) {
                return error(30, "Frage oder Antworten fehlen");
            }
            if (topicId == 0) {
                if (request.string("title").trim().isEmpty()) {
                    return error(30, "Titel fehlt");
                }
                topicId = id(newTopic(data, user, request));
            } else if (find(data.topics, topicId) == null) {
                return error(404, "Thema unbekannt");
            }
            Map<String, Object> survey = object("id", (long) data.newId(), "topicId", (long) topicId, "userId", (long) id(user),
                    "question", request.string("question"), "created", StubData.now(), "answers", answers, "votes", new ArrayList<>());
            data.surveys.add(survey);
            data.messages.add(object("id", (long) data.newId(), "topicId", (long) topicId, "userId", (long) id(user),
                    "text", request.string("question"), "time", StubData.now(), "surveyId", survey.get("id"), "likedBy", new ArrayList<>()));
            return okWith("topicId", (long) topicId);
        }));
        routes.put("/topic/surveylist", request -> object("topicSurveyList", page(surveyMessages(data,
                m -> integer(m, "topicId") == request.integer("topicId", 0), data.viewer(request)), request.page())));
        routes.put("/topic/surveylatest", request -> object("topicSurveyList", page(surveyMessages(data,
                m -> true, data.viewer(request)), request.page())));
        routes.put("/app/survey/detail", request -> {
            Map<String, Object> survey = find(data.surveys, request.integer("surveyId", 0));
            return survey != null ? object("survey", survey(data, survey)) : error(404, "Umfrage unbekannt");
        });
        routes.put("/app/survey/vote", request -> withUser(data, request, user -> {
            Map<String, Object> survey = find(data.surveys, request.integer("surveyId", 0));
            if (survey == null || find((List<Map<String, Object>>) (List<?>) array(survey, "answers"), request.integer("optionId", 0)) == null) {
                return error(404, "Umfrage unbekannt");
            }
            if (votedAnswer(survey, id(user)) != 0) {
                return error(31, "Schon abgestimmt");
            }
            array(survey, "votes").add(object("userId", (long) id(user), "answerId", (long) request.integer("optionId", 0),
                    "date", StubData.now()));
            return ok();
        }));

        // ---- blogs ----
        routes.put("/blog", request -> {
            Map<String, Object> blog = data.blog(request.integer("blogId", 0), data.viewer(request));
            if (blog == null) {
                return error(404, "Blog unbekannt");
            }
            Map<String, Object> stored = find(data.blogs, request.integer("blogId", 0));
            stored.put("views", (long) integer(stored, "views") + 1);
            return object("blog", blog);
        });
        routes.put("/cacheable/community/bloglist", request -> object("blogList",
                page(data.blogList(data.blogs, 0), request.page())));
        routes.put("/cacheable/user/bloglist", request -> {
            int userId = request.integer("userId", 0);
            return object("blogList", page(data.blogList(filter(data.blogs, b -> integer(b, "userId") == userId), 0), request.page()));
        });
        routes.put("/app/home/bloglist", request -> withUser(data, request, user -> object("blogList",
                page(data.blogList(filter(data.blogs, b -> containsId(array(user, "followingIds"), integer(b, "userId"))), id(user)),
                        request.page()))));
        routes.put("/blog/info", request -> withUser(data, request, user -> object("blogInfo", object(
                "dailyQuota", 3, "isDailyQuotaReached", filter(data.blogs, b -> integer(b, "userId") == id(user)
                        && string(b, "created").startsWith(StubData.now().substring(0, 10))).size() >= 3,
                "level", user.get("blogLevel")))));
        routes.put("/blog/register", request -> withUser(data, request, user -> {
            user.put("blogLevel", request.string("level"));
            return ok();
        }));
        routes.put("/blog/add", request -> withUser(data, request, user -> {
            if (request.string("title").trim().isEmpty() || request.string("text").trim().isEmpty()) {
                return error(30, "Angabe fehlt");
            }
            Map<String, Object> blog = object("id", (long) data.newId(), "userId", (long) id(user), "created", StubData.now());
            data.blogs.add(blog);
            return editBlog(data, blog, request);
        }));
        routes.put("/blog/edit", request -> ownBlog(data, request, blog -> editBlog(data, blog, request)));
        routes.put("/blog/delete", request -> ownBlog(data, request, blog -> {
            data.blogs.remove(blog);
            return ok();
        }));
        routes.put("/blog/rating", request -> withUser(data, request, user -> {
            Map<String, Object> blog = find(data.blogs, request.integer("blogId", 0));
            if (blog == null) {
                return error(404, "Blog unbekannt");
            }
            Map<String, Object> ratings = blog.get("ratings") instanceof Map
                    ? (Map<String, Object>) blog.get("ratings") : new LinkedHashMap<>();
            ratings.put(String.valueOf(id(user)), request.string("rating"));
            blog.put("ratings", ratings);
            return ok();
        }));
        routes.put("/blog/report", request -> withUser(data, request, user -> find(data.blogs, request.integer("blogId", 0)) != null
                ? report(data, request, "blog", "blogId", request.integer("blogId", 0)) : error(404, "Blog unbekannt")));

        // ---- chats ----
        routes.put("/conversation", request -> withUser(data, request, user -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> conversation : data.conversations) {
                if (containsId(array(conversation, "userIds"), id(user))) {
                    list.add(chatMeta(data, conversation, id(user)));
                }
            }
            list.sort(Comparator.comparing((Object meta) -> ((Map<String, Object>) meta).get("lastMessage") instanceof Map
                    ? string((Map<String, Object>) ((Map<String, Object>) meta).get("lastMessage"), "time") : "").reversed());
            return object("conversationList", object("info", chatInfo(data, id(user)), "itemList", page(list, request.page())));
        }));
        routes.put("/conversation/info", request -> withUser(data, request, user ->
                object("conversationInfo", chatInfo(data, id(user)))));
        routes.put("/conversation/message", request -> withUser(data, request, user -> {
            int otherId = request.integer("otherUserId", 0);
            if (find(data.users, otherId) == null) {
                return error(404, "Nutzer unbekannt");
            }
            Map<String, Object> conversation = conversationWith(data, id(user), otherId);
            return chat(data, conversation, id(user), request.integer("beforeId", 0), request.integer("afterId", 0));
        }));
        routes.put("/conversation/message/add", request -> withUser(data, request, user -> {
            Map<String, Object> conversation = find(data.conversations, request.integer("conversationId", 0));
            if (conversation == null || !containsId(array(conversation, "userIds"), id(user))) {
                return error(404, "Unterhaltung unbekannt");
            }
            if (!array(conversation, "blockedBy").isEmpty()) {
                return containsId(array(conversation, "blockedBy"), id(user))
                        ? error(ERROR_CONVERSATION_BLOCKED, "Unterhaltung blockiert")
                        : error(ERROR_CONVERSATION_BLOCKED_BY_OTHER, "Unterhaltung blockiert");
            }
            Map<String, Object> message = object("id", (long) data.newId(), "conversationId", conversation.get("id"),
                    "userId", (long) id(user), "text", request.string("text"), "time", StubData.now());
            if (request.has("image")) {
                message.put("imageUrl", "@/img/chat/" + id(message) + ".png");
            }
            data.chatMessages.add(message);
            conversation.put("readBy", new ArrayList<>(List.of((long) id(user))));
            return chat(data, conversation, id(user), 0, 0);
        }));
        routes.put("/conversation/message/delete", request -> withUser(data, request, user -> {
            Map<String, Object> message = find(data.chatMessages, request.integer("messageId", 0));
            if (message == null || integer(message, "userId") != id(user)) {
                return error(404, "Nachricht unbekannt");
            }
            message.put("isDeleted", true);
            return ok();
        }));
        routes.put("/conversation/delete", request -> ownConversation(data, request, conversation -> {
            data.conversations.remove(conversation);
            data.chatMessages.removeIf(m -> integer(m, "conversationId") == id(conversation));
            return ok();
        }));
        routes.put("/conversation/block", request -> ownConversation(data, request, conversation -> {
            int viewer = data.viewer(request);
            removeId(array(conversation, "blockedBy"), viewer);
            array(conversation, "blockedBy").add((long) viewer);
            return ok();
        }));
        routes.put("/conversation/unblock", request -> ownConversation(data, request, conversation -> {
            removeId(array(conversation, "blockedBy"), data.viewer(request));
            return ok();
        }));

        // ---- search, hashtags ----
        routes.put("/search/community", request -> {
            String query = request.string("query");
            String type = request.string("type");
            int limit = request.integer("limit", StubData.PAGE_SIZE);
            int viewer = data.viewer(request);
            List<Object> topics = new ArrayList<>();
            List<Object> users = new ArrayList<>();
            if (type.isEmpty() || type.equals("topic")) {
                topics = first(data.topicsByActivity(filter(data.topics, t -> matches(string(t, "title"), query)
                        || matches(string(t, "teaser"), query)), viewer), limit);
            }
            if (type.isEmpty() || type.equals("user")) {
                for (Map<String, Object> user : filter(data.users, u -> matches(string(u, "name"), query))) {
                    if (users.size() < limit) {
                        users.add(data.user(id(user), viewer));
                    }
                }
            }
            List<Object> hashtagTopics = new ArrayList<>();
            if (query.startsWith("#")) {
                hashtagTopics = first(data.topicsByActivity(filter(data.topics, t -> matches(string(t, "teaser"), query)), viewer), limit);
            }
            return object("topicList", topics, "userList", users, "topicHashTagList", hashtagTopics);
        });
        routes.put("/search/community/top", request -> {
            int viewer = data.viewer(request);
            List<Object> items = new ArrayList<>();
            for (Object topic : first(byMessageCount(data, data.topics, viewer), 3)) {
                items.add(object("type", "topic", "content", topic));
            }
            for (Object user : first(StartRoutes.usersBy(data, "followerCount"), 3)) {
                items.add(object("type", "user", "content", user));
            }
            return object("searchResultsList", items, "searchByUserResultsList", new ArrayList<>());
        });
        routes.put("/cacheable/hashtag/search", request -> object("hashTagList", hashtags(data, request.string("query"))));
        routes.put("/cacheable/hashtag/autocomplete", request -> object("hashTagList", hashtags(data, request.string("query"))));
        routes.put("/user/hashtag", request -> withUser(data, request, user -> {
            List<Object> list = new ArrayList<>();
            for (Object id : array(user, "hashtagIds")) {
                Map<String, Object> hashtag = find((List<Map<String, Object>>) data.config.get("hashtags"), ((Number) id).intValue());
                if (hashtag != null) {
                    Object flags = StartRoutes.notes(user, "hashtagFlags").get(String.valueOf(id));
                    list.add(object("hashTag", copy(hashtag), "id", id,
                            "isForComment", !(flags instanceof Map) || Boolean.TRUE.equals(((Map<String, Object>) flags).get("isForComment")),
                            "isForNews", !(flags instanceof Map) || Boolean.TRUE.equals(((Map<String, Object>) flags).get("isForNews"))));
                }
            }
            return object("hashTagAlertList", list);
        }));
        routes.put("/user/hashtag/add", request -> hashtagEdit(data, request, true));
        routes.put("/user/hashtag/remove", request -> hashtagEdit(data, request, false));
        routes.put("/user/hashtag/set", request -> withUser(data, request, user -> {
            int id = request.integer("hashTagId", 0);
            if (!containsId(array(user, "hashtagIds"), id)) {
                return error(404, "Hashtag-Alarm unbekannt");
            }
            StartRoutes.notes(user, "hashtagFlags").put(String.valueOf(id), object(
                    "isForComment", request.integer("isForComment", 1) == 1, "isForNews", request.integer("isForNews", 1) == 1));
            return ok();
        }));

        // ---- market intelligence: questions on an instrument, answered from its data ----
        routes.put("/ai/qalist", request -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : newestFirst(filter(data.questions,
                    q -> integer(q, "instrumentId") == request.integer("instrumentId", 0)))) {
                list.add(qaItem(data, item));
            }
            return object("qaList", page(list, request.page()));
        });
        routes.put("/ai/answer/rating", request -> withUser(data, request, user -> {
            List<Map<String, Object>> items = filter(data.questions, q -> integer(q, "answerId") == request.integer("answerId", 0));
            if (items.isEmpty()) {
                return error(404, "Antwort unbekannt");
            }
            StartRoutes.notes(items.get(0), "ratings").put(String.valueOf(id(user)), (long) request.integer("rating", 0));
            return request.has("string") ? report(data, request, "answer", "answerId", request.integer("answerId", 0)) : ok();
        }));
        routes.put("/ai/beautify", request -> object("improvedVariant", object("text", request.string("comment"))));
        routes.put("/ai/question", request -> withUser(data, request, user -> {
            Map<String, Object> instrument = data.instrument(request.integer("instrumentId", 0));
            String question = request.string("question").trim();
            if (!Boolean.TRUE.equals(((Map<String, Object>) data.config.get("aiConfiguration")).get("isQaAvailable"))) {
                return error(1000, "Nicht verfügbar");
            }
            if (instrument == null || question.length() < 3) {
                return error(30, "Frage oder Wertpapier fehlt");
            }
            Map<String, Object> item = object("id", (long) data.newId(), "instrumentId", instrument.get("id"),
                    "userId", (long) id(user), "time", StubData.now(), "question", question,
                    "answerId", (long) data.newId(), "answer", answer(question, instrument));
            data.questions.add(item);
            return request.integer("isAddingToQueue", 0) == 1 ? ok() : okWith("qaItem", qaItem(data, item));
        }));
        routes.put("/investor/investorlist", request -> object("investorList", new ArrayList<>()));
    }

    interface ObjectAction {
        Map<String, Object> run(Map<String, Object> object);
    }

    static List<Object> first(List<?> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> messages) {
        List<Map<String, Object>> sorted = new ArrayList<>(messages);
        sorted.sort(Comparator.comparingInt(StubData::id).reversed());
        return sorted;
    }

    static List<Map<String, Object>> byLikes(List<Map<String, Object>> messages) {
        List<Map<String, Object>> sorted = new ArrayList<>(messages);
        sorted.sort(Comparator.comparingInt((Map<String, Object> m) -> array(m, "likedBy").size()).reversed());
        return sorted;
    }

    static List<Map<String, Object>> instrumentTopics(StubData data) {
        return filter(data.topics, t -> integer(t, "instrumentId") != 0);
    }

    static List<Map<String, Object>> byCreated(StubData data, List<Map<String, Object>> topics, int viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> topic : StubData.newestFirst(topics, "created")) {
            list.add(data.topic(id(topic), viewer));
        }
        return list;
    }

    static List<Map<String, Object>> byMessageCount(StubData data, List<Map<String, Object>> topics, int viewer) {
        List<Map<String, Object>> list = data.topicsByActivity(topics, viewer);
        list.sort(Comparator.comparingInt((Map<String, Object> t) -> integer(t, "postingCount")).reversed());
        return list;
    }

    /** Each message as its topic holding just that message (the shape of the comment lists). */
    static List<Object> messagesAsTopics(StubData data, List<Map<String, Object>> messages, int viewer) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            Map<String, Object> topic = data.topic(integer(message, "topicId"), viewer);
            if (topic != null) {
                Map<String, Object> shown = message(data, message, viewer);
                topic.put("latestPosting", shown);
                topic.put("postingList", object("itemList", List.of(shown), "totalCount", 1));
                list.add(topic);
            }
        }
        return list;
    }

    static String emoji(int unicode) {
        return unicode > 0 ? new String(Character.toChars(unicode)) : null;
    }

    static Map<String, Object> message(StubData data, Map<String, Object> stored, int viewer) {
        return data.message(stored, viewer);
    }

    static Map<String, Object> messageList(StubData data, List<Map<String, Object>> messages, int viewer) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> stored : messages) {
            items.add(message(data, stored, viewer));
        }
        return object("itemList", items, "totalCount", messages.size());
    }

    /**
     * The topic with a page of its messages, newest first; lastId asks for older ones, latestId
     * for newer ones (oldest first, as the app prepends them one by one).
     */
    static Map<String, Object> discussion(StubData data, int topicId, int viewer, int lastId, int latestId) {
        Map<String, Object> topic = data.topic(topicId, viewer);
        List<Map<String, Object>> messages = newestFirst(data.topicMessages(topicId));
        List<Map<String, Object>> selected;
        if (latestId > 0) {
            selected = filter(messages, m -> id(m) > latestId);
            selected.sort(Comparator.comparingInt(StubData::id));
        } else {
            selected = filter(messages, m -> lastId == 0 || id(m) < lastId);
            selected = selected.subList(0, Math.min(StubData.PAGE_SIZE, selected.size()));
        }
        Map<String, Object> list = messageList(data, selected, viewer);
        list.put("totalCount", messages.size());
        topic.put("postingList", list);
        topic.put("pinnedPostingList", messageList(data, filter(messages, m -> Boolean.TRUE.equals(m.get("isPinned"))), viewer));
        return okWith("topic", topic);
    }

    static Map<String, Object> ownMessage(StubData data, StubRequest request, String key, ObjectAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> message = find(data.messages, request.integer(key, 0));
            if (message == null || integer(message, "userId") != id(user)) {
                return error(404, "Beitrag unbekannt");
            }
            return action.run(message);
        });
    }

    static Map<String, Object> anyMessage(StubData data, StubRequest request, ObjectAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> message = find(data.messages, request.integer("postingId", 0));
            return message != null ? action.run(message) : error(404, "Beitrag unbekannt");
        });
    }

    static Map<String, Object> ownTopic(StubData data, StubRequest request, ObjectAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> topic = find(data.topics, request.integer("topicId", 0));
            if (topic == null || integer(topic, "userId") != id(user)) {
                return error(404, "Thema unbekannt");
            }
            return action.run(topic);
        });
    }

    static List<Object> topicUsers(StubData data, int topicId, String key) {
        Map<String, Object> topic = find(data.topics, topicId);
        List<Object> users = new ArrayList<>();
        if (topic != null) {
            for (Object id : array(topic, key)) {
                Map<String, Object> user = data.user(((Number) id).intValue());
                if (user != null) {
                    user.put("topicId", topicId);
                    user.put("role", containsId(array(topic, "adminIds"), ((Number) id).intValue())
                            || ((Number) id).intValue() == integer(topic, "userId") ? "admin" : "guest");
                    user.put("userReadPermission", "accepted");
                    user.put("userWritePermission", "accepted");
                    users.add(user);
                }
            }
        }
        return users;
    }

    /** Moves the user (the userId parameter, else the caller) from one id list to another. */
    static Map<String, Object> topicUserEdit(StubData data, StubRequest request, String from, String to) {
        return withUser(data, request, user -> {
            Map<String, Object> topic = find(data.topics, request.integer("topicId", 0));
            if (topic == null) {
                return error(404, "Thema unbekannt");
            }
            int userId = request.has("userId") ? request.integer("userId", 0) : id(user);
            if (from != null) {
                removeId(array(topic, from), userId);
            }
            if (to != null) {
                removeId(array(topic, to), userId);
                // a request to a public topic is granted at once
                String target = "requestIds".equals(from) && userId == id(user) && !"private".equals(topic.get("accessType"))
                        ? "memberIds" : to;
                if (userId == id(user) && "memberIds".equals(to) && "private".equals(topic.get("accessType"))
                        && integer(topic, "userId") != id(user)) {
                    target = "requestIds";
                }
                array(topic, target).add((long) userId);
            }
            return ok();
        });
    }

    static Map<String, Object> ownBlog(StubData data, StubRequest request, ObjectAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> blog = find(data.blogs, request.integer("blogId", 0));
            if (blog == null || integer(blog, "userId") != id(user)) {
                return error(404, "Blog unbekannt");
            }
            return action.run(blog);
        });
    }

    static Map<String, Object> editBlog(StubData data, Map<String, Object> blog, StubRequest request) {
        blog.put("title", request.string("title"));
        blog.put("text", request.string("text"));
        blog.put("disclaimer", request.string("disclaimer"));
        blog.put("isin", request.string("isin"));
        List<Object> instruments = new ArrayList<>();
        Map<String, Object> instrument = data.instrumentByIsin(request.string("isin"));
        if (instrument != null) {
            instruments.add(object("instrumentId", id(instrument), "isin", instrument.get("isin")));
        }
        blog.put("blogInstrumentList", instruments);
        return ok();
    }

    // ---- chats ----

    static Map<String, Object> conversationWith(StubData data, int userId, int otherId) {
        for (Map<String, Object> conversation : data.conversations) {
            List<Object> ids = array(conversation, "userIds");
            if (containsId(ids, userId) && containsId(ids, otherId)) {
                return conversation;
            }
        }
        Map<String, Object> conversation = object("id", (long) data.newId(),
                "userIds", new ArrayList<>(List.of((long) userId, (long) otherId)),
                "createTime", StubData.now(), "readBy", new ArrayList<>());
        data.conversations.add(conversation);
        return conversation;
    }

    static Map<String, Object> ownConversation(StubData data, StubRequest request, ObjectAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> conversation = find(data.conversations, request.integer("conversationId", 0));
            if (conversation == null || !containsId(array(conversation, "userIds"), id(user))) {
                return error(404, "Unterhaltung unbekannt");
            }
            return action.run(conversation);
        });
    }

    static List<Map<String, Object>> chatMessages(StubData data, Map<String, Object> conversation) {
        return newestFirst(filter(data.chatMessages, m -> integer(m, "conversationId") == id(conversation)));
    }

    static int unreadCount(StubData data, Map<String, Object> conversation, int userId) {
        return containsId(array(conversation, "readBy"), userId) ? 0
                : filter(chatMessages(data, conversation), m -> integer(m, "userId") != userId).isEmpty() ? 0 : 1;
    }

    static Map<String, Object> chatInfo(StubData data, int userId) {
        int unread = 0;
        for (Map<String, Object> conversation : data.conversations) {
            if (containsId(array(conversation, "userIds"), userId)) {
                unread += unreadCount(data, conversation, userId);
            }
        }
        return object("unreadCount", unread);
    }

    static Map<String, Object> chatMessage(StubData data, Map<String, Object> stored) {
        Map<String, Object> message = copy(stored);
        message.put("user", data.user(integer(stored, "userId")));
        message.put("textSize", textSize(string(stored, "text")));
        return message;
    }

    /** A message of one to three emojis alone is shown larger, the fewer the larger. */
    static String textSize(String text) {
        int emojis = 0;
        for (int codePoint : text.codePoints().toArray()) {
            if (Character.isWhitespace(codePoint) || codePoint == 0x200D || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                    || (codePoint >= 0x1F3FB && codePoint <= 0x1F3FF)) {
                continue; // spaces; joiners, variation selectors and skin tones belong to an emoji
            }
            if (Character.getType(codePoint) != Character.OTHER_SYMBOL) {
                return "normal";
            }
            emojis++;
        }
        return new String[] {"normal", "huge", "big", "medium"}[emojis <= 3 ? emojis : 0];
    }

    static Map<String, Object> chatMeta(StubData data, Map<String, Object> conversation, int userId) {
        int otherId = 0;
        for (Object id : array(conversation, "userIds")) {
            if (((Number) id).intValue() != userId) {
                otherId = ((Number) id).intValue();
            }
        }
        List<Map<String, Object>> messages = chatMessages(data, conversation);
        List<Object> blockedBy = array(conversation, "blockedBy");
        final int other = otherId;
        return object("id", conversation.get("id"), "createTime", conversation.get("createTime"),
                "isApproved", true, "isBlocked", containsId(blockedBy, userId),
                "isBlockedByOther", containsId(blockedBy, otherId),
                "isRead", containsId(array(conversation, "readBy"), userId),
                "isReadByOther", containsId(array(conversation, "readBy"), other),
                "lastMessage", messages.isEmpty() ? null : chatMessage(data, messages.get(0)),
                "messageCount", messages.size(), "otherUser", data.user(otherId, userId));
    }

    /** Reading a chat marks it read for the reader. beforeId/afterId page like discussions. */
    static Map<String, Object> chat(StubData data, Map<String, Object> conversation, int userId, int beforeId, int afterId) {
        List<Object> readBy = array(conversation, "readBy");
        removeId(readBy, userId);
        readBy.add((long) userId);
        List<Map<String, Object>> messages = chatMessages(data, conversation);
        List<Map<String, Object>> selected = afterId > 0
                ? filter(messages, m -> id(m) > afterId)
                : filter(messages, m -> beforeId == 0 || id(m) < beforeId);
        selected = selected.subList(0, Math.min(StubData.PAGE_SIZE, selected.size()));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> message : selected) {
            items.add(chatMessage(data, message));
        }
        return okWith("conversation", chatMeta(data, conversation, userId),
                "messageList", object("itemList", items, "totalCount", messages.size()));
    }

    static List<Object> hashtags(StubData data, String query) {
        String text = query.startsWith("#") ? query.substring(1) : query;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> hashtag : (List<Map<String, Object>>) data.config.get("hashtags")) {
            if (matches(string(hashtag, "content"), text)) {
                list.add(copy(hashtag));
            }
        }
        return list;
    }

    static Map<String, Object> hashtagEdit(StubData data, StubRequest request, boolean add) {
        return withUser(data, request, user -> {
            int id = request.integer("hashTagId", 0);
            if (find((List<Map<String, Object>>) data.config.get("hashtags"), id) == null) {
                return error(404, "Hashtag unbekannt");
            }
            removeId(array(user, "hashtagIds"), id);
            StartRoutes.notes(user, "hashtagFlags").remove(String.valueOf(id));
            if (add) {
                array(user, "hashtagIds").add((long) id);
            }
            return ok();
        });
    }

    // ---- topics, moderation, reports ----

    static List<Map<String, Object>> withPostings(StubData data) {
        return filter(data.topics, t -> !data.topicMessages(id(t)).isEmpty());
    }

    static Map<String, Object> newTopic(StubData data, Map<String, Object> user, StubRequest request) {
        Map<String, Object> topic = object("id", (long) data.newId(), "title", request.string("title"),
                "teaser", request.string("teaser"), "created", StubData.now(), "userId", (long) id(user),
                "instrumentId", (long) request.integer("instrumentId", 0),
                "accessType", request.has("visibility") ? request.string("visibility") : "public",
                "memberIds", new ArrayList<>(List.of((long) id(user))));
        data.topics.add(topic);
        return topic;
    }

    interface ModeratorAction {
        Map<String, Object> run(Map<String, Object> user, Map<String, Object> message);
    }

    /** The author, the topic's owner and admins, and global moderators may change a message. */
    static Map<String, Object> moderatedMessage(StubData data, StubRequest request, ModeratorAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> message = find(data.messages, request.integer("id", 0));
            Map<String, Object> topic = message != null ? find(data.topics, integer(message, "topicId")) : null;
            if (topic == null) {
                return error(404, "Beitrag unbekannt");
            }
            if (integer(message, "userId") != id(user) && integer(topic, "userId") != id(user)
                    && !containsId(array(topic, "adminIds"), id(user)) && !Boolean.TRUE.equals(user.get("isModerator"))) {
                return error(403, "Keine Berechtigung");
            }
            return action.run(user, message);
        });
    }

    /** Keeps what the logged-in user reported about the object (content, or string for an answer). */
    static Map<String, Object> report(StubData data, StubRequest request, String type, String key, int id) {
        data.reports.add(object("id", (long) data.newId(), "type", type, key, (long) id,
                "reporterId", (long) data.viewer(request), "content", request.string("content").isEmpty()
                        ? request.string("string") : request.string("content"), "time", StubData.now()));
        return ok();
    }

    static Map<String, Object> reportUser(StubData data, StubRequest request) {
        return withUser(data, request, user -> find(data.users, request.integer("userId", 0)) != null
                ? report(data, request, "user", "userId", request.integer("userId", 0)) : error(404, "Nutzer unbekannt"));
    }

    /** Sets one of the logged-in user's notification flags of a topic to the parameter (1 or 0). */
    static Map<String, Object> topicFlag(StubData data, StubRequest request, String flag, String parameter) {
        return withUser(data, request, user -> {
            Map<String, Object> topic = find(data.topics, request.integer("topicId", 0));
            if (topic == null) {
                return error(404, "Thema unbekannt");
            }
            Map<String, Object> settings = StartRoutes.notes(StartRoutes.notes(topic, "userSettings"), String.valueOf(id(user)));
            settings.put(flag, request.integer(parameter, 0) == 1);
            return ok();
        });
    }

    /** The viewer as a user of the topic (currentUser), with their notification flags. */
    static void currentUser(StubData data, Map<String, Object> topic, int viewer) {
        Object settings = StartRoutes.notes(topic, "userSettings").get(String.valueOf(viewer));
        topic.remove("userSettings");
        topic.remove("mutedIds");
        Map<String, Object> user = data.user(viewer);
        if (user != null) {
            user.putAll(object("topicId", topic.get("id"), "role", topic.get("userRole"),
                    "userReadPermission", topic.get("userReadPermission"), "userWritePermission", topic.get("userWritePermission"),
                    "isPushNotificationEnabled", false, "isReplyCommentPushEnabled", false, "isReferredUserPushEnabled", false));
            if (settings instanceof Map) {
                user.putAll((Map<String, Object>) settings);
            }
            topic.put("currentUser", user);
        }
    }

    /** What a message shows beyond its stored fields: whether its author is muted, its survey. */
    static void messageExtras(StubData data, Map<String, Object> stored, Map<String, Object> message, int viewer) {
        Map<String, Object> topic = find(data.topics, integer(stored, "topicId"));
        message.put("isMuted", topic != null && containsId(array(topic, "mutedIds"), integer(stored, "userId")));
        Map<String, Object> survey = find(data.surveys, integer(stored, "surveyId"));
        if (survey != null) {
            message.put("referredSurvey", survey(data, survey));
            message.put("userVotedAnswer", votedAnswer(survey, viewer));
            message.put("title", topic != null ? topic.get("title") : null);
        }
    }

    // ---- surveys ----

    static List<Object> surveyMessages(StubData data, java.util.function.Predicate<Map<String, Object>> which, int viewer) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> message : newestFirst(filter(data.messages, m -> integer(m, "surveyId") != 0 && which.test(m)))) {
            list.add(message(data, message, viewer));
        }
        return list;
    }

    /** The survey with each answer's votes and voters. */
    static Map<String, Object> survey(StubData data, Map<String, Object> stored) {
        List<Object> answers = new ArrayList<>();
        for (Object item : array(stored, "answers")) {
            Map<String, Object> answer = copy((Map<String, Object>) item);
            List<Object> voters = new ArrayList<>();
            for (Object vote : array(stored, "votes")) {
                if (integer((Map<String, Object>) vote, "answerId") == id(answer)) {
                    voters.add(object("user", data.user(integer((Map<String, Object>) vote, "userId")),
                            "date", ((Map<String, Object>) vote).get("date")));
                }
            }
            answer.put("voteCount", voters.size());
            answer.put("users", voters);
            answers.add(answer);
        }
        return object("id", stored.get("id"), "question", stored.get("question"), "created", stored.get("created"),
                "user", data.user(integer(stored, "userId")), "voteCount", array(stored, "votes").size(), "answers", answers);
    }

    /** The answer the user voted for, 0 if none. */
    static int votedAnswer(Map<String, Object> survey, int userId) {
        for (Object vote : array(survey, "votes")) {
            if (integer((Map<String, Object>) vote, "userId") == userId) {
                return integer((Map<String, Object>) vote, "answerId");
            }
        }
        return 0;
    }

    // ---- profile visitors ----

    /** A logged-in user opened another's profile: their latest visit, if the owner tracks visitors. */
    static void visit(StubData data, int ownerId, int visitorId) {
        Map<String, Object> owner = find(data.users, ownerId);
        if (owner == null || visitorId == 0 || visitorId == ownerId || owner.get("isTrackVisitorEnabled") == Boolean.FALSE) {
            return;
        }
        List<Object> visits = array(owner, "visitors");
        visits.removeIf(visit -> integer((Map<String, Object>) visit, "userId") == visitorId);
        visits.add(0, object("id", (long) data.newId(), "userId", (long) visitorId, "visitTime", StubData.now()));
    }

    static Map<String, Object> visitors(StubData data, StubRequest request) {
        return withUser(data, request, user -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> visit : StubData.newestFirst((List<Map<String, Object>>) (List<?>) array(user, "visitors"), "visitTime")) {
                list.add(object("id", visit.get("id"), "user", data.user(integer(visit, "userId")), "visitTime", visit.get("visitTime")));
            }
            return object("profileVisitorList", page(list, request.page()));
        });
    }

    // ---- market intelligence ----

    static Map<String, Object> qaItem(StubData data, Map<String, Object> stored) {
        return object("id", stored.get("id"), "question", object("text", stored.get("question"), "time", stored.get("time")),
                "answer", object("id", stored.get("answerId"), "text", stored.get("answer")),
                "user", data.user(integer(stored, "userId")));
    }

    /** A plain answer: the question, then the instrument's quote, year range and description. */
    static String answer(String question, Map<String, Object> instrument) {
        Map<String, Object> quote = instrument.get("quote") instanceof Map
                ? (Map<String, Object>) instrument.get("quote") : new LinkedHashMap<>();
        Map<String, Object> base = instrument.get("baseData") instanceof Map
                ? (Map<String, Object>) instrument.get("baseData") : new LinkedHashMap<>();
        String unit = string(quote, "priceUnit");
        StringBuilder text = new StringBuilder(String.format(Locale.GERMANY,
                "Zu „%s“: %s notiert bei %,.2f %s, %+.2f %% zum Vortag (Stand %s).", question, instrument.get("name"),
                StubData.number(quote, "actQuote"), unit, StubData.number(quote, "performanceRelative1d"), string(quote, "actDatetime")));
        if (quote.containsKey("highest1y")) {
            text.append(String.format(Locale.GERMANY, " In einem Jahr lag der Kurs zwischen %,.2f und %,.2f %s.",
                    StubData.number(quote, "lowest1y"), StubData.number(quote, "highest1y"), unit));
        }
        if (!string(base, "shortDescription").isEmpty()) {
            text.append(' ').append(string(base, "shortDescription"));
        }
        return text.toString();
    }
}
