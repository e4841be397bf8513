package de.jalnora.boersennews.discussion.ranking.hotlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.layout.view.list.RecyclerView;

/**
 * DiscussionHotListViewFactory provides a ViewHolder with an assigned Layout. The layout will be described in an xml
 * file R.layout.cell_discussion_ranking.xml
 * DiscussionHotListViewFactory also provides a ViewBinder that fills the view with the DiscussionHotListItem's data
 */
public class DiscussionHotListViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * The adapter does not check this view type, since every row is created by this factory.
     */
    public static final int VIEW_TYPE = 40;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_discussion_ranking, parent, false);
        return new ViewBinder(view);
    }

    /**
     * ViewBinder binds the Views to the DiscussionHotListItem's data.
     */
    public static class ViewBinder extends serenity.layout.view.list.RecyclerView.ViewBinder {

        public TextView positionView;

        public TextView lastPositionView;

        public TextView marketAmountView;

        public TextView nameView;

        public TextView marketPercentageView;

        public ImageView imageView;

        public MarketValueFormatter marketValueFormatter;

        public ViewBinder(View v) {
            super(v);
            positionView = (TextView) v.findViewById(R.id.discussionPosition);
            lastPositionView = (TextView) v.findViewById(R.id.discussionLastPosition);
            marketAmountView = (TextView) v.findViewById(R.id.discussionMarketAmount);
            nameView = (TextView) v.findViewById(R.id.discussionName);
            marketPercentageView = (TextView) v.findViewById(R.id.discussionMarketPercentage);
            imageView = (ImageView) v.findViewById(R.id.discussionImage);
            marketValueFormatter = new MarketValueFormatter();
        }

        @Override
        public void onBindDataItem(Context context, Object dataObject, int plistaPosition, int position) {
            // Every field is bound on each call, because recycled views keep the values of the
            // previous item.
            DiscussionHotListItem dataItem = (DiscussionHotListItem) dataObject;

            bindPosition(dataItem);
            bindPositionChange(dataItem);
            bindLastPosition(dataItem);
            bindName(dataItem);
            bindQuote(dataItem);
            bindPerformance(dataItem);
        }

        /**
         * Binds the value of the position.
         * 
         * @param dataItem
         *            that will bound.
         */
        protected void bindPosition(DiscussionHotListItem dataItem) {
            String position = dataItem.position;
            positionView.setText(position);
        }

        /**
         * Binds the value of the positionChange.
         * 
         * @param dataItem
         *            that will bound.
         */
        protected void bindPositionChange(DiscussionHotListItem dataItem) {
            String position = dataItem.position;
            String lastPosition = dataItem.lastPosition;
            int comparison = comparePositions(position, lastPosition);
            // A smaller number means a better rank. For position 2 with last position 5, the
            // comparison is negative and the up arrow is shown.
            if (comparison < 0) {
                imageView.setImageResource(R.drawable.bn_ico_ranking_up);
            } else if (comparison > 0) {
                imageView.setImageResource(R.drawable.bn_ico_ranking_down);
            } else {
                // An equal or unchanged rank clears the image, so a recycled view shows no stale
                // arrow.
                imageView.setImageBitmap(null);
            }
        }

        /**
         * Compares two positions numerically, falling back to a text comparison if one is not a number.
         */
        private int comparePositions(String position, String lastPosition) {
            try {
                // Compared as numbers so that "10" ranks after "9". A plain string comparison
                // would put "10" first.
                return Integer.valueOf(Integer.parseInt(position)).compareTo(Integer.parseInt(lastPosition));
            } catch (NumberFormatException e) {
                // The fallback applies when a value is not a number, for example the text "null"
                // or an empty string. A null string here would throw.
                return position.compareTo(lastPosition);
            }
        }

        /**
         * Binds the value of the lastPosition.
         * 
         * @param dataItem
         *            that will bound.
         */
        protected void bindLastPosition(DiscussionHotListItem dataItem) {
            String lastPosition = dataItem.lastPosition;
            // A JSON null read through optString arrives as the text "null", which marks an entry
            // new to the ranking.
            if (!lastPosition.equals("null")) {
                lastPositionView.setText(lastPosition);
            } else {
                lastPositionView.setText(getString(R.string.newRanking));
            }
        }

        /**
         * Binds the value of the name.
         * 
         * @param dataItem
         *            that will bound.
         */
        protected void bindName(DiscussionHotListItem dataItem) {
            String name = dataItem.getMarketItem().getShortName();
            nameView.setText(name);
        }

        /**
         * Binds the value of the quote.
         * 
         * @param dataItem
         *            that will bound.
         */
        protected void bindQuote(DiscussionHotListItem dataItem) {
            String quoteUnit = marketValueFormatter.formatQuoteUnit(dataItem.getMarketItem().getActQuoteUnit());
            String actQuote = marketValueFormatter.formatQuote(dataItem.getMarketItem().getActQuote(),
                    dataItem.getMarketItem().getQuoteDecimals(), quoteUnit);
            marketAmountView.setText(actQuote);
        }

        /**
         * Binds the value of the performance.
         *
         * @param dataItem
         *            that will bound.
         */
        protected void bindPerformance(DiscussionHotListItem dataItem) {
            marketPercentageView.setText(marketValueFormatter.formatPerformanceRelative(dataItem.getMarketItem()
                    .getRelativePerformance()));
            // The text color follows the performance value, as chosen by MarketValueFormatter.
            marketPercentageView.setTextColor(marketValueFormatter.getPerformanceColor(getContext(), dataItem.getMarketItem()
                    .getRelativePerformance()));
        }

        @Override
        public void onItemClick(Context context, Object dataObject, int position) {
            super.onItemClick(context, dataObject, position);

            // The hosting context must implement MarketNewsListListener, or the cast throws a
            // ClassCastException.
            MarketNewsListListener listener = ((MarketNewsListListener) context);
            // Clicking a row opens the profile of the market item, passing the fixed value 999.
            listener.onProfileItemClicked(((DiscussionHotListItem) dataObject).getMarketItem(), 999);
        }
    }
}
