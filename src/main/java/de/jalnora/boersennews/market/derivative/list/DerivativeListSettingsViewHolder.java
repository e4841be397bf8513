/*
 * Binds a DerivativeListSettings object to four selectors (type, subtype, number and sort columns)
 * and writes user changes back. Each bind step removes the selector's listener, sets the value and
 * then re-attaches the listener, so programmatic updates do not fire a change. A change reads all
 * four selectors into the fragment's settings and rebinds, because labels depend on the type. It
 * then hands the settings to the fragment to reload. Listeners are attached while the view is
 * attached and removed when it is detached.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.selector.NumberSelector;
import de.jalnora.boersennews.view.selector.ThreeColumnsSelector;
import de.jalnora.boersennews.view.selector.ThreeOptionsSelector;
import de.jalnora.boersennews.view.selector.TwoOptionsSelector;

public class DerivativeListSettingsViewHolder extends RecyclerView.ViewHolder<DerivativeListSettings> {

    public static final int VIEW_TYPE = 50100;

    ThreeOptionsSelector typeSelector;
    TwoOptionsSelector subtypeSelector;
    TextView numberLabelView;
    NumberSelector numberSelector;
    ThreeColumnsSelector columnsSelector;
    public DerivativeListSettingsViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        typeSelector = view.findViewById(R.id.type_selector);
        subtypeSelector = view.findViewById(R.id.subtype_selector);
        numberLabelView = view.findViewById(R.id.number_label);
        numberSelector = view.findViewById(R.id.number_selector);
        columnsSelector = view.findViewById(R.id.columns_selector);
    }

    protected void bindColumnsSelector(DerivativeListSettings settings) {
        columnsSelector.setColumn1Label(settings.getColumn1Label(getContext()));
        columnsSelector.setColumn2Label(settings.getColumn2Label(getContext()));
        columnsSelector.setColumn3Label(settings.getColumn3Label(getContext()));
        // Listener removed while the sort direction is set, so binding does not call
        // onSelectorChanged and start a reload.
        columnsSelector.setOnChangedListener(null);
        columnsSelector.setSortDirection(settings.getSortDirection());
        columnsSelector.setOnChangedListener(this::onSelectorChanged);

    }

    protected void bindNumberSelector(DerivativeListSettings settings) {
        numberLabelView.setText(settings.getNumberLabel(getContext()));
        numberSelector.setOnChangedListener(null);
        numberSelector.setNumber(settings.getNumber());
        // The suffix is null for warrants, so their number is shown without "x".
        numberSelector.setSuffix(settings.getNumberSuffix());
        numberSelector.setOnChangedListener(this::onSelectorChanged);
    }

    protected void bindSubtypeSelector(DerivativeListSettings settings) {
        subtypeSelector.setOption1Label(settings.getSubtype1Label(getContext()));
        subtypeSelector.setOption2Label(settings.getSubtype2Label(getContext()));
        // Listener removed while the position is set, so binding does not count as a user change.
        subtypeSelector.setOnChangedListener(null);
        subtypeSelector.setPosition(settings.getSubtypePosition());
        subtypeSelector.setOnChangedListener(this::onSelectorChanged);
    }

    /**
     * get all labels and initialize the settings selector
     *
     * @param settings current settings
     */
    protected void bindTypeSelector(DerivativeListSettings settings) {
        // Type labels are fixed strings; the other selectors take their labels from the settings.
        typeSelector.setOption1Label(getString(R.string.knockouts_option));
        typeSelector.setOption2Label(getString(R.string.factor_option));
        typeSelector.setOption3Label(getString(R.string.warrants_option));
        typeSelector.setOnChangedListener(null);
        typeSelector.setPosition(settings.getTypePosition());
        // The type selector is wired to onTypeChanged rather than onSelectorChanged, so a type
        // change is also tracked.
        typeSelector.setOnChangedListener(this::onTypeChanged);
    }

    /**
     * refresh the fragment with new settings
     */
    protected void onSelectorChanged() {
        // Changes are ignored unless the holder sits in a DerivativeListFragment.
        if (getFragment() instanceof DerivativeListFragment) {
            DerivativeListFragment fragment = (DerivativeListFragment)getFragment();
            DerivativeListSettings settings = fragment.getSettings();
            // All four selectors are read, not only the changed one, so the settings always match
            // the whole UI.
            settings.setTypePosition(typeSelector.getPosition());
            settings.setSubtypePosition(subtypeSelector.getPosition());
            settings.setNumber(numberSelector.getNumber());
            settings.setSortDirection(columnsSelector.getSortDirection());
            // Rebinds before reloading because labels depend on the type. For example, switching
            // to warrants relabels the subtype options to call and put and drops the "x" suffix.
            bind(settings);
            fragment.updateSettings(settings);
        }
    }

    protected void onTypeChanged() {
        // The new settings are applied first; tracking runs only after.
        onSelectorChanged();
        if (getFragment() instanceof DerivativeListFragment) {
            ((DerivativeListFragment)getFragment()).trackCertificateType();
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Restores the same listeners that the bind steps install, with type again routed to
        // onTypeChanged.
        typeSelector.setOnChangedListener(this::onTypeChanged);
        subtypeSelector.setOnChangedListener(this::onSelectorChanged);
        numberSelector.setOnChangedListener(this::onSelectorChanged);
        columnsSelector.setOnChangedListener(this::onSelectorChanged);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // Removes every listener, so a detached row cannot change the fragment's settings.
        typeSelector.setOnChangedListener(null);
        subtypeSelector.setOnChangedListener(null);
        numberSelector.setOnChangedListener(null);
        columnsSelector.setOnChangedListener(null);
    }

    @Override
    public void bind(DerivativeListSettings settings) {
        bindTypeSelector(settings);
        bindSubtypeSelector(settings);
        bindNumberSelector(settings);
        bindColumnsSelector(settings);
    }
}
