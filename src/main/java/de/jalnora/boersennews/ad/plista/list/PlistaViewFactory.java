/*
 * Creates and binds recycler rows for Plista items in a big layout with a thumbnail or a small
 * layout without one. VIEW_TYPE marks these rows, and PlistaInserter uses it when inserting and
 * checking rows. A click on a row builds a PlistaManager for the item. Ads open in the browser,
 * and news items send tracking and then open the article.
 */
package de.jalnora.boersennews.ad.plista.list;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.ad.plista.PlistaManager;

import serenity.data.conversion.DateConverter;
import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class PlistaViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * Row type used when inserting Plista items and when checking whether a row already holds one.
     */
    public static final int VIEW_TYPE = 200;

    /**
     * Read when each binder is created, so it should be set before rows are built.
     */
    boolean isBig = true;

    public void setIsSmall(boolean isSmall) {
        this.isBig = !isSmall;
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The viewType argument is not used here, so the layout depends only on isBig.
        int layout = isBig ? R.layout.cell_plista_big : R.layout.cell_plista_small;

        View view = inflater.inflate(layout, parent, false);
        return new ViewBinder(view, isBig);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public ImageView thumbnailView;
        public TextView titleView;
        public TextView teaserView;
        public TextView dateView;

        public boolean isBig = true;

        public ViewBinder(View itemView, boolean isBig) {
            super(itemView);

            this.isBig = isBig;

            // Only the big layout's thumbnail is looked up, so small binders keep thumbnailView
            // null and skip images when binding.
            if (isBig) {
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            }

            titleView = (TextView) itemView.findViewById(R.id.title);
            teaserView = (TextView) itemView.findViewById(R.id.teaser);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int itemPosition, int viewType) {
            PlistaItem item = (PlistaItem) dataItem;

            // The title view shows the item's text and the teaser view its title, both parsed as
            // HTML.
            titleView.setText(Html.fromHtml(item.getText()));

            if(item.isAd()) {
                dateView.setText(getContext().getString(R.string.ad_disclaimer));
            } else {
                String datum = DateConverter.fromSeconds(item.getTime(), "yyyy-MM-dd HH:mm:ss");
                dateView.setText(TimeConverter.toRelativeTime(getContext(), datum));
            }
            teaserView.setText(Html.fromHtml(item.getTitle()));

            if (isBig) {
                if (item.hasImage()) {
                    Picasso.with(getContext()).load(item.getImageUrl()).placeholder(R.drawable.news_placeholder).error(R.drawable.news_placeholder).fit().centerCrop().into(thumbnailView);
                } else {
                    Picasso.with(getContext()).load(R.drawable.news_placeholder).fit().centerCrop().into(thumbnailView);
                }
            }
        }

        @Override
        public void onItemClick(Context context, Object dataItem, int itemPosition) {
            PlistaItem item = (PlistaItem) dataItem;

            // The binder's context is cast to Activity, so the list must be hosted in one.
            PlistaManager plistaManager = new PlistaManager((Activity) getContext(), item);

            if(item.isAd()) {
                plistaManager.onAdClicked(getContext(), item);
            } else {
                // Tracking is sent before the article request, and only for non-ad items.
                plistaManager.sendTrackingUrlToPlista(context, item);
                plistaManager.onNewsClicked(getContext(), item);
            }
        }
    }
}
