/*
 * Shows a single-choice dialog for picking the visibility of a watchlist or portfolio and reports
 * the chosen level to a listener. show builds localized labels from
 * VisibilitySettings.getVisibilityList and preselects the current level. It then maps the tapped
 * item index back into that same list, so labels and levels stay aligned by position.
 */
package de.jalnora.boersennews.user.profile.visibility;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class VisibilitySettingsDialog {

    Context context;

    public VisibilitySettingsDialog(Context context) {
        // Only the application context is kept, so no activity context is held; string lookups
        // need nothing more.
        this.context = context.getApplicationContext();
    }

    public static VisibilitySettingsDialog with(Context context) {
        return new VisibilitySettingsDialog(context);
    }

    /**
     * Unmatched values fall back to the public label; a null argument would throw in the enum
     * switch.
     */
    protected String getName(VisibilitySettings.Visibility visibilityType) {
        switch (visibilityType) {
            case PUBLIC:
                return context.getString(R.string.visibility_public);
            case PRIVATE:
                return context.getString(R.string.visibility_private);
            case FOLLOWING:
                return context.getString(R.string.visibility_following);
            default:
                return context.getString(R.string.visibility_public);
        }
    }


    public void show(FragmentManager fragmentManager,
                     VisibilitySettings.Target target,
                     VisibilitySettings.Visibility currentVisibility,
                     OnVisibilitySelectListener listener) {
        ArrayList<String> visibilityItems = new ArrayList<>();
        List<VisibilitySettings.Visibility> visibilityTypes = VisibilitySettings.getVisibilityList();
        // Stays 0, the public entry, when currentVisibility is null or not in the list; for
        // example, null preselects the first item.
        int selected = 0;
        for (int index = 0; index < visibilityTypes.size(); index++) {
            VisibilitySettings.Visibility type = visibilityTypes.get(index);
            visibilityItems.add(getName(type));
            if (currentVisibility == type) {
                selected = index;
            }
        }

        // The title depends on the target: WATCHLIST uses the watchlist title, PORTFOLIO the
        // portfolio one. Tapping item 2 hands FOLLOWING to the listener.
        SingleChoiceDialog.create(context.getString(
                target == VisibilitySettings.Target.WATCHLIST ?
                        R.string.watchlist_visibility_title :
                        R.string.portfolio_visibility_title))
                .setItems(visibilityItems, selected,
                        itemNumber -> listener.onSelected(visibilityTypes.get(itemNumber)))
                .show(fragmentManager);
    }

    public interface OnVisibilitySelectListener {

        void onSelected(VisibilitySettings.Visibility visibility);
    }
}
