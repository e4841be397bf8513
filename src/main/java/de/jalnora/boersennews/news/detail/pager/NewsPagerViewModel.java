/*
 * Holds the news list and the selected news id that the pager fragment passes as arguments, so
 * both are kept by the ViewModel across configuration changes.
 */
package de.jalnora.boersennews.news.detail.pager;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.news.News;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class NewsPagerViewModel extends ViewModel implements BundledArguments {

    int newsId;

    List<News> newsList;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Missing keys give an empty list and id 0, and the fragment treats id 0 as no selection.
        newsList = arguments.containsKey("newsList") ? Parcels.unwrap(arguments.getParcelable("newsList")) : new ArrayList();
        newsId = arguments.containsKey("newsId") ? arguments.getInt("newsId") : 0;
    }

    public int getNewsId() {
        return newsId;
    }

    public List<News> getNewsList() {
        return newsList;
    }

}
