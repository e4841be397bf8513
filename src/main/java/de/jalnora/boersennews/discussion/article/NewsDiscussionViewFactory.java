/*
 * Creates and binds list rows for news discussion entries. The factory holds two flags, nickname
 * visibility and text selectability, and copies them into each ViewBinder it inflates. The binder
 * fills the row from a NewsDiscussionItem: nickname or a guest label, relative creation time,
 * optional news headline, message text, and a rating overflow menu for entries not written by the
 * user. Tapping a row opens the entry's news item through the hosting context unless text is
 * selectable.
 */
package de.jalnora.boersennews.discussion.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.rating.DiscussionRatingItem;
import de.jalnora.boersennews.discussion.rating.DiscussionRatingManager;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.news.NewsItem;

import serenity.data.conversion.TimeConverter;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.list.RecyclerView;
import serenity.layout.view.text.ActionModeCallback;

public class NewsDiscussionViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * Key the adapter switches on; it must differ from the other row types' VIEW_TYPE values,
     * since equal case labels do not compile.
     */
    public static final int VIEW_TYPE = 48;

    boolean isTextSelectable;
    boolean isNicknameAvailable;

    /**
     * Read when onCreateViewBinder runs, so changes affect only binders created afterwards.
     */
    public void setIsNicknameAvailable(boolean isNicknameAvailable) {
        this.isNicknameAvailable = isNicknameAvailable;
    }

    public void setIsTextSelectable(boolean isTextSelectable) {
        this.isTextSelectable = isTextSelectable;
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cell_discussion_list, parent, false);
        return new ViewBinder(view, isNicknameAvailable, isTextSelectable);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public DiscussionRatingItem discussionRatingItem;
        public TextView nicknameView;
        public TextView titleView;
        public TextView messageView;
        public TextView timeView;
        public View overflowMenu;
        public ImageView overflowMenuIcon;
        private ViewGroup.LayoutParams nicknameLayoutParams;
        boolean isTextSelectable;
        boolean isNicknameAvailable;


        /**
         * Flags are fixed per binder; a recycled row keeps the values it was created with.
         */
        public ViewBinder(View itemView, boolean isNicknameAvailable, boolean isTextSelectable) {
            super(itemView);
            overflowMenu = itemView.findViewById(R.id.overflow_menu);
            if (isTextSelectable) {
                // Selectable rows get the normal background color; others keep the layout's
                // default.
                itemView.setBackgroundColor(getContext().getResources().getColor(R.color.background_normal));
            }

            this.isNicknameAvailable = isNicknameAvailable;
            this.isTextSelectable = isTextSelectable;
            titleView = (TextView) itemView.findViewById(R.id.discussionTitle);
            timeView = (TextView) itemView.findViewById(R.id.createTime);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            // Captured before any bind, so it still holds the inflated layout rules after
            // hideTitle swaps them out. Rows that show a headline put this object back.
            nicknameLayoutParams = nicknameView.getLayoutParams();
            messageView = (TextView) itemView.findViewById(R.id.text);
            overflowMenuIcon = (ImageView) itemView.findViewById(R.id.overflow_menu_icon);

        }

        @Override
        public void onBindDataItem(Context context, Object data, int viewType, int position) {
            final NewsDiscussionItem discussionItem = (NewsDiscussionItem) data;
            // A fresh rating item is made on each bind, so a recycled row never keeps the previous
            // entry.
            discussionRatingItem = new DiscussionRatingItem();
            discussionRatingItem.setDiscussionItem(discussionItem);
            if (isNicknameAvailable) {
                nicknameView.setVisibility(View.VISIBLE);
                showNickname(context, discussionItem);
            } else{
                nicknameView.setVisibility(View.GONE);
            }
            // The relative time is computed from the stored create time at bind time and is not
            // refreshed until the row is bound again.
            timeView.setText(TimeConverter.toRelativeTime(getContext(), discussionItem.getCreateTime()));
            if (isTextSelectable) {
                // Requires the view's context to be an ActionBarActivity, since it is cast for the
                // selection callback.
                messageView.setTextIsSelectable(isTextSelectable);
                messageView.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) getContext()));
            }
            String newsTitle = discussionItem.getNewsItem().getHeadline();
            // Null and empty headlines both hide the title; for example, a headline of "" takes
            // the else branch.
            if (newsTitle != null && !newsTitle.isEmpty()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(newsTitle);
                nicknameView.setLayoutParams(nicknameLayoutParams);
            } else {
                hideTitle();
            }
            messageView.setText(discussionItem.getText());
            // Entries the user wrote get no rating menu. Both the icon and its click area are
            // hidden, so recycled rows lose a menu set earlier.
            if (!discussionItem.isOwn()) {
                createOverflowMenu(discussionItem);
            } else {
                overflowMenuIcon.setVisibility(View.GONE);
                overflowMenu.setVisibility(View.GONE);
            }
        }

        protected void createOverflowMenu(final DiscussionItem discussionItem) {
            overflowMenuIcon.setVisibility(View.VISIBLE);
            overflowMenu.setVisibility(View.VISIBLE);
            // The manager is built once per bind and captured by the listener, which opens the
            // popup anchored at the clicked view.
            final DiscussionRatingManager discussionRatingManager = new DiscussionRatingManager(getContext());
            overflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discussionRatingManager.openPopupMenu(discussionItem, v);
                }
            });
        }

        protected void hideTitle() {
            titleView.setVisibility(View.GONE);
            // Drops the nickname's layout rules and margins so it moves up into the space left by
            // the hidden title. Recycled rows that later show a title get the original layout back.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(0, 0, 0, 0);
            nicknameView.setLayoutParams(relativeParams);
        }

        /**
         * Reads the nickname field directly for the check but uses the getter for display; the
         * literal text "null" shows the guest label.
         */
        public void showNickname(Context context, NewsDiscussionItem discussionItem) {
            // HACK: if a user with nickname 'null' would exists we have a conflict here!
            if (discussionItem.nickname.equals("null")) {
                nicknameView.setText(context.getString(R.string.guest));
            } else {
                nicknameView.setText(discussionItem.getNickname());
            }
        }

        @Override
        public void onItemClick(Context context, Object data, int position) {
            // With selectable text, a tap does nothing: neither the base click handling nor news
            // navigation runs.
            if (!isTextSelectable) {
                super.onItemClick(context, data, position);
                // The context must implement MarketNewsListListener or this cast throws; the
                // listener receives the entry's attached news item.
                MarketNewsListListener listener = (MarketNewsListListener) context;
                NewsItem newsItem = ((NewsDiscussionItem) data).getNewsItem();
                listener.onNewsItemClicked(newsItem);
            }
        }
    }
}
