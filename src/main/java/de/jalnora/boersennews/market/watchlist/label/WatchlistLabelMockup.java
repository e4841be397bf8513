/*
 * Produces random sample labels: getRandomLabel picks one of six fixed labels, and
 * getRandomLabelList picks zero to three distinct ones sorted by id. Two of the fixed labels have
 * a null color. The others take their color from color resources, converted to hex strings by
 * LabelColorConverter.
 */
package de.jalnora.boersennews.market.watchlist.label;

import android.content.Context;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WatchlistLabelMockup {

    public static final int MAX_LABEL_COUNT = 3;

    public static final int MIN_LABEL_COUNT = 0;

    public static final boolean alwaysStartseite = false;

    public static final boolean alwaysWidget = false;

    Context context;

    Random random;

    LabelColorConverter labelColorConverter;

    public WatchlistLabelMockup(Context context) {
        this.context = context;
        this.random = new Random();
        this.labelColorConverter = new LabelColorConverter(context);
    }

    public static WatchlistLabelMockup with(Context context) {
        return new WatchlistLabelMockup(context);
    }

    public String getColorHex(int colorRes) {
        // Resolves the resource to an ARGB int first, then formats it with the converter's hex.
        return labelColorConverter.hex(ContextCompat.getColor(context, colorRes));
    }

    public WatchlistLabel getRandomLabel() {
        List<WatchlistLabel> labelList = new ArrayList<>();
        labelList.add(WatchlistLabel.with(1, "Startseite", null));
        labelList.add(WatchlistLabel.with(2, "Widget", null));
        labelList.add(WatchlistLabel.with(3, "MEGATREND", getColorHex(R.color.label_color6)));
        labelList.add(WatchlistLabel.with(4, "Smartbroker", getColorHex(R.color.label_color11)));
        labelList.add(WatchlistLabel.with(9, "Trade Republic", getColorHex(R.color.label_color9)));
        labelList.add(WatchlistLabel.with(10, "Empfehlung", getColorHex(R.color.label_color7)));

        // Each call builds new label objects and picks one index uniformly from the six.
        int randomIndex = random.nextInt(labelList.size());
        return labelList.get(randomIndex);
    }

    public List<WatchlistLabel> getRandomLabelList() {
        List<WatchlistLabel> labelList = new ArrayList<>();
        // nextInt(MAX_LABEL_COUNT + 1) returns 0 to 3, so with MIN_LABEL_COUNT 0 the list gets 0
        // to 3 labels; a draw of 2 gives two labels.
        int count = MIN_LABEL_COUNT + random.nextInt(MAX_LABEL_COUNT + 1);

        for (int i = 1; i <= count; i++) {
            WatchlistLabel randomLabel;

            // Draws again until the label is not in the list yet. Since every draw builds new
            // objects, contains depends on WatchlistLabel equality. At most three of six labels
            // are needed, so an unused one always exists.
            do {
                randomLabel = getRandomLabel();
            } while (labelList.contains(randomLabel));

            labelList.add(randomLabel);
        }

        // Sorting by id gives the same order regardless of draw order, for example ids 10, 1
        // become 1, 10.
        Collections.sort(labelList, (label1, label2) -> Integer.compare(label1.getId(), label2.getId()));

        return labelList;
    }

}
