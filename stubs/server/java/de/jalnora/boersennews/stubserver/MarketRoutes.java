// Stand-in for the app's backend: instruments with their quotes, chart points and key figures,
// market lists (bonds and funds too), derivatives on an underlying, the trading calendar,
// instrument search and import, watchlists (a user's, else a device's own) and portfolios (with
// buying and selling at the current quote).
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

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fills a path-to-handler map in which each handler reads or changes the shared lists of a
 * StubData in place, so one request's changes show in the next. Most answers are fresh maps:
 * instruments come through data.instrument, and stored quotes, labels and base data are run
 * through copy. Watchlist edits go through ownWatchlist, which resolves the owner (the logged-in
 * user, else the device's uniqueId), picks the list by label id or the owner's first one (creating
 * it when none exists), checks ownership, then runs the edit. Portfolio routes go through
 * portfolioOf, which creates an empty portfolio with 100000.0 cash for a known user on first use.
 * trade then moves cash and positions at the requested or current quote and logs a transaction.
 */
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

        // bonds and funds by their groups; the best sales by their volume of the last four weeks
        routes.put("/cacheable/market/bond", request -> {
            List<Object> bestSales = data.instrumentGroup("bestSales");
            bestSales.sort(Comparator.comparingDouble(bond -> -number((Map<String, Object>) bond, "volume4w")));
            return object("bestSales", bestSales, "newEmission", data.instrumentGroup("newEmission"),
                    "drawingEmission", data.instrumentGroup("drawingEmission"));
        });
        routes.put("/cacheable/market/fund", request -> {
            Map<String, Object> funds = object();
            for (String group : new String[] {"stockFunds", "moneyMarketFunds", "mixedFunds", "pensionFunds", "etf"}) {
                funds.put(group, data.instrumentGroup(group));
            }
            return funds;
        });

        // trading days from calendar.json, by date, each with its weekday
        routes.put("/cacheable/market/calendar", request -> {
            List<Object> days = new ArrayList<>();
            for (Map<String, Object> stored : data.calendar) {
                Map<String, Object> day = copy(stored);
                day.put("dayName", LocalDate.parse(string(stored, "date").substring(0, 10)).getDayOfWeek()
                        .getDisplayName(TextStyle.FULL, Locale.GERMAN));
                days.add(day);
            }
            days.sort(Comparator.comparing(day -> string((Map<String, Object>) day, "date")));
            return object("calendarList", days);
        });

        // derivatives on an underlying: its certificates and warrants of the asked kind and
        // direction, from the asked leverage (factor for factor certificates) on, sorted by it
        routes.put("/cacheable/market/derivativelist", request -> {
            Map<String, Object> underlying = data.instrumentByIsin(request.string("isin"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> stored : data.instruments) {
                Map<String, Object> derivative = (Map<String, Object>) stored.get("derivative");
                if (underlying != null && derivative != null && integer(derivative, "underlyingId") == id(underlying)
                        && string(derivative, "category").equals(request.string("category"))
                        && string(derivative, "typeCallPut").equals(request.string("typeCallPut"))) {
                    Map<String, Object> item = derivativeItem(data, stored);
                    if (derivativeNumber(item) >= request.integer("minRange", 0)) {
                        items.add(item);
                    }
                }
            }
            items.sort(Comparator.comparingDouble(item -> derivativeNumber((Map<String, Object>) item)));
            if ("DESC".equals(request.string("sortDir"))) {
                java.util.Collections.reverse(items);
            }
            return object("list", object("itemList", page(items, Math.max(request.integer("currentPage", 1), 1))));
        });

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
            if (stored == null) {
                return error(404, "Wertpapier unbekannt");
            }
            // the market value: the company's shares at the current quote, in the quote's currency
            Map<String, Object> baseData = (Map<String, Object>) copy(stored.get("baseData"));
            if (baseData != null && number(baseData, "numberOfShares") > 0) {
                baseData.put("marketCapitalization", object("currency", ((Map<String, Object>) stored.get("quote")).get("priceUnit"),
                        "value", number(baseData, "numberOfShares") * actQuote(data, id(stored))));
            }
            return object("baseData", baseData);
        });
        routes.put("/cacheable/market/profile/stock/keydata/landscape", request -> {
            Map<String, Object> stored = find(data.instruments, request.integer("instrumentId", 0));
            return stored != null ? object("keyData", keyData(data, stored)) : error(404, "Wertpapier unbekannt");
        });
        // a bond's base data and key figures come from one object: the two models read their own fields
        routes.put("/cacheable/market/profile/bond/basedata", request -> bond(data, request.integer("instrumentId", 0)));
        routes.put("/cacheable/market/profile/bond/keydata", request -> bond(data, request.integer("instrumentId", 0)));
        routes.put("/cacheable/market/profile/derivative/base", request -> {
            Map<String, Object> stored = find(data.instruments, request.integer("instrumentId", 0));
            return stored != null && stored.get("derivative") != null ? derivativeBaseData(data, stored)
                    : error(404, "Derivat unbekannt");
        });
        routes.put("/cacheable/market/profile/derivative/figures", request -> {
            Map<String, Object> stored = find(data.instruments, request.integer("instrumentId", 0));
            return stored != null && stored.get("derivative") != null ? derivativeFigures(data, stored)
                    : error(404, "Derivat unbekannt");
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
        // a known ISIN answers its instrument; a well-formed unknown one is queued for checking
        List<String> importQueue = new ArrayList<>();
        routes.put("/import/instrument", request -> {
            String isin = request.string("isin").trim().toUpperCase(Locale.ROOT);
            Map<String, Object> instrument = data.instrumentByIsin(isin);
            if (instrument != null) {
                return okWith("instrument", instrument);
            }
            if (!isin.matches("[A-Z]{2}[A-Z0-9]{9}[0-9]")) {
                return error(40, "Ungültige ISIN");
            }
            if (!importQueue.contains(isin)) {
                importQueue.add(isin);
            }
            return ok();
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

        // ---- watchlists: the logged-in user's, else the device's own ----
        routes.put("/user/watchlist/catalog", request -> {
            int userId = request.integer("userId", 0);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> stored : request.has("userId")
                    ? filter(data.watchlists, w -> integer(w, "userId") == userId) : ownWatchlists(data, request)) {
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
        routes.put("/user/watchlist/add/bulk", request -> ownWatchlist(data, request, 0, list -> {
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
        routes.put("/user/watchlist/label/add", request -> {
            Map<String, Object> owner = owner(data, request);
            if (owner == null) {
                return error(StartRoutes.ERROR_AUTH, "Nicht angemeldet");
            }
            newWatchlist(data, owner, request.string("label"));
            return ok();
        });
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
            return object("newsList", watchlistNews(data, list != null ? List.of(list) : List.of()));
        });
        routes.put("/user/watchlist/topiclist", request -> object("watchlistTopicList",
                page(watchlistTopics(data, ownWatchlists(data, request), request.integer("watchlistLabelId", 0),
                        data.viewer(request)), request.page())));
        routes.put("/app/home/watchlist/topiclist", request -> object("watchlistTopicList",
                page(watchlistTopics(data, ownWatchlists(data, request), 0, data.viewer(request)), request.page())));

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
                Map<String, Object> alert = object(
                        "instrumentId", (long) request.integer("instrumentId", 0),
                        "isAbsoluteQuoteAlertEnabled", request.integer("isAbsoluteQuoteAlertEnabled", 0) == 1,
                        "marketPlaceId", (long) request.integer("marketPlaceId", 0), "chosen", chosen(request, "chosen"),
                        "quoteMin", request.number("quoteMin", 0), "currentQuote", request.number("current", 0),
                        "quoteMax", request.number("quoteMax", 0),
                        "isRelativeQuoteAlertEnabled", request.integer("isRelativeQuoteAlertEnabled", 0) == 1,
                        "marketPlaceRelativeId", (long) request.integer("marketPlaceRelativeId", 0),
                        "chosenRelative", chosen(request, "chosenRelative"), "relativeMin", request.number("quoteRelativeMin", 0),
                        "currentQuoteRelative", request.number("currentRelative", 0), "relativeMax", request.number("quoteRelativeMax", 0));
                // the stand-in's quotes stand still, so an alert fires as it is set past a barrier
                if (Boolean.TRUE.equals(alert.get("isAbsoluteQuoteAlertEnabled")) && crossed(alert, "currentQuote", "quoteMin", "quoteMax")
                        || Boolean.TRUE.equals(alert.get("isRelativeQuoteAlertEnabled")) && crossed(alert, "currentQuoteRelative", "relativeMin", "relativeMax")) {
                    alert.put("firedTime", StubData.now());
                }
                StartRoutes.notes(find(data.users, data.loggedIn(request)), "quoteAlerts").put(request.string("instrumentId"), alert);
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

    /** Whether the alert's current value reached one of its barriers (0: none set). */
    static boolean crossed(Map<String, Object> alert, String current, String min, String max) {
        return number(alert, max) != 0 && number(alert, current) >= number(alert, max)
                || number(alert, min) != 0 && number(alert, current) <= number(alert, min);
    }

    /** The price type as the app's JSON names it ("ask", "bid", "trade"); the app sends the constant's name. */
    static String chosen(StubRequest request, String name) {
        return request.has(name) ? request.string(name).toLowerCase(java.util.Locale.ROOT) : null;
    }

    static Map<String, Object> requested(StubData data, StubRequest request) {
        return request.has("isin") ? data.instrumentByIsin(request.string("isin"))
                : data.instrument(request.integer("instrumentId", 0));
    }

    /**
     * A stock's yearly figures as StockKeyData reads them: the stored figures per year, estimated
     * on up to next year as a real server's estimates reach (each figure's latest stored value),
     * and the P/E ratio and dividend yield computed from the earnings, the dividend and the quote, the payout from the
     * dividend and the shares.
     */
    static Map<String, Object> keyData(StubData data, Map<String, Object> stored) {
        Map<String, Object> figures = new java.util.LinkedHashMap<>(
                stored.get("keyData") instanceof Map ? (Map<String, Object>) stored.get("keyData") : object());
        for (Map.Entry<String, Object> figure : figures.entrySet()) {
            if (figure.getValue() instanceof Map && !((Map<String, Object>) figure.getValue()).isEmpty()) {
                java.util.TreeMap<String, Object> years = new java.util.TreeMap<>((Map<String, Object>) figure.getValue());
                for (int year = Integer.parseInt(years.lastKey()) + 1; year <= LocalDate.now().getYear() + 1; year++) {
                    years.put(String.valueOf(year), years.get(String.valueOf(year - 1)));
                }
                figure.setValue(years);
            }
        }
        Map<String, Object> keyData = object("currency", figures.get("currency"));
        Map<String, Object> earnings = figures.get("earningsPerShare") instanceof Map
                ? (Map<String, Object>) figures.get("earningsPerShare") : object();
        Map<String, Object> dividends = figures.get("dividendPerShare") instanceof Map
                ? (Map<String, Object>) figures.get("dividendPerShare") : object();
        double quote = actQuote(data, id(stored));
        Map<String, Object> kgv = object();
        Map<String, Object> dividendYield = object();
        Map<String, Object> payout = object();
        for (String year : earnings.keySet()) {
            double eps = number(earnings, year);
            double dividend = number(dividends, year);
            kgv.put(year, eps > 0 ? quote / eps : 0.0);
            dividendYield.put(year, quote > 0 ? dividend / quote * 100 : 0.0);
            // the payout: the dividend on all of the company's shares
            payout.put(year, dividend * number((Map<String, Object>) stored.get("baseData"), "numberOfShares"));
        }
        figures.put("kgv", kgv);
        figures.put("dividendYield", dividendYield);
        figures.put("payout", payout);
        for (Map.Entry<String, Object> figure : figures.entrySet()) {
            if (figure.getValue() instanceof Map) {
                List<Object> items = new ArrayList<>();
                ((Map<String, Object>) figure.getValue()).forEach((year, value) ->
                        items.add(object("year", Long.parseLong(year), "value", value)));
                keyData.put(figure.getKey() + "List", object("itemList", items));
            }
        }
        return keyData;
    }

    /**
     * A bond's base data and key figures: the stored ones with the instrument's numbers, the
     * current yield from the coupon and the quote, and the interest accrued since the last
     * coupon up to the quote's day (per 100 nominal).
     */
    static Map<String, Object> bond(StubData data, int instrumentId) {
        Map<String, Object> stored = find(data.instruments, instrumentId);
        if (stored == null || !(stored.get("bond") instanceof Map)) {
            return error(404, "Anleihe unbekannt");
        }
        Map<String, Object> bond = copy((Map<String, Object>) stored.get("bond"));
        for (String key : new String[] {"isin", "wkn", "emissionDatetime", "emissionVolume"}) {
            bond.put(key, stored.get(key));
        }
        double coupon = number(bond, "coupon");
        double quote = actQuote(data, instrumentId);
        bond.put("currentYield", quote > 0 ? coupon / quote * 100 : 0.0);
        LocalDate today = LocalDate.parse(string((Map<String, Object>) stored.get("quote"), "actDatetime").substring(0, 10));
        LocalDate lastCoupon = LocalDate.parse(string(bond, "coupondLastDate").substring(0, 10));
        long days = Math.max(ChronoUnit.DAYS.between(lastCoupon, today), 0);
        bond.put("accruedInterestDays", days);
        bond.put("accruedInterest", coupon * days / 365.0);
        return object("bond", bond);
    }

    /** A knock-out's leverage follows from the underlying's quote and the barrier; others store theirs. */
    static double leverage(StubData data, Map<String, Object> derivative) {
        if ("knockouts".equals(derivative.get("category"))) {
            double underlying = actQuote(data, integer(derivative, "underlyingId"));
            double distance = Math.abs(underlying - number(derivative, "kobarrier"));
            return distance > 0 ? underlying / distance : 0;
        }
        return number(derivative, "leverage");
    }

    static Map<String, Object> derivativeItem(StubData data, Map<String, Object> stored) {
        Map<String, Object> derivative = (Map<String, Object>) stored.get("derivative");
        Map<String, Object> item = object("instrumentId", stored.get("id"), "isin", stored.get("isin"), "name", stored.get("name"),
                "leverage", leverage(data, derivative), "isOpenEnd", integer(derivative, "isOpenEnd"));
        for (String key : new String[] {"maturity", "participationFactor", "kobarrier", "pRatio", "baseprice", "category"}) {
            if (derivative.containsKey(key)) {
                item.put(key, derivative.get(key));
            }
        }
        return item;
    }

    /** The number the list filters and sorts by: the factor of factor certificates, else the leverage. */
    static double derivativeNumber(Map<String, Object> item) {
        return "certificates".equals(item.get("category")) ? number(item, "participationFactor") : number(item, "leverage");
    }

    static String decimal(double value) {
        return String.format(Locale.GERMANY, "%,.2f", value);
    }

    static Map<String, Object> keyValue(String key, String translatedKey, String value) {
        return object("key", key, "translatedKey", translatedKey, "value", value);
    }

    static Map<String, Object> derivativeBaseData(StubData data, Map<String, Object> stored) {
        Map<String, Object> derivative = (Map<String, Object>) stored.get("derivative");
        String category = string(derivative, "category");
        boolean up = "long".equals(derivative.get("typeCallPut"));
        List<Object> list = new ArrayList<>();
        list.add(keyValue("issuer", "Emittent", string(derivative, "issuer")));
        list.add(keyValue("underlying", "Basiswert", string(find(data.instruments, integer(derivative, "underlyingId")), "name")));
        switch (category) {
            case "knockouts":
                list.add(keyValue("type", "Typ", "Knock-Out " + (up ? "Long" : "Short")));
                list.add(keyValue("kobarrier", "Knock-Out-Schwelle", decimal(number(derivative, "kobarrier"))));
                break;
            case "certificates":
                list.add(keyValue("type", "Typ", "Faktor-Zertifikat " + (up ? "Long" : "Short")));
                list.add(keyValue("factor", "Faktor", decimal(number(derivative, "participationFactor"))));
                break;
            default:
                list.add(keyValue("type", "Typ", "Optionsschein " + (up ? "Call" : "Put")));
                list.add(keyValue("baseprice", "Basispreis", decimal(number(derivative, "baseprice"))));
                break;
        }
        list.add(keyValue("ratio", "Bezugsverhältnis", decimal(number(derivative, "pRatio"))));
        list.add(keyValue("maturity", "Fälligkeit", integer(derivative, "isOpenEnd") == 1 ? "Open End"
                : LocalDate.parse(string(derivative, "maturity").substring(0, 10)).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
        return object("name", stored.get("name"), "description", derivative.get("description"), "baseData", list);
    }

    /** Leverage and the underlying's quote, and the performance over a day, a week and a month from the chart. */
    static Map<String, Object> derivativeFigures(StubData data, Map<String, Object> stored) {
        Map<String, Object> derivative = (Map<String, Object>) stored.get("derivative");
        double underlying = actQuote(data, integer(derivative, "underlyingId"));
        List<Object> figures = new ArrayList<>();
        figures.add(keyValue("leverage", "Hebel", decimal(leverage(data, derivative))));
        figures.add(keyValue("underlyingQuote", "Kurs Basiswert", decimal(underlying)));
        if ("knockouts".equals(derivative.get("category")) && underlying > 0) {
            figures.add(keyValue("kodistance", "Abstand Knock-Out", decimal(Math.abs(underlying - number(derivative, "kobarrier")) / underlying * 100) + " %"));
        }
        List<Object> performance = new ArrayList<>();
        String[][] intervals = {{"1d", "1 Tag"}, {"1w", "1 Woche"}, {"1m", "1 Monat"}};
        for (String[] interval : intervals) {
            List<Object> points = array(chart(data, id(stored), interval[0]), "quoteList");
            if (!points.isEmpty()) {
                double first = number((Map<String, Object>) points.get(0), "open");
                double last = number((Map<String, Object>) points.get(points.size() - 1), "close");
                performance.add(keyValue("performance" + interval[0], interval[1], decimal((last - first) / first * 100) + " %"));
            }
        }
        return object("figures", figures, "performance", performance);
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

    /** The market place of the instrument's quote with that id, else of its own quote. */
    static Object marketPlace(StubData data, int instrumentId, int marketPlaceId) {
        List<Object> places = marketPlaces(quoteList(data, instrumentId));
        for (Object place : places) {
            if (id((Map<String, Object>) place) == marketPlaceId) {
                return copy(place);
            }
        }
        return places.isEmpty() ? null : copy(places.get(0));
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
        Map<String, Object> chart = object("instrument", data.instrument(instrumentId), "prevQuote", previous, "quoteList", quoteList);
        if (!interval.isEmpty()) {
            chart.put("interval", interval);
        }
        return chart;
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

    /**
     * Who keeps the watchlists of a request: the logged-in user, else the device by the uniqueId
     * it sends (a device keeps its own watchlist before anyone logs in); null for neither.
     */
    static Map<String, Object> owner(StubData data, StubRequest request) {
        Integer userId = data.loggedIn(request);
        if (userId != null && find(data.users, userId) != null) {
            return object("userId", (long) userId);
        }
        return request.device().isEmpty() ? null : object("uniqueId", request.device());
    }

    static boolean owns(Map<String, Object> owner, Map<String, Object> list) {
        if (owner == null) {
            return false;
        }
        return owner.containsKey("userId") ? integer(list, "userId") == integer(owner, "userId")
                : !list.containsKey("userId") && string(owner, "uniqueId").equals(string(list, "uniqueId"));
    }

    static List<Map<String, Object>> ownWatchlists(StubData data, StubRequest request) {
        Map<String, Object> owner = owner(data, request);
        return filter(data.watchlists, list -> owns(owner, list));
    }

    /** The requester's watchlist with that label id (0: the first, made when there is none). */
    static Map<String, Object> ownWatchlist(StubData data, StubRequest request, int labelId, WatchlistAction action) {
        Map<String, Object> owner = owner(data, request);
        if (owner == null) {
            return error(StartRoutes.ERROR_AUTH, "Nicht angemeldet");
        }
        Map<String, Object> list = labelId != 0 ? watchlistById(data, labelId) : firstWatchlist(data, owner);
        if (list == null || !owns(owner, list)) {
            return error(404, "Watchlist unbekannt");
        }
        return action.run(list);
    }

    static Map<String, Object> firstWatchlist(StubData data, Map<String, Object> owner) {
        for (Map<String, Object> list : data.watchlists) {
            if (owns(owner, list)) {
                return list;
            }
        }
        return newWatchlist(data, owner, "Watchlist");
    }

    static Map<String, Object> newWatchlist(StubData data, Map<String, Object> owner, String name) {
        Map<String, Object> list = copy(owner);
        list.putAll(object("label", object("id", (long) data.newId(), "name", name, "visibility", "public"),
                "instrumentIds", new ArrayList<>(), "options", object("key", "default")));
        data.watchlists.add(list);
        return list;
    }

    /** News on the instruments of the given watchlists, newest first. */
    static List<Object> watchlistNews(StubData data, List<Map<String, Object>> lists) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> list : lists) {
            ids.addAll(array(list, "instrumentIds"));
        }
        return data.newsList(filter(data.news, n -> {
            for (Object id : array(n, "instrumentIds")) {
                if (containsId(ids, ((Number) id).intValue())) {
                    return true;
                }
            }
            return false;
        }));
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

    /** Topics on the instruments of the given watchlists (or of the one with that label id), as the viewer sees them. */
    static List<Map<String, Object>> watchlistTopics(StubData data, List<Map<String, Object>> lists, int labelId, int viewerId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> list : lists) {
            if (labelId == 0 || id((Map<String, Object>) list.get("label")) == labelId) {
                ids.addAll(array(list, "instrumentIds"));
            }
        }
        return data.topicsByActivity(filter(data.topics, t -> containsId(ids, integer(t, "instrumentId"))), viewerId);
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
                    "instrument", data.instrument(integer(position, "instrumentId")), "quote", buy,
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
                transaction.put("marketPlace", marketPlace(data, integer(stored, "instrumentId"), integer(stored, "marketPlaceId")));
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
            order.put("marketPlace", marketPlace(data, integer(order, "instrumentId"), integer(order, "marketPlaceId")));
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
                    "marketPlaceId", (long) request.integer("marketPlaceId", 0), "count", (long) direction * count, "quote", quote, "perfAbs", 0.0,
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
                    "instrumentId", (long) instrumentId, "marketPlaceId", (long) request.integer("marketPlaceId", 0),
                    "count", (long) request.integer("count", 0),
                    "quote", request.number("quote", 0), "created", StubData.now()));
            return ok();
        });
    }
}
