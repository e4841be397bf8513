/*
 * Binds a banner to a list row. A click on the row hides the keyboard and posts a play event on
 * the main event bus carrying the banner's title, subtitle and comma-joined news IDs.
 */
package de.jalnora.boersennews.tts.banner;

import android.view.View;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.tts.TTSPlayEvent;

/**
 * TTS Banner ViewHolder
 */
public class TTSBannerViewHolder extends RecyclerView.ViewHolder<TTSBanner> {

    public static final int VIEW_TYPE = 212002;

    /**
     * Public constructor
     * @param itemView the view representing the held item
     * @param adapter the adapter holding this item
     */
    public TTSBannerViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    /**
     * Called when the banner is clicked
     */
    protected void onBannerClick(TTSBanner banner) {
        // Hides the keyboard of the hosting fragment before the play event goes out.
        Keyboard.hide(getFragment());

        EventSystem.getMainBus().post(TTSPlayEvent.with(banner.getTitle(), banner.getSubTitle(), banner.getNewsIdList()));
    }

    @Override
    public void bind(TTSBanner banner) {
        // The lambda captures the banner given to this bind. Each bind replaces the row's previous
        // listener, so a recycled row plays the banner it was last bound to.
        itemView.setOnClickListener(v -> onBannerClick(banner));
    }
}
