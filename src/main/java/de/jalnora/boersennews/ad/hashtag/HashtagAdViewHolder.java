/*
 * Shows a hashtag ad as a list row with a leading "#" before its title. Tapping the row hides the
 * keyboard, dismisses the hosting fragment if it is Dismissable, and then opens the ad's URL in a
 * Chrome custom tab.
 */
package de.jalnora.boersennews.ad.hashtag;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.Dismissable;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class HashtagAdViewHolder extends RecyclerView.ViewHolder<HashtagAd> {

    public static final int VIEW_TYPE = 30041;

    TextView hashtagView;

    public HashtagAdViewHolder(View v, RecyclerView.Adapter adapter) {
        super(v, adapter);
        hashtagView = v.findViewById(R.id.hashtag);
    }

    protected void onHashtagClick(HashtagAd ad) {
        Keyboard.hide(getFragment());
        if (getFragment() instanceof Dismissable) {
            ((Dismissable) getFragment()).dismiss();
        }
        BrowserManager.get().openChromeCustomTab(getContext(), ad.getUrl());
    }

    @Override
    public void bind(HashtagAd ad) {
        // For example, a title "DAX" is shown as "#DAX".
        hashtagView.setText("#"+ad.getTitle());
        // The listener holds this ad. A recycled row gets a new listener on each bind, so a tap
        // opens the URL of the ad bound most recently.
        itemView.setOnClickListener(view -> onHashtagClick(ad));
    }

}
