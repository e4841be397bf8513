/*
 * Parses an API link once, in the constructor, into ids, ISO codes, a news type and an instrument
 * type, then copies those values onto market items. The query is read before the path, and any
 * exception is printed and swallowed, so fields not yet set keep their defaults of 0 or null. The
 * setMarketItemProperties overloads only read these parsed fields.
 */
package de.jalnora.boersennews.network;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.stock.StockItem;

import java.net.URL;

public class ApiLinkParser {

    /**
     * Prepended to any link that does not already start with it followed by a slash.
     */
    static String API_HOST = "http://api.newsapp.example";

    String apiLink;
    int instrumentId;
    int notationId;
    String sourceIso;
    String targetIso;
    String instrumentType;
    String newsType;
    int newsId;

    public int getNewsId() {
        return newsId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    public String getApiLink() {
        return apiLink;
    }

    public ApiLinkParser(String link) {
        this.apiLink = link;
        URL url;

        try {
            String urlString = link;

            // relative links are resolved against the API host
            if (!link.startsWith(API_HOST + "/")) {
                urlString = link.startsWith("/") ? API_HOST + link : API_HOST + "/" + link;
            }

            url = new URL(urlString);
            // The query is parsed first, so a non-numeric int value that throws there also skips
            // path parsing and leaves instrumentType null.
            parseUrlQuery(url);
            parseUrlPath(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public int getNotationId() {
        return notationId;
    }

    public String getSourceIso() {
        return sourceIso;
    }

    public String getTargetIso() {
        return targetIso;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    /**
     * Every "=" is removed from a pair, then the key name, leaving the value: "notationId=7"
     * becomes "notationId7" and then 7. Keys are matched by substring, not equality, and a later
     * pair with the same key overwrites an earlier one.
     */
    private void parseUrlQuery(URL url) {
        String queryString = url.getQuery();
        if (queryString == null) {
            return;
        }
        String[] keyValuePairs = queryString.split("&");

        for (String s : keyValuePairs) {
            s = s.replace("=", "");
            if (s.contains("instrumentId")) {
                instrumentId = Integer.valueOf(s.replace("instrumentId", ""));
            }
            if (s.contains("notationId")) {
                notationId = Integer.valueOf(s.replace("notationId", ""));
            }
            if (s.contains("sourceIso")) {
                sourceIso = s.replace("sourceIso", "");
            }
            if (s.contains("targetIso")) {
                targetIso = s.replace("targetIso", "");
            }
            if (s.contains("type")) {
                newsType = s.replace("type", "");
            }
            if (s.contains("newsId")) {
                newsId = Integer.parseInt(s.replace("newsId", ""));
            }
        }
    }

    /**
     * Takes the last path segment, so "/quotes/stock" gives "stock"; split drops trailing empty
     * strings, so "/quotes/stock/" also gives "stock".
     */
    private void parseUrlPath(URL url) {
        String path = url.getPath();
        String[] pathSegments = path.split("/");
        instrumentType = pathSegments[pathSegments.length - 1];
    }

    /**
     * Maps "stock", "bond", "index", "currency", "commodity", "fund" or "derivative" to a new item
     * of the matching class and fills it through the overload below; matching is case-sensitive.
     */
    public MarketItem setMarketItemProperties(String type) {
        MarketItem item = null;

        if (type.equals("stock")) {
            item = new StockItem();
        }

        if (type.equals("bond")) {
            item = new BondItem();
        }

        if (type.equals("index")) {
            item = new IndexItem();
        }

        if (type.equals("currency")) {
            item = new CurrencyItem();
        }

        if (type.equals("commodity")) {
            item = new CommodityItem();
        }

        if (type.equals("fund")) {
            item = new FundItem();
        }

        if (type.equals("derivative")) {
            item = new DerivativeItem();
        }

        return setMarketItemProperties(item);
    }

    /**
     * Sets the identifier each class uses: instrumentId for stock, bond, fund and derivative
     * items, notationId for index and commodity items, and both ISO codes for currency items; then
     * the instrument type and the unresolved link.
     */
    public MarketItem setMarketItemProperties(MarketItem item) {
        if (item instanceof StockItem) {
            ((StockItem) item).setInstrumentId(getInstrumentId());

        } else if (item instanceof BondItem) {
            ((BondItem) item).setInstrumentId(getInstrumentId());

        } else if (item instanceof IndexItem) {
            ((IndexItem) item).setNotationId(getNotationId());

        } else if (item instanceof CurrencyItem) {
            ((CurrencyItem) item).setSourceIso(getSourceIso());
            ((CurrencyItem) item).setTargetIso(getTargetIso());

        } else if (item instanceof CommodityItem) {
            ((CommodityItem) item).setNotationId(getNotationId());

        } else if (item instanceof FundItem) {
            ((FundItem) item).setInstrumentId(getInstrumentId());

        } else if (item instanceof DerivativeItem) {
            ((DerivativeItem) item).setInstrumentId(getInstrumentId());

        }

        item.setInstrumentType(getInstrumentType());
        item.setApiLink(getApiLink());

        return item;
    }
}
