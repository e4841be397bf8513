/*
 * Binds one Hashtag to a list row, showing it with a prefix that defaults to "#". A click hides
 * the keyboard first. The hashtag then goes to the hosting fragment when it implements
 * OnHashtagClickListener; otherwise community search opens with type "hashtag" and the hashtag's
 * content.
 */
package de.jalnora.boersennews.discussion.hashtag;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class HashtagViewHolder extends RecyclerView.ViewHolder<Hashtag> {
    public static final int VIEW_TYPE = 30040;
    /**
     * Read on every bind, so a prefix changed through setHashTagPrefix only shows on rows bound
     * after the change.
     */
    String hashTagPrefix = "#";
    TextView hashtagView;

    public HashtagViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        hashtagView = itemView.findViewById(R.id.hashtag);
    }

    protected void onHashtagClick(Hashtag hashtag) {
        Keyboard.hide(getFragment());

        if (getFragment() instanceof OnHashtagClickListener) {
            ((OnHashtagClickListener) getFragment()).onHashtagClick(hashtag);
        } else {
            Navigator.get().openCommunitySearch(getTabFragmentManager(), "hashtag", hashtag.getContent());
        }
    }

    public void setHashTagPrefix(String hashTagPrefix) {
        this.hashTagPrefix = hashTagPrefix;
    }

    @Override
    public void bind(Hashtag hashtag) {
        hashtagView.setText(hashTagPrefix + hashtag.getContent());
        // The listener is replaced on each bind so a recycled row reports the hashtag it now
        // shows, not its earlier one.
        itemView.setOnClickListener(view -> onHashtagClick(hashtag));
    }
}
