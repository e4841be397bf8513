/*
 * A list of slider items tied to a key, whose current position is stored outside the list in the
 * app's instance memory as a string under the key plus ".position".
 */
package de.jalnora.boersennews.news.slider;

import android.content.Context;

import de.jalnora.boersennews.app.AppServices;
import de.jalnora.boersennews.news.News;

import java.util.ArrayList;
import java.util.List;

public class NewsSlider extends ArrayList<Object> {
    public static final int MAX_POSITIONS = 5;

    String key;

    public void crop(int limit) {
        if (size() > limit) {
            // Removes everything from index limit onward; e.g. 8 items with a limit of 5 keep the
            // first 5, and lists at or below the limit are untouched.
            subList(limit, size()).clear();
        }
    }

    public String getKey() {
        return key;
    }

    public int getPosition(Context context) {
        // The context must implement AppServices, otherwise this cast throws a ClassCastException.
        AppServices appServices = (AppServices) context;
        String position = appServices.getInstanceMemory().get(key + ".position");

        // With nothing stored yet under the key, the position starts at 0.
        return position != null
                ? Integer.parseInt(position)
                : 0;
    }

    public static NewsSlider with(String key, List<News> list) {
        NewsSlider slider = new NewsSlider();

        slider.setKey(key);
        slider.addAll(list);

        return slider;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPosition(Context context, int position) {
        AppServices appServices = (AppServices) context;

        appServices.getInstanceMemory().put(key + ".position", String.valueOf(position));
    }
}
