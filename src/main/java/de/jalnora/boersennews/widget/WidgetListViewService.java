package de.jalnora.boersennews.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Service of the app which provides data for the list view.
 */
public class WidgetListViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per request; it fills its list from the cache on onDataSetChanged.
        return new WidgetListViewFactory(this.getApplicationContext(), intent);
    }
}
