/*
 * Drawer header view that shows one market instrument's name, current quote, up or down arrow,
 * image and a small chart. NavigationDrawer adds it, and the drawer framework calls inflate, which
 * inflates R.layout.drawer_chart into this frame and caches the child views. fillView depends on
 * those cached views, so it must run after inflate. fillView draws the chart from "chartData",
 * then builds marketItem from "chartEmotion" through MarketBuilder, NavigationDrawerChartBuilder
 * and ApiLinkParser, and fillImage shows the item's values.
 */
package de.jalnora.boersennews.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketBuilder;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.Chart;
import de.jalnora.boersennews.market.chart.ChartBuilder;
import de.jalnora.boersennews.market.chart.ChartItem;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.network.ApiLinkParser;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.NumberConverter;
import serenity.navigation.drawer.element.NavigationDrawerElement;

public class NavigationDrawerChartElement extends FrameLayout implements NavigationDrawerElement {

    ImageView drawerImage;
    TextView shortName;
    TextView actQuote;
    ImageView arrow;
    LinearLayout layout;
    /**
     * Null until the first fillView; the drawer's click handler reads it to open the detail screen
     * and ignores clicks while it is null.
     */
    MarketItem marketItem;
    Chart chart;

    public MarketItem getMarketItem() {
        return marketItem;
    }

    public NavigationDrawerChartElement(Context context) {
        super(context);
    }

    @Override
    public void inflate(LayoutInflater inflater) {
        inflater.inflate(R.layout.drawer_chart, this, true);
        this.createView();
    }

    /**
     * Creates the layouts GUI
     */
    public void createView() {
        this.drawerImage = (ImageView) this.findViewById(R.id.drawerImage);
        this.shortName = (TextView) this.findViewById(R.id.title);
        this.actQuote = (TextView) this.findViewById(R.id.quote);
        this.arrow = (ImageView) this.findViewById(R.id.drawerArrowImage);
        this.layout = (LinearLayout) this.findViewById(R.id.drawerDetailChart);
    }

    public void fillView(JSONObject json) {
        // A fresh Chart is created on every fill; fillChart then swaps its graph into the layout
        // container.
        chart = new Chart(getContext());
        ChartItem chartItem = new ChartBuilder().buildItem(json.optJSONObject("chartData"));
        // If no chart item can be built from "chartData", fillChart is skipped and the graph from
        // an earlier fill stays visible.
        if (chartItem != null) {
            fillChart(chartItem.getDateList(), chartItem.getQuoteList());
        }

        // Unlike "chartData", "chartEmotion" is required: optJSONObject returns null when the key
        // is missing, and the next line would then throw.
        JSONObject data = json.optJSONObject("chartEmotion");

        String image = data.optString("imageUrl");
        String arrow = data.optString("arrow");

        // MarketBuilder picks the concrete MarketItem type from the data. The builder fills in
        // name, unit, quote, type and apiLink, and the parser derives further properties from that
        // apiLink.
        marketItem = new MarketBuilder().createEmptyObject(data);
        marketItem = new NavigationDrawerChartBuilder().buildItem(data, marketItem);
        ApiLinkParser apiLinkParser = new ApiLinkParser(marketItem.getApiLink());
        apiLinkParser.setMarketItemProperties(marketItem);

        fillImage(image, arrow);
    }

    public void fillImage(String image, String arrow) {
        // The cast requires the item built by MarketBuilder to implement Watchable; any other type
        // throws ClassCastException.
        Watchable data = (Watchable) marketItem;

        this.drawerImage.setTag(image);
        this.actQuote.setShadowLayer(1, 0, 0, Color.BLACK);

        this.shortName.setText(data.getShortName());
        this.shortName.setShadowLayer(1, 0, 0, Color.BLACK);

        // Shows the currency symbol when CurrencyConverter knows one for the unit, otherwise the
        // unit text as received.
        String actQuoteUnit = CurrencyConverter.toSymbol(data.getActQuoteUnit()) != null ? CurrencyConverter.toSymbol(data.getActQuoteUnit()) : data.getActQuoteUnit();

        // Any arrow value other than exactly "up", including the empty string optString returns
        // for a missing field, shows the down arrow.
        if (arrow.equals("up")) {
            this.arrow.setBackgroundResource(R.drawable.bn_icon_up_white);
        } else {
            this.arrow.setBackgroundResource(R.drawable.bn_icon_down_white);
        }

        // The quote is formatted with the decimal count the item itself reports, followed by the
        // unit chosen above.
        String quote = NumberConverter.format(data.getActQuote().toString(), marketItem.getQuoteDecimals(), actQuoteUnit);

        this.actQuote.setText(quote);
        Picasso.with(getContext()).load(image).into(this.drawerImage);
    }


    public void fillChart(List<Date> timeStampList, List<Double> quoteList) {
        chart.addChartValues(timeStampList, quoteList, "0", false, true);
        // Removing the old views first keeps exactly one graph in the container across repeated
        // fills.
        layout.removeAllViews();
        layout.addView(chart.getGraphView(true, "1d", false));
    }
}
