/*
 * Inflates the discussion cell and creates a ViewBinder that copies three factory flags: nickname
 * shown, title shown and text selectable. The binder fills time, text, nickname, title and an
 * overflow rating menu from a MarketDiscussionItem. The flags must be set before
 * onCreateViewBinder, because each binder keeps its own copy. Item clicks open the market profile
 * only when text is not selectable.
 */
package de.jalnora.boersennews.market.discussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.discussion.rating.DiscussionRatingItem;
import de.jalnora.boersennews.discussion.rating.DiscussionRatingManager;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.list.RecyclerView;
import serenity.layout.view.text.ActionModeCallback;

public class MarketDiscussionViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * The adapter switches on this value, and it matches ViewBinder.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 45;

    /**
     * By default the nickname is shown, the title is hidden and the text is not selectable.
     */
    boolean isNicknameAvailable = true;

    boolean isTextSelectable = false;

    boolean isTitle = false;

    public void setIsNicknameAvailable(boolean isNicknameAvailable) {
        this.isNicknameAvailable = isNicknameAvailable;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setTextSelectable(boolean textSelectable) {
        this.isTextSelectable = textSelectable;
    }

    public boolean getTextIsSelectable() {
        return isTextSelectable;
    }


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int type) {
        int resId = R.layout.cell_discussion_list;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(resId, parent, false);
        // The flags are passed by value, so calling a setter later does not change binders that
        // already exist.
        return new ViewBinder(view, getTextIsSelectable(), isNicknameAvailable, isTitle);
    }

    /**
     * View binder.
     */
    public static class ViewBinder extends RecyclerView.ViewBinder {
        public static final int VIEW_TYPE = 45;

        public View overflowMenu;
        public ImageView overflowMenuIcon;

        public TextView nicknameView;
        public TextView createTimeView;
        public TextView textView;

        public TextView titleView;

        public DiscussionRatingItem discussionRatingItem;

        boolean isTextSelectable = false;
        boolean isNicknameAvailable;
        boolean isTitle;

        public ViewBinder(View view, boolean isSelectText, boolean isNicknameAvailable, boolean isTitle) {
            super(view);
            this.isTextSelectable = isSelectText;

            this.isNicknameAvailable = isNicknameAvailable;

            this.isTitle = isTitle;

            overflowMenu = view.findViewById(R.id.overflow_menu);
            overflowMenuIcon = (ImageView) view.findViewById(R.id.overflow_menu_icon);
            nicknameView = (TextView) view.findViewById(R.id.nickname);
            createTimeView = (TextView) view.findViewById(R.id.createTime);
            textView = (TextView) view.findViewById(R.id.text);

            titleView = (TextView) view.findViewById(R.id.discussionTitle);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int type, int position) {
            // The object must be a MarketDiscussionItem, or the cast throws. A new rating item
            // replaces the previous one on every bind.
            MarketDiscussionItem discussionItem = (MarketDiscussionItem) object;
            discussionRatingItem = new DiscussionRatingItem();
            discussionRatingItem.setDiscussionItem(discussionItem);
            // The stored createTime string is shown as a time relative to now.
            createTimeView.setText(TimeConverter.toRelativeTime(getContext(), discussionItem.getCreateTime()));
            textView.setText(discussionItem.getText());
            // Selection is only ever turned on. Because the flag is fixed per binder, a reused
            // view keeps a consistent state.
            if (isTextSelectable) {
                textView.setTextIsSelectable(true);
                textView.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) getContext()));
            }

            if (isNicknameAvailable) {
                nicknameView.setVisibility(View.VISIBLE);
                showNickname(context, discussionItem);
            } else {
                nicknameView.setVisibility(View.GONE);
            }

            // The user's own posts hide both the menu icon and its touch area. Other posts get the
            // rating menu.
            if (!discussionItem.isOwn()) {
                createOverflowMenu(discussionItem);
            } else {
                overflowMenuIcon.setVisibility(View.GONE);
                overflowMenu.setVisibility(View.GONE);
            }

            // Showing the title reads the item's MarketItem, so it must be non-null whenever
            // isTitle is true.
            if (isTitle) {
                titleView.setText(discussionItem.getMarketItem().getShortName());
            } else {
                hideTitle();
            }
        }

        /**
         * Hiding the title replaces the nickname's layout params with new wrap_content params and
         * zero margins. This drops any positioning the inflated layout gave it.
         */
        protected void hideTitle() {
            titleView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            nicknameView.setLayoutParams(params);


        }

        public void showNickname(Context context, MarketDiscussionItem discussionItem) {
            // A nickname equal to the text "null" is shown as the guest label. The field is read
            // directly, so a real null would throw.
            if (discussionItem.nickname.equals("null")) {
                nicknameView.setText(context.getString(R.string.guest));
            } else {
                nicknameView.setText(discussionItem.getNickname());
            }
        }

        protected void createOverflowMenu(final DiscussionItem discussionItem) {
            overflowMenuIcon.setVisibility(View.VISIBLE);
            overflowMenu.setVisibility(View.VISIBLE);

            // One rating manager is created per menu setup and captured by the click listener.
            final DiscussionRatingManager discussionRatingManager = new DiscussionRatingManager(getContext());

            overflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    discussionRatingManager.openPopupMenu(discussionItem, view);
                }
            });
        }

        @Override
        public void onItemClick(Context context, Object object, int type) {
            // With selectable text the click is ignored entirely, including the super call.
            // Otherwise the context must implement MarketNewsListListener, and it receives the
            // item's market with the value 999.
            if (!isTextSelectable) {
                super.onItemClick(context, object, type);

                MarketDiscussionItem item = (MarketDiscussionItem) object;
                ((MarketNewsListListener) context).onProfileItemClicked(item.getMarketItem(), 999);
            }
        }
    }
}
