/*
 * Displays one legal text chosen by the Legal.Type stored in the arguments. onCreate obtains a
 * LegalViewModel built from those arguments. onViewCreated observes its LegalLiveData, hooks the
 * shared load handling to it, and sets up the toolbar and text view. Each loaded Legal sets the
 * toolbar title and renders its HTML text, and tapped links open in a Chrome custom tab. The
 * screen name reported for tracking is derived from the same type.
 */
package de.jalnora.boersennews.legal;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class LegalFragment extends SerenityFragment implements TrackableScreen {

    LegalViewModel viewModel;

    Toolbar toolbar;
    TextView textView;

    public static LegalFragment newInstance(Legal.Type type) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("type", type);

        LegalFragment fragment = new LegalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, getScreenName());
    }

    /**
     * Maps the type to a fixed tracking name; any type other than the three listed falls to
     * "Nutzungsbedingungen".
     */
    protected String getScreenName() {
        Legal.Type type = (Legal.Type) getArguments().getSerializable("type");
        switch (type) {
            case PRIVACY: {
                return "Datenschutzerklärung";
            }
            case TRADING_TIP_TERMS: {
                return "Datenschutzerklärung TA";
            }
            case IMPRINT: {
                return "Impressum";
            }
            default: {
                return "Nutzungsbedingungen";
            }
        }
    }

    protected void initObservers() {
        // LiveData delivers only while the view lifecycle is at least started, so onLegalChanged
        // cannot run before initToolbar and initViews below have set toolbar and textView.
        viewModel.getLegalLiveData().observe(getViewLifecycleOwner(), this::onLegalChanged);
        LoadHandling.forFragment(this, viewModel.getLegalLiveData());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).hideSearchIcon();
    }

    protected void initViews() {
        textView = getView().findViewById(R.id.text_view);
        // Routes link taps in the rendered HTML to onLinkClicked instead of the default handling.
        textView.setMovementMethod(LinkHandler.with(this::onLinkClicked));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory gets the arguments so the view model can read the "type" entry; the provider
        // keeps the same view model across configuration changes.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(LegalViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.legal_fragment)
            .scrollable()
            .handlerLayouts()
            .get();
    }

    protected void onLegalChanged(Legal legal) {
        // A null value leaves the current title and text in place.
        if (legal != null) {
            toolbar.setTitle(legal.getTitle());
            textView.setText(Html.fromHtml(legal.getText()));
        }
    }

    protected void onLinkClicked(String url) {
        BrowserManager.get().openChromeCustomTab(getContext(), url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initObservers();
        initToolbar();
        initViews();
    }
}
