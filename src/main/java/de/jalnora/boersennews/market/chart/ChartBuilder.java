/*
 * Turns a chart JSON object into a ChartItem. Each quote entry's datetime string is parsed into a
 * date list, and its quote goes into a matching quote list. Interval and previous quote are copied
 * from the top level. A null input or a missing quotes array yields null.
 */
package de.jalnora.boersennews.market.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder for chart data structure.
 */
public class ChartBuilder {

    public ChartItem buildItem(JSONObject json) {

        if (json == null) {
            return null;
        }

        JSONArray quotesJson = json.optJSONArray("quotes");
        if (quotesJson == null) {
            return null;
        }

        ChartItem chartItem = new ChartItem();
        List<Date> dateList = new ArrayList<>();
        List<Double> quoteList = new ArrayList<>();
        // The format is created per call and never shared, which matters because SimpleDateFormat
        // is not thread safe. It parses in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < quotesJson.length(); i++) {
            JSONObject jsonObj = quotesJson.optJSONObject(i);
            try {
                // The date is added only after parsing succeeds and the quote only after that, so
                // a failing entry adds to neither list and both lists stay the same length.
                dateList.add(df.parse(jsonObj.optString("datetime")));
                quoteList.add(jsonObj.optDouble("quote"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        chartItem.setDateList(dateList);
        chartItem.setQuoteList(quoteList);
        chartItem.setInterval(json.optString("interval"));
        chartItem.setPreviousQuote(json.optDouble("prevQuote"));

        return chartItem;
    }

}
