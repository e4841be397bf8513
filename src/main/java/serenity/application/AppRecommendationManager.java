/*
 * Builds a share item from string resources and hands it to a ShareManager to recommend the app.
 * recommendApp calls getShareItem once and wraps the result in an anonymous Shareable, which
 * returns that same item for any context it is given. All text is resolved through getString,
 * which uses the application context stored at construction.
 */
package serenity.application;

import android.content.Context;

import serenity.R;
import serenity.share.ShareItem;
import serenity.share.ShareManager;
import serenity.share.Shareable;

/**
 * application recommendation manager
 */
public class AppRecommendationManager {
    /* members */
    Context context;

    /* constructor */
    public AppRecommendationManager(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    /* app sharing */

    public void recommendApp() {
        final ShareItem shareItem = getShareItem();

        ShareManager m = new ShareManager(new Shareable() {
            @Override
            public ShareItem getShareItem(Context context) {
                return shareItem;
            }
        });

        m.share(context, getString(R.string.app_recommendation));
    }

    protected String getString(int resourceId) {
        return context.getString(resourceId);
    }

    public ShareItem getShareItem() {
        ShareItem i = new ShareItem();

        i.setSubject(getString(R.string.app_recommendation_subject));

        String appRecommendationMessage = getString(R.string.app_recommendation_message);
        // Swaps every "%package%" placeholder in the message for the package_name resource; a
        // message without the placeholder passes through unchanged.
        appRecommendationMessage = appRecommendationMessage.replace("%package%", getString(R.string.package_name));
        i.setMessage(appRecommendationMessage);

        return i;
    }
}
