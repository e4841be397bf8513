// Stand-in for the app's backend: instruments with their quotes and chart points, market lists,
// instrument search, watchlists and portfolios (with buying and selling at the current quote).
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
import static de.jalnora.boersennews.stubserver.StubData.number;
import static de.jalnora.boersennews.stubserver.StubData.object;
import static de.jalnora.boersennews.stubserver.StubData.ok;
import static de.jalnora.boersennews.stubserver.StubData.okWith;
import static de.jalnora.boersennews.stubserver.StubData.page;
import static de.jalnora.boersennews.stubserver.StubData.removeId;
import static de.jalnora.boersennews.stubserver.StubData.string;
import static de.jalnora.boersennews.stubserver.StartRoutes.withUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class MarketRoutes {

    static final int ERROR_ORDER_INSUFFICIENT_CASH = 90;
    static final int ERROR_ORDER_COUNT_EXCEEDED = 91;

    static void register(Map<String, StubServer.Route> routes, StubData data) {
        // ---- market lists: instruments by their "groups" in instruments.json ----
        String[][] groups = {
                {"/cacheable/app/home/market", "home"}, {"/cacheable/market/germany", "germany"},
                {"/cacheable/market/europe", "europe"}, {"/cacheable/market/world", "world"},
                {"/cacheable/market/currency", "currency"}, {"/cacheable/market/commodity", "commodity"},
                {"/cacheable/market/cryptocurrency", "cryptocurrency"}, {"/cacheable/market/blockchain", "blockchain"}};
        for (String[] group : groups) {
            routes.put(group[0], request -> object("instrumentList", data.instrumentGroup(group[1])));
        }
        routes.put("/cacheable/market/overview", request -> object(
                "chartData", chart(data, id(data.instruments.get(0)), "1d"),
                "germany", data.instrumentGroup("germany"), "europe", data.instrumentGroup("europe"),
                "world", data.instrumentGroup("world"), "commodity", data.instrumentGroup("commodity"),
                "currency", data.instrumentGroup("currency"), "cryptocurrency", data.instrumentGroup("cryptocurrency"),
                "blockchainStock", data.instrumentGroup("blockchain")));
        routes.put("/cacheable/app/trend/instrument", request -> object(
                "instrumentTopList", byPerformance(data, true), "instrumentLastList", byPerformance(data, false)));
        routes.put("/cacheable/app/trend/instrument/toplist", request -> {
            List<Object> list = new ArrayList<>();
            for (Object instrument : byPerformance(data, true)) {
                Map<String, Object> item = (Map<String, Object>) instrument;
                list.add(object("instrumentId", item.get("id"), "name", item.get("name"), "logoUrl", item.get("logoUrl")));
            }
            return object("instrumentTopList", list);
        });
        routes.put("/cacheable/market/profile/index/constituent", request -> object("instrumentList",
                constituents(data, request.integer("instrumentId", 0))));
        routes.put("/cacheable/market/profile/index/topflop", request -> {
            List<Object> constituents = constituents(data, request.integer("instrumentId", 0));
            List<Object> top = sortByPerformance(constituents, true);
            List<Object> flop = sortByPerformance(constituents, false);
            return object("topFlop", object("topList", top.subList(0, Math.min(3, top.size())),
                    "flopList", flop.subList(0, Math.min(3, flop.size()))));
        });

        // no calendar dates, derivatives or surveys in the data: empty lists
        routes.put("/cacheable/market/calendar", request -> object("calendarList", new ArrayList<>()));
        routes.put("/cacheable/market/derivativelist", request -> object("list", object("itemList", new ArrayList<>())));

        // ---- one instrument ----
        routes.put("/cacheable/market/profile", request -> {
            Map<String, Object> instrument = requested(data, request);
            if (instrument == null) {
                return error(404, "Wertpapier unbekannt");
            }
            int id = id(instrument);
            int viewer = data.viewer(request);
            List<Object> quotes = quoteList(data, id);
            return object("instrument", instrument,
                    "quoteList", quotes,
                    "marketPlaceList", marketPlaces(quotes),
                    "newsList", data.newsList(filter(data.news, n -> containsId(array(n, "instrumentIds"), id))),
                    "topicList", data.topicsByActivity(filter(data.topics, t -> integer(t, "instrumentId") == id), viewer),
                    "blogList", data.blogList(filter(data.blogs, b -> instrumentOfBlog(b) == id), viewer),
                    "constituentList", constituents(data, id),
                    "baseData", copy(find(data.instruments, id).get("baseData")));
        });
        routes.put("/cacheable/market/profile/stock/basedata", request -> {
            Map<String, Object> stored = find(data.instruments, request.integer("instrumentId", 0));
            return stored != null ? object("baseData", copy(stored.get("baseData"))) : error(404, "Wertpapier unbekannt");
        });
        routes.put("/cacheable/quote/quotelist", request -> object("quoteList", quoteList(data, request.integer("instrumentId", 0))));
        routes.put("/cacheable/chart/instrument", request -> {
            Map<String, Object> instrument = requested(data, request);
            return instrument != null ? object("chartData", chart(data, id(instrument), request.string("interval")))
                    : error(404, "Wertpapier unbekannt");
        });
        routes.put("/cacheable/push/instrument", request -> object("instrument", data.instrument(
                integer(data.instruments.get(0), "id"))));
        routes.put("/cacheable/market/bloglist", request -> {
            int id = request.integer("instrumentId", 0);
            return object("blogList", page(data.blogList(filter(data.blogs, b -> instrumentOfBlog(b) == id),
                    data.viewer(request)), request.page()));
        });
        routes.put("/import/instrument", request -> {
            Map<String, Object> instrument = data.instrumentByIsin(request.string("isin"));
            return instrument != null ? okWith("instrument", instrument) : error(404, "ISIN unbekannt");
        });

        // ---- search ----
        routes.put("/search/instrument", request -> {
            String query = request.string("query");
            int limit = request.integer("limit", StubData.PAGE_SIZE);
            String type = request.string("type");
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> stored : data.instruments) {
                boolean hit = matches(string(stored, "name"), query) || matches(string(stored, "isin"), query)
                        || matches(string(stored, "wkn"), query) || matches(string(stored, "shortName"), query);
                if (hit && (type.isEmpty() || type.equals(string(stored, "instrumentType")))) {
                    String group = string(stored, "instrumentType");
                    Map<String, Object> result = null;
                    for (Object existing : results) {
                        if (group.equals(string((Map<String, Object>) existing, "name"))) {
                            result = (Map<String, Object>) existing;
                        }
                    }
                    if (result == null) {
                        result = object("name", group, "count", 0L, "itemList", new ArrayList<>());
                        results.add(result);
                    }
                    List<Object> items = array(result, "itemList");
                    if (items.size() < limit) {
                        items.add(data.instrument(id(stored)));
                    }
                    result.put("count", integer(result, "count") + 1);
                }
            }
            return object("searchResultList", results);
        });
        routes.put("/search/instrument/top", request -> object(
                "searchTopResultList", data.instrumentGroup("home"),
                "searchTopUserResultList", byPerformance(data, true)));

        // ---- watchlists ----
        routes.put("/user/watchlist/catalog", request -> {
            int userId = request.has("userId") ? request.integer("userId", 0) : data.viewer(request);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> stored : filter(data.watchlists, w -> integer(w, "userId") == userId)) {
                list.add(watchlist(data, stored, "default"));
            }
            return object("watchlistList", list);
        });
        routes.put("/user/watchlist/detail", request -> {
            Map<String, Object> stored = watchlistById(data, request.integer("watchlistLabelId", 0));
            return stored != null ? object("watchlist", watchlist(data, stored, request.string("sorting")))
                    : error(404, "Watchlist unbekannt");
        });
        routes.put("/user/watchlist/add", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            int instrumentId = request.integer("instrumentId", 0);
            if (find(data.instruments, instrumentId) == null) {
                return error(404, "Wertpapier unbekannt");
            }
            removeId(array(list, "instrumentIds"), instrumentId);
            array(list, "instrumentIds").add((long) instrumentId);
            return ok();
        }));
        routes.put("/user/watchlist/add/bulk", request -> withUser(data, request, user -> {
            Map<String, Object> list = firstWatchlist(data, id(user));
            for (String id : request.string("instrumentIds").split(",")) {
                if (!id.trim().isEmpty() && find(data.instruments, Integer.parseInt(id.trim())) != null
                        && !containsId(array(list, "instrumentIds"), Integer.parseInt(id.trim()))) {
                    array(list, "instrumentIds").add(Long.parseLong(id.trim()));
                }
            }
            return ok();
        }));
        routes.put("/user/watchlist/delete", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            removeId(array(list, "instrumentIds"), request.integer("instrumentId", 0));
            return ok();
        }));
        routes.put("/user/watchlist/label/add", request -> withUser(data, request, user -> {
            Map<String, Object> list = object("userId", (long) id(user),
                    "label", object("id", (long) data.newId(), "name", request.string("label"), "visibility", "public"),
                    "instrumentIds", new ArrayList<>(), "options", object("key", "default"));
            data.watchlists.add(list);
            return ok();
        }));
        routes.put("/user/watchlist/label/edit", request -> ownWatchlist(data, request, request.integer("labelId", 0), list -> {
            ((Map<String, Object>) list.get("label")).put("name", request.string("name"));
            return ok();
        }));
        routes.put("/user/watchlist/label/delete", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            data.watchlists.remove(list);
            return ok();
        }));
        routes.put("/user/watchlist/setting/set", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            ((Map<String, Object>) list.get("label")).put("visibility", request.string("visibility"));
            return ok();
        }));
        routes.put("/user/watchlist/sort", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            List<Object> ids = new ArrayList<>();
            for (String id : request.string("instrumentIdList").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
            list.put("instrumentIds", ids);
            return ok();
        }));
        routes.put("/user/watchlist/sort/method/set", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            list.put("options", object("key", request.string("method")));
            return ok();
        }));
        routes.put("/user/watchlist/marketplace/bulk", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> ok()));
        routes.put("/user/watchlist/feature/add", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            List<Object> features = array((Map<String, Object>) list.get("label"), "featuredTypes");
            features.add(object("id", (long) data.newId(), "name", request.string("featuredType")));
            return ok();
        }));
        routes.put("/user/watchlist/feature/remove", request -> ownWatchlist(data, request, request.integer("watchlistLabelId", 0), list -> {
            array((Map<String, Object>) list.get("label"), "featuredTypes").removeIf(feature ->
                    integer((Map<String, Object>) feature, "id") == request.integer("id", 0));
            return ok();
        }));
        routes.put("/user/watchlist/news", request -> {
            Map<String, Object> list = watchlistById(data, request.integer("watchlistLabelId", 0));
            List<Object> ids = list != null ? array(list, "instrumentIds") : new ArrayList<>();
            return object("newsList", data.newsList(filter(data.news, n -> {
                for (Object id : array(n, "instrumentIds")) {
                    if (containsId(ids, ((Number) id).intValue())) {
                        return true;
                    }
                }
                return false;
            })));
        });
        routes.put("/user/watchlist/topiclist", request -> object("watchlistTopicList",
                page(watchlistTopics(data, data.viewer(request), request.integer("watchlistLabelId", 0)), request.page())));
        routes.put("/app/home/watchlist/topiclist", request -> object("watchlistTopicList",
                page(watchlistTopics(data, data.viewer(request), 0), request.page())));

        // ---- portfolios ----
        routes.put("/app/profile/my/portfolio", request -> withUser(data, request, user ->
                portfolioResponse(data, portfolioOf(data, id(user)), id(user), request.string("sorting"))));
        routes.put("/cacheable/app/profile/other/portfolio", request -> {
            int userId = request.integer("userId", 0);
            Map<String, Object> portfolio = portfolioOf(data, userId);
            return portfolio != null ? portfolioResponse(data, portfolio, userId, request.string("sorting"))
                    : error(404, "Depot unbekannt");
        });
        routes.put("/market/profile/portfolio", request -> withUser(data, request, user -> {
            int instrumentId = request.integer("instrumentId", 0);
            Map<String, Object> portfolio = portfolioOf(data, id(user));
            return object("portfolio", portfolio(data, portfolio, id(user)),
                    "transactionList", transactions(data, portfolio, instrumentId),
                    "transactionQueueList", orders(data, portfolio));
        }));
        routes.put("/portfolio/other/transactionlist", request -> {
            Map<String, Object> portfolio = portfolioOf(data, request.integer("userId", 0));
            return object("transactionList", portfolio == null ? new ArrayList<>()
                    : page(transactions(data, portfolio, request.integer("instrumentId", 0)), request.page()));
        });
        routes.put("/portfolio/other/queue/queuelist", request -> {
            Map<String, Object> portfolio = portfolioOf(data, request.integer("userId", 0));
            return object("transactionQueueList", portfolio == null ? new ArrayList<>() : page(orders(data, portfolio), request.page()));
        });
        routes.put("/portfolio/buy", request -> trade(data, request, 1));
        routes.put("/portfolio/sell", request -> trade(data, request, -1));
        routes.put("/portfolio/buy/queue", request -> order(data, request, "buy"));
        routes.put("/portfolio/sell/queue", request -> order(data, request, "sell"));
        routes.put("/portfolio/my/queue/delete", request -> withUser(data, request, user -> {
            array(portfolioOf(data, id(user)), "orders").removeIf(o -> id((Map<String, Object>) o) == request.integer("queueId", 0));
            return ok();
        }));
        routes.put("/portfolio/delete", request -> withUser(data, request, user -> {
            array(portfolioOf(data, id(user)), "positions").removeIf(p -> id((Map<String, Object>) p) == request.integer("pfInstrumentId", 0));
            return ok();
        }));
        routes.put("/user/portfolio/sort", request -> withUser(data, request, user -> {
            Map<String, Object> portfolio = portfolioOf(data, id(user));
            List<Object> positions = array(portfolio, "positions");
            List<String> order = List.of(request.string("instrumentIdList").split(","));
            positions.sort(Comparator.comparingInt(p -> {
                int index = order.indexOf(String.valueOf(integer((Map<String, Object>) p, "instrumentId")));
                return index < 0 ? Integer.MAX_VALUE : index;
            }));
            return ok();
        }));
        routes.put("/user/portfolio/sort/method/set", request -> withUser(data, request, user -> {
            portfolioOf(data, id(user)).put("options", object("key", request.string("method")));
            return ok();
        }));
        routes.put("/user/portfolio/setting/set", request -> withUser(data, request, user -> {
            user.put("portfolioVisibility", request.string("visibility"));
            return ok();
        }));

        // ---- alerts ----
        routes.put("/user/alert", request -> withUser(data, request, user -> {
            List<Object> ids = new ArrayList<>(array(user, "quoteAlertIds"));
            for (Object id : array(user, "newsAlertIds")) {
                if (!containsId(ids, ((Number) id).intValue())) {
                    ids.add(id);
                }
            }
            List<Object> alerts = new ArrayList<>();
            for (Object id : ids) {
                int instrumentId = ((Number) id).intValue();
                alerts.add(object("instrument", data.instrument(instrumentId),
                        "isQuoteAlertEnabled", containsId(array(user, "quoteAlertIds"), instrumentId),
                        "isNewsAlertEnabled", containsId(array(user, "newsAlertIds"), instrumentId)));
            }
            return object("alertList", alerts);
        }));
        routes.put("/user/alert/quote", request -> withUser(data, request, user -> {
            int instrumentId = request.integer("instrumentId", 0);
            Map<String, Object> answer = object("instrument", data.instrument(instrumentId),
                    "quoteList", quoteList(data, instrumentId));
            Object alert = StartRoutes.notes(user, "quoteAlerts").get(String.valueOf(instrumentId));
            if (alert != null && containsId(array(user, "quoteAlertIds"), instrumentId)) {
                answer.put("quoteAlert", copy(alert));
            }
            return answer;
        }));
        routes.put("/user/alert/quote/add", request -> {
            boolean enabled = request.integer("isAbsoluteQuoteAlertEnabled", 0) == 1 || request.integer("isRelativeQuoteAlertEnabled", 0) == 1;
            Map<String, Object> answer = idListEdit(data, request, "quoteAlertIds", enabled);
            if (enabled && Boolean.TRUE.equals(((Map<String, Object>) answer.get("status")).get("success"))) {
                // the settings as the app reads them back (its names differ from the parameters')
                StartRoutes.notes(find(data.users, data.loggedIn(request)), "quoteAlerts").put(request.string("instrumentId"), object(
                        "instrumentId", (long) request.integer("instrumentId", 0),
                        "isAbsoluteQuoteAlertEnabled", request.integer("isAbsoluteQuoteAlertEnabled", 0) == 1,
                        "marketPlaceId", (long) request.integer("marketPlaceId", 0), "chosen", chosen(request, "chosen"),
                        "quoteMin", request.number("quoteMin", 0), "currentQuote", request.number("current", 0),
                        "quoteMax", request.number("quoteMax", 0),
                        "isRelativeQuoteAlertEnabled", request.integer("isRelativeQuoteAlertEnabled", 0) == 1,
                        "marketPlaceRelativeId", (long) request.integer("marketPlaceRelativeId", 0),
                        "chosenRelative", chosen(request, "chosenRelative"), "relativeMin", request.number("quoteRelativeMin", 0),
                        "currentQuoteRelative", request.number("currentRelative", 0), "relativeMax", request.number("quoteRelativeMax", 0)));
            }
            return answer;
        });
        routes.put("/user/alert/news/add", request -> idListEdit(data, request, "newsAlertIds", true));
        routes.put("/user/alert/news/delete", request -> idListEdit(data, request, "newsAlertIds", false));
        routes.put("/user/instrument/notes/get", request -> withUser(data, request, user -> {
            Map<String, Object> notes = StartRoutes.notes(user, "instrumentNotes");
            if (request.has("instrumentId")) {
                int id = request.integer("instrumentId", 0);
                return object("notes", object("instrument", data.instrument(id), "notes", notes.get(String.valueOf(id)),
                        "userId", id(user)));
            }
            List<Object> list = new ArrayList<>();
            notes.forEach((id, text) -> list.add(object("instrument", data.instrument(Integer.parseInt(id)), "notes", text,
                    "userId", id(user))));
            return object("notesList", page(list, request.page()));
        }));
        routes.put("/user/instrument/notes/set", request -> withUser(data, request, user -> {
            StartRoutes.notes(user, "instrumentNotes").put(String.valueOf(request.integer("instrumentId", 0)), request.string("notes"));
            return ok();
        }));
    }

    static Map<String, Object> idListEdit(StubData data, StubRequest request, String key, boolean add) {
        return withUser(data, request, user -> {
            int id = request.integer("instrumentId", 0);
            if (find(data.instruments, id) == null) {
                return error(404, "Wertpapier unbekannt");
            }
            removeId(array(user, key), id);
            if (add) {
                array(user, key).add((long) id);
            }
            return ok();
        });
    }

    /** The price type as the app's JSON names it ("ask", "bid", "trade"); the app sends the constant's name. */
    static String chosen(StubRequest request, String name) {
        return request.has(name) ? request.string(name).toLowerCase(java.util.Locale.ROOT) : null;
    }

    static Map<String, Object> requested(StubData data, StubRequest request) {
        return request.has("isin") ? data.instrumentByIsin(request.string("isin"))
                : data.instrument(request.integer("instrumentId", 0));
    }

    static int instrumentOfBlog(Map<String, Object> blog) {
        List<Object> list = array(blog, "blogInstrumentList");
        return list.isEmpty() ? 0 : integer((Map<String, Object>) list.get(0), "instrumentId");
    }

    static double performance(Object instrument) {
        Object quote = ((Map<String, Object>) instrument).get("quote");
        return quote instanceof Map ? number((Map<String, Object>) quote, "performanceRelative1d") : 0;
    }

    static double actQuote(StubData data, int instrumentId) {
        Map<String, Object> stored = find(data.instruments, instrumentId);
        Object quote = stored != null ? stored.get("quote") : null;
        return quote instanceof Map ? number((Map<String, Object>) quote, "actQuote") : 0;
    }

    static List<Object> sortByPerformance(List<Object> list, boolean best) {
        List<Object> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingDouble(MarketRoutes::performance));
        if (best) {
            java.util.Collections.reverse(sorted);
        }
        return sorted;
    }

    static List<Object> byPerformance(StubData data, boolean best) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> stored : data.instruments) {
            if ("stock".equals(stored.get("instrumentType"))) {
                all.add(data.instrument(id(stored)));
            }
        }
        List<Object> sorted = sortByPerformance(all, best);
        return sorted.subList(0, Math.min(5, sorted.size()));
    }

    static List<Object> constituents(StubData data, int indexId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> stored : data.instruments) {
            if (containsId(array(stored, "indexIds"), indexId)) {
                list.add(data.instrument(id(stored)));
            }
        }
        return list;
    }

    /** The quote on each market place the instrument lists (its own quote on the first). */
    static List<Object> quoteList(StubData data, int instrumentId) {
        Map<String, Object> stored = find(data.instruments, instrumentId);
        List<Object> quotes = new ArrayList<>();
        if (stored != null && stored.get("quote") instanceof Map) {
            quotes.add(copy(stored.get("quote")));
            for (Object extra : array(stored, "otherQuotes")) {
                quotes.add(copy(extra));
            }
        }
        return quotes;
    }

    static List<Object> marketPlaces(List<Object> quotes) {
        List<Object> list = new ArrayList<>();
        for (Object quote : quotes) {
            Object place = ((Map<String, Object>) quote).get("marketPlace");
            if (place != null) {
                list.add(place);
            }
        }
        return list;
    }

    /**
     * Chart points from the instrument's "chart" list ([time, value] pairs, oldest first); "1d"
     * gives the last trading day's points, longer intervals all points up to that span.
     */
    static Map<String, Object> chart(StubData data, int instrumentId, String interval) {
        Map<String, Object> stored = find(data.instruments, instrumentId);
        List<Object> points = array(stored, "chart");
        String last = points.isEmpty() ? "" : (String) ((List<Object>) points.get(points.size() - 1)).get(0);
        String from;
        switch (interval) {
            case "1d": from = last.length() >= 10 ? last.substring(0, 10) : ""; break;
            case "1w": from = shift(last, 7); break;
            case "1m": from = shift(last, 31); break;
            case "3m": from = shift(last, 92); break;
            case "6m": from = shift(last, 183); break;
            case "1y": from = shift(last, 366); break;
            default: from = ""; break;
        }
        List<Object> quoteList = new ArrayList<>();
        double previous = 0;
        double open = 0;
        for (Object point : points) {
            List<Object> pair = (List<Object>) point;
            String time = (String) pair.get(0);
            double value = ((Number) pair.get(1)).doubleValue();
            if (time.compareTo(from) < 0) {
                previous = value;
                continue;
            }
            if (open == 0) {
                open = previous != 0 ? previous : value;
            }
            quoteList.add(object("actTime", time, "actQuote", value, "open", open,
                    "high", Math.max(open, value), "low", Math.min(open, value), "close", value));
            open = value;
        }
        return object("instrument", data.instrument(instrumentId), "prevQuote", previous, "quoteList", quoteList);
    }

    static String shift(String time, int days) {
        if (time.length() < 10) {
            return "";
        }
        return java.time.LocalDate.parse(time.substring(0, 10)).minusDays(days).toString();
    }

    // ---- watchlists ----

    interface WatchlistAction {
        Map<String, Object> run(Map<String, Object> list);
    }

    static Map<String, Object> watchlistById(StubData data, int labelId) {
        for (Map<String, Object> list : data.watchlists) {
            if (id((Map<String, Object>) list.get("label")) == labelId) {
                return list;
            }
        }
        return null;
    }

    /** The logged-in user's watchlist with that label id (0: the user's first). */
    static Map<String, Object> ownWatchlist(StubData data, StubRequest request, int labelId, WatchlistAction action) {
        return withUser(data, request, user -> {
            Map<String, Object> list = labelId != 0 ? watchlistById(data, labelId) : firstWatchlist(data, id(user));
            if (list == null || integer(list, "userId") != id(user)) {
                return error(404, "Watchlist unbekannt");
            }
            return action.run(list);
        });
    }

    static Map<String, Object> firstWatchlist(StubData data, int userId) {
        for (Map<String, Object> list : data.watchlists) {
            if (integer(list, "userId") == userId) {
                return list;
            }
        }
        Map<String, Object> list = object("userId", (long) userId,
                "label", object("id", (long) data.newId(), "name", "Watchlist", "visibility", "public"),
                "instrumentIds", new ArrayList<>(), "options", object("key", "default"));
        data.watchlists.add(list);
        return list;
    }

    static List<Object> watchlistItems(StubData data, Map<String, Object> list) {
        List<Object> items = new ArrayList<>();
        for (Object id : array(list, "instrumentIds")) {
            Map<String, Object> item = data.instrument(((Number) id).intValue());
            if (item != null) {
                item.put("isWatchlistInstrument", true);
                item.put("watchlistLabelList", List.of(copy(list.get("label"))));
                items.add(item);
            }
        }
        return items;
    }

    static Map<String, Object> watchlist(StubData data, Map<String, Object> list, String sorting) {
        List<Object> items = watchlistItems(data, list);
        String key = sorting.isEmpty() ? string((Map<String, Object>) list.get("options"), "key") : sorting;
        Comparator<Object> byName = Comparator.comparing(i -> string((Map<String, Object>) i, "name"));
        switch (key) {
            case "nameAsc": items.sort(byName); break;
            case "nameDesc": items.sort(byName.reversed()); break;
            case "performanceAsc": items = sortByPerformance(items, false); break;
            case "performanceDesc": items = sortByPerformance(items, true); break;
            default: break;
        }
        return object("label", copy(list.get("label")), "instrumentList", items,
                "instrumentIdList", copy(list.get("instrumentIds")), "count", items.size(),
                "options", object("key", key));
    }

    /** Topics on the instruments of the user's watchlists (or of one watchlist). */
    static List<Map<String, Object>> watchlistTopics(StubData data, int userId, int labelId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> list : filter(data.watchlists, w -> integer(w, "userId") == userId)) {
            if (labelId == 0 || id((Map<String, Object>) list.get("label")) == labelId) {
                ids.addAll(array(list, "instrumentIds"));
            }
        }
        return data.topicsByActivity(filter(data.topics, t -> containsId(ids, integer(t, "instrumentId"))), userId);
    }

    // ---- portfolios ----

    static Map<String, Object> portfolioOf(StubData data, int userId) {
        for (Map<String, Object> portfolio : data.portfolios) {
            if (integer(portfolio, "userId") == userId) {
                return portfolio;
            }
        }
        if (find(data.users, userId) == null) {
            return null;
        }
        Map<String, Object> portfolio = object("id", (long) data.newId(), "userId", (long) userId,
                "cash", 100000.0, "positions", new ArrayList<>(), "transactions", new ArrayList<>(),
                "orders", new ArrayList<>(), "options", object("key", "default"));
        data.portfolios.add(portfolio);
        return portfolio;
    }

    /** The portfolio as the app reads it, valued at the current quotes. */
    static Map<String, Object> portfolio(StubData data, Map<String, Object> stored, int userId) {
        List<Object> positions = new ArrayList<>();
        double invested = 0;
        double value = 0;
        for (Object item : array(stored, "positions")) {
            Map<String, Object> position = (Map<String, Object>) item;
            int count = integer(position, "count");
            double buy = number(position, "buyQuote");
            double quote = actQuote(data, integer(position, "instrumentId"));
            invested += buy * count;
            value += quote * count;
            positions.add(object("id", position.get("id"), "count", count,
                    "instrument", data.instrument(integer(position, "instrumentId")), "quote", quote,
                    "perfAbs", (quote - buy) * count, "perfRel", buy > 0 ? (quote - buy) / buy * 100 : 0));
        }
        return object("id", stored.get("id"), "instrumentList", positions, "investAmount", invested,
                "value", value, "perfAbs", value - invested, "perfRel", invested > 0 ? (value - invested) / invested * 100 : 0,
                "totalCount", positions.size(), "user", data.user(userId));
    }

    static Map<String, Object> portfolioResponse(StubData data, Map<String, Object> stored, int userId, String sorting) {
        Map<String, Object> portfolio = portfolio(data, stored, userId);
        String key = sorting.isEmpty() ? string((Map<String, Object>) stored.get("options"), "key") : sorting;
        List<Object> positions = array(portfolio, "instrumentList");
        Comparator<Object> byName = Comparator.comparing(p -> string((Map<String, Object>) ((Map<String, Object>) p).get("instrument"), "name"));
        Comparator<Object> byPerformance = Comparator.comparingDouble(p -> number((Map<String, Object>) p, "perfRel"));
        switch (key) {
            case "nameAsc": positions.sort(byName); break;
            case "nameDesc": positions.sort(byName.reversed()); break;
            case "performanceAsc": positions.sort(byPerformance); break;
            case "performanceDesc": positions.sort(byPerformance.reversed()); break;
            default: break;
        }
        return okWith("portfolio", portfolio, "options", object("key", key));
    }

    static List<Object> transactions(StubData data, Map<String, Object> portfolio, int instrumentId) {
        List<Object> list = new ArrayList<>();
        for (Object item : array(portfolio, "transactions")) {
            Map<String, Object> stored = (Map<String, Object>) item;
            if (instrumentId == 0 || integer(stored, "instrumentId") == instrumentId) {
                Map<String, Object> transaction = copy(stored);
                transaction.put("instrument", data.instrument(integer(stored, "instrumentId")));
                list.add(0, transaction);
            }
        }
        return list;
    }

    static List<Object> orders(StubData data, Map<String, Object> portfolio) {
        List<Object> list = new ArrayList<>();
        for (Object item : array(portfolio, "orders")) {
            Map<String, Object> order = copy((Map<String, Object>) item);
            order.put("instrument", data.instrument(integer(order, "instrumentId")));
            list.add(order);
        }
        return list;
    }

    /** Buys (direction 1) or sells (-1) at the given quote, else the current one. */
    static Map<String, Object> trade(StubData data, StubRequest request, int direction) {
        return withUser(data, request, user -> {
            int instrumentId = request.integer("instrumentId", 0);
            int count = request.integer("count", 0);
            if (find(data.instruments, instrumentId) == null || count <= 0) {
                return error(40, "Ungültige Angabe");
            }
            double quote = request.number("quote", actQuote(data, instrumentId));
            Map<String, Object> portfolio = portfolioOf(data, id(user));
            Map<String, Object> position = null;
            for (Object item : array(portfolio, "positions")) {
                if (integer((Map<String, Object>) item, "instrumentId") == instrumentId) {
                    position = (Map<String, Object>) item;
                }
            }
            double cash = number(portfolio, "cash");
            if (direction > 0) {
                if (cash < quote * count) {
                    return error(ERROR_ORDER_INSUFFICIENT_CASH, "Nicht genug Guthaben");
                }
                if (position == null) {
                    position = object("id", (long) data.newId(), "instrumentId", (long) instrumentId, "count", 0L, "buyQuote", 0.0);
                    array(portfolio, "positions").add(position);
                }
                int held = integer(position, "count");
                position.put("buyQuote", (number(position, "buyQuote") * held + quote * count) / (held + count));
                position.put("count", (long) held + count);
            } else {
                if (position == null || integer(position, "count") < count) {
                    return error(ERROR_ORDER_COUNT_EXCEEDED, "Zu viele Stück");
                }
                position.put("count", (long) integer(position, "count") - count);
                if (integer(position, "count") == 0) {
                    array(portfolio, "positions").remove(position);
                }
            }
            portfolio.put("cash", cash - direction * quote * count);
            array(portfolio, "transactions").add(object("id", (long) data.newId(), "instrumentId", (long) instrumentId,
                    "count", (long) direction * count, "quote", quote, "perfAbs", 0.0,
                    "created", request.has("created") ? request.string("created") : StubData.now()));
            return ok();
        });
    }

    static Map<String, Object> order(StubData data, StubRequest request, String action) {
        return withUser(data, request, user -> {
            int instrumentId = request.integer("instrumentId", 0);
            if (find(data.instruments, instrumentId) == null || request.integer("count", 0) <= 0) {
                return error(40, "Ungültige Angabe");
            }
            array(portfolioOf(data, id(user)), "orders").add(object("id", (long) data.newId(), "action", action,
                    "instrumentId", (long) instrumentId, "count", (long) request.integer("count", 0),
                    "quote", request.number("quote", 0), "created", StubData.now()));
            return ok();
        });
    }
}
