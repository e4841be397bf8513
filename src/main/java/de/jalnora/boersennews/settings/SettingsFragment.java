/*
 * Settings screen that builds its whole row list in code and submits it to a SettingsAdapter. Once
 * the view exists, the developer manager, toolbar and list are set up in that order, because
 * createList reads both the manager and the recycler list. The list holds the settings, help,
 * legal and privacy groups, then the support id and app version. The settings header carries an
 * OnBarrierClickListener that calls toggleDeveloperSettings, which flips the developer flag and
 * rebuilds the list.
 */
package de.jalnora.boersennews.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.info.Info;
import com.galdato.serenity4.view.link.OnBarrierClickListener;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.separator.Separator;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.sourcepoint.ConsentManager;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.settings.developer.DeveloperManager;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Threshold passed with toggleDeveloperSettings to the OnBarrierClickListener on the settings
     * header.
     */
    public static final int BARRIER_FOR_DEV_SETTINGS = 10;

    DeveloperManager developerManager;
    RecyclerView recyclerView;

    /**
     * The FAQ opens in a Chrome custom tab at the link from resources, while the support chat
     * opens through the tab's navigation.
     */
    protected void createHelpGroup(List list) {
        list.add(new SectionHeader(getString(R.string.help)));
        list.add(new SettingsButton(getString(R.string.faq), view -> BrowserManager.get().openChromeCustomTab(getContext(), getString(R.string.faq_link))));
        list.add(new SettingsButton(getString(R.string.contact_support), view -> Navigator.get().openSupportChat(getTabFragmentManager())));
    }

    /**
     * Ends the list with a spaced separator and two read-only pairs: the device support id and the
     * app version text.
     */
    protected void createInfoGroup(List list) {
        list.add(new Space());
        list.add(new Separator());
        list.add(new Space());
        list.add(Info.with(getString(R.string.support_id), DeviceManager.with(getContext()).getSupportId()));
        list.add(Info.with(getString(R.string.app_version), AppVersionManager.getInstance(getContext()).getVersionInfo()));
    }

    protected void createLegalGroup(List list) {
        list.add(new SectionHeader(getString(R.string.legal)));
        list.add(new SettingsButton(getString(R.string.imprint), view -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.IMPRINT)));
        list.add(new SettingsButton(getString(R.string.terms_of_use), view -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.TERMS)));
    }

    /**
     * Builds a fresh list on every call and submits it whole; the diff then finds the changed
     * rows, which is how a developer toggle adds or removes a single button.
     */
    protected void createList() {
        List list = new ArrayList();

        createSettingsGroup(list);
        createHelpGroup(list);
        createLegalGroup(list);
        createPrivacyGroup(list);
        createInfoGroup(list);

        recyclerView.getAdapter().submitList(list);
    }

    protected void createPrivacyGroup(List list) {
        list.add(new SectionHeader(getString(R.string.privacy)));
        list.add(new SettingsButton(getString(R.string.profile_visitor_list), view -> Navigator.get().openProfileVisitorSettings(getTabFragmentManager())));
        list.add(new SettingsButton(getString(R.string.privacy_policy), view -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.PRIVACY)));
        // The consent entry opens the privacy manager through the hosting activity instead of
        // through tab navigation.
        list.add(new SettingsButton(getString(R.string.gdpr_consent), view -> ConsentManager.with(getSerenityActivity()).showPrivacyManager()));
    }

    protected void createSettingsGroup(List list) {
        SectionHeader sectionHeader = new SectionHeader(getString(R.string.settings));

        // OnBarrierClickListener wraps toggleDeveloperSettings with the threshold constant, and
        // setHasHiddenOnClickListener(true) marks the header's listener as hidden.
        sectionHeader.setOnClickListener(OnBarrierClickListener.with(BARRIER_FOR_DEV_SETTINGS, this::toggleDeveloperSettings));
        sectionHeader.setHasHiddenOnClickListener(true);

        list.add(sectionHeader);

        list.add(new SettingsButton(getString(R.string.theme_settings), view -> Navigator.get().openThemeSettings(getTabFragmentManager())));
        list.add(new SettingsButton(getString(R.string.edit_home), view -> Navigator.get().openHomeSettings(getTabFragmentManager())));

        // The ad-free entry is added only when Google Play services report SUCCESS; any other
        // result leaves it out.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS)
            list.add(new SettingsButton(getString(R.string.remove_ads), view -> Navigator.get().openAdFreeSettings(getTabFragmentManager())));

        // The developer entry follows the flag as read when the list is built, which
        // toggleDeveloperSettings flips just before rebuilding.
        if (developerManager.isDeveloperSettingsAvailable())
            list.add(new SettingsButton(getString(R.string.developer_settings), view -> Navigator.get().openDeveloperSettings(getTabFragmentManager())));
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Screen tracking reports the INFO category, an editorial creator and the fixed screen
        // name "Einstellungen".
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Einstellungen");
    }

    protected void initManagers() {
        developerManager = DeveloperManager.with(getContext());
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        recyclerView.with(new SettingsAdapter(this));

        // Top padding uses the normal space and bottom padding the larger one, both read in pixels
        // from dimension resources.
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.space);
        int largeSpaceSize = getResources().getDimensionPixelSize(R.dimen.large_space);

        recyclerView.setPaddingTop(spaceSize);
        recyclerView.setPaddingBottom(largeSpaceSize);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
            .setTitle(R.string.options)
            .hideSearchIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Combines the outer toolbar layout with the recycler list layout; onViewCreated later
        // finds both by id.
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
            .handlerLayouts()
            .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initToolbar();
        initRecyclerList();

        createList();
    }

    protected void toggleDeveloperSettings(View view) {
        // Flips the stored flag and rebuilds right away, so the developer settings button appears
        // or disappears at once.
        if (!developerManager.isDeveloperSettingsAvailable())
            developerManager.setIsDeveloperSettingsAvailable(true);
        else
            developerManager.setIsDeveloperSettingsAvailable(false);

        createList();
    }
}
