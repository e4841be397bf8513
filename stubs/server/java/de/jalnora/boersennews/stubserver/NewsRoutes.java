// Stand-in for the app's backend: news lists by category, news detail, news search, news of an
// instrument, the news overview, summaries to read aloud, the pushed feeds and the trading tips
// (the app decides what an unsubscribed user sees of them).
package de.jalnora.boersennews.stubserver;

import static de.jalnora.boersennews.stubserver.StubData.array;
import static de.jalnora.boersennews.stubserver.StubData.containsId;
import static de.jalnora.boersennews.stubserver.StubData.error;
import static de.jalnora.boersennews.stubserver.StubData.filter;
import static de.jalnora.boersennews.stubserver.StubData.matches;
import static de.jalnora.boersennews.stubserver.StubData.object;
import static de.jalnora.boersennews.stubserver.StubData.ok;
import static de.jalnora.boersennews.stubserver.StubData.string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewsRoutes {

    /** Paths of the category lists and the "category" each news item in news.json names. */
    static final String[][] CATEGORIES = {
            {"/cacheable/news/stock", "stock"}, {"/cacheable/news/fund", "fund"},
            {"/cacheable/news/bond", "bond"}, {"/cacheable/news/commodity", "commodity"},
            {"/cacheable/news/currency", "currency"}};

    static void register(Map<String, StubServer.Route> routes, StubData data) {
        for (String[] category : CATEGORIES) {
            routes.put(category[0], request -> object("newsList", byCategory(data, category[1])));
        }
        routes.put("/cacheable/news/topnews", request -> object("newsList", data.newsList(data.news)));
        // the personal news: those on the requester's watchlists
        routes.put("/app/home/news", request -> object("newsList",
                MarketRoutes.watchlistNews(data, MarketRoutes.ownWatchlists(data, request))));
        routes.put("/cacheable/news/detail", request -> {
            Map<String, Object> news = data.news(request.integer("newsId", 0));
            return news != null ? object("news", news) : error(404, "Nachricht unbekannt");
        });
        routes.put("/cacheable/market/profile/news", request -> {
            int id = request.integer("instrumentId", 0);
            return object("newsList", data.newsList(filter(data.news, n -> containsId(array(n, "instrumentIds"), id))));
        });
        routes.put("/search/news", request -> {
            String query = request.string("query");
            List<Object> list = data.newsList(filter(data.news, n ->
                    matches(string(n, "headline"), query) || matches(string(n, "teaser"), query)));
            int limit = request.integer("limit", list.size());
            return object("newsList", new ArrayList<>(list.subList(0, Math.min(limit, list.size()))));
        });
        routes.put("/cacheable/news/overview", request -> object(
                "topNewsList", data.newsList(filter(data.news, n -> Boolean.TRUE.equals(n.get("isTop")))),
                "stockNewsList", byCategory(data, "stock"), "fundNewsList", byCategory(data, "fund"),
                "bondNewsList", byCategory(data, "bond"), "commodityNewsList", byCategory(data, "commodity"),
                "currencyNewsList", byCategory(data, "currency"),
                "feedList", feeds(data), "tradingTipList", tradingTips(data)));
        routes.put("/news/tradingalert/tradingalertlist", request -> object("tradingTipList", tradingTips(data)));
        routes.put("/news/tradingalert/detail", request -> {
            Map<String, Object> tip = StubData.find(data.tradingTips, request.integer("tradingAlertId", 0));
            return tip != null ? object("tradingTip", tradingTip(data, tip)) : error(404, "Tipp unbekannt");
        });
        routes.put("/cacheable/news/ai/summary", request -> object("newsAiSummary", summaries(data, request.string("newsIds")), "loading", false));
        routes.put("/news/ai/summary/queue", request -> ok());
        routes.put("/cacheable/news/dianomiads", request -> object("newsList", new ArrayList<>(), "adDianomiList", new ArrayList<>()));
        routes.put("/feed/push", request -> object("feedList", feeds(data)));
        routes.put("/feed/setting", request -> object("feedSettings", StubData.copy(data.config.get("feedSettings"))));
        routes.put("/feed/setting/set", request -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> settings = (Map<String, Object>) data.config.get("feedSettings");
            for (String key : new ArrayList<>(settings.keySet())) {
                if (request.has(key)) {
                    settings.put(key, request.integer(key, 0) == 1);
                }
            }
            return ok();
        });
    }

    /** The stand-in's summary of a news item is its teaser, in the order the ids are asked for. */
    static List<Object> summaries(StubData data, String newsIds) {
        List<Object> list = new ArrayList<>();
        for (String id : newsIds == null ? new String[0] : newsIds.split(",")) {
            Map<String, Object> news = id.trim().matches("\\d+") ? data.news(Integer.parseInt(id.trim())) : null;
            if (news != null) {
                list.add(object("content", string(news, "teaser")));
            }
        }
        return list;
    }

    /** The pushed feeds of the categories the stored feed settings switch on, newest first. */
    @SuppressWarnings("unchecked")
    static List<Object> feeds(StubData data) {
        Map<String, Object> settings = (Map<String, Object>) data.config.get("feedSettings");
        return new ArrayList<>(StubData.newestFirst(filter(data.feeds, f -> Boolean.TRUE.equals(settings.get(f.get("category")))), "createTime"));
    }

    /** A trading tip with its instruments, as a news item. */
    static Map<String, Object> tradingTip(StubData data, Map<String, Object> stored) {
        Map<String, Object> tip = StubData.copy(stored);
        tip.put("instrumentList", data.instrumentList(array(stored, "instrumentIds")));
        return tip;
    }

    static List<Object> tradingTips(StubData data) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> stored : StubData.newestFirst(data.tradingTips, "time")) {
            list.add(tradingTip(data, stored));
        }
        return list;
    }

    static List<Object> byCategory(StubData data, String category) {
        return data.newsList(filter(data.news, n -> category.equals(n.get("category"))));
    }
}
