/*
 * Shows a list of hashtags as one line of space-separated "#tag" text, hiding itself when the list
 * is null or empty. When the user is not ad-free, the hashtag ad is enabled and at least three
 * hashtags are present, the ad's title goes first as an extra hashtag.
 */
package de.jalnora.boersennews.discussion.hashtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import de.jalnora.boersennews.ad.hashtag.HashtagAd;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

public class HashtagView extends AppCompatTextView {
    /**
     * Smallest list size that may carry the ad hashtag: two tags never show it, three or more may.
     */
    final static int MIN_HASHTAG_COUNT_FOR_AD = 3;

    public HashtagView(Context context) {
        super(context);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HashtagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(List<Hashtag> hashtags) {
        if (hashtags != null && hashtags.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            AdSettingsManager adSettingsManager = AdSettingsManager.with(getContext());
            HashtagAd hashtagAd = adSettingsManager.getAdSettings().getHashtagAd();
            // All three conditions must hold; for example, with ads enabled and tags "a" and "b",
            // the size check fails and only "#a #b" is shown.
            boolean displayHashtagAd = !adSettingsManager.isIRAdFree() && hashtagAd.isEnabled() && hashtags.size() >= MIN_HASHTAG_COUNT_FOR_AD;

            if (displayHashtagAd) {
                stringBuilder.append("#");
                stringBuilder.append(hashtagAd.getTitle());
            }

            for (Hashtag hashtag : hashtags) {
                // A space is added only once something is already written, so there is no leading
                // space: with ad title "X" and tags "a", "b" the text is "#X #a #b".
                stringBuilder.append(stringBuilder.length() > 0 ? " " : "");
                stringBuilder.append("#");
                stringBuilder.append(hashtag.getContent());
            }

            setText(stringBuilder.toString());
            setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the view takes no space when there is nothing to
            // show.
            setVisibility(View.GONE);
        }
    }
}
