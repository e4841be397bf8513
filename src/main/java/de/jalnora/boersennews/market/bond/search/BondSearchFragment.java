/*
 * Bond search form. A NetworkLoader fetches the search-field metadata, caches it under
 * "bondSearch", and turns it through buildModel into BondSearchFieldsMetaData. updateViews then
 * binds the text inputs and wires the country, currency and type pickers, the maturity date picker
 * and the search button. The pickers store display values in their TextViews. When the search
 * runs, those values are mapped back to keys, commas in the numbers become dots, the maturity is
 * reformatted, and a serialized request is passed to BondSearchResultActivity. The calendar field
 * is shared state between the date listener, the picker seed and the label.
 */
package de.jalnora.boersennews.market.bond.search;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.bond.search.result.BondSearchResultActivity;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.NetworkFragment;
import serenity.layout.view.dialog.SingleChoiceDialog;
import serenity.navigation.Navigator;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;

/**
 * The Class BondSearchFragment. This class is used for the search for bond details.
 */
public class BondSearchFragment extends NetworkFragment implements NetworkLoader.Callbacks, ModelBuilder {

    /**
     * Remembers the picked maturity. It starts at the current time and is written by the date
     * listener. It is read both to open the next picker on the last choice and to build the label.
     */
    Calendar calendar   = Calendar.getInstance();

    /**
     * Copies the picked day into calendar and then refreshes the label. monthOfYear is zero-based,
     * the same as Calendar.MONTH, so it is stored as it comes.
     */
    DatePickerDialog.OnDateSetListener  date         = new DatePickerDialog.OnDateSetListener() {
                                      @Override
                                      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                          calendar.set(Calendar.YEAR, year);
                                          calendar.set(Calendar.MONTH, monthOfYear);
                                          calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                          updateLabel();
                                      }
                                  };

    /**
     * These views are looked up in updateViews, so the click listeners that read them depend on
     * updateViews having run.
     */
    EditText             wkn;
    EditText             isin;
    EditText             yieldFrom;
    EditText             yieldUntil;
    EditText             couponFrom;
    EditText             couponUntil;
    EditText             issuer;
    TextView             country;
    TextView             currency;
    TextView             type;
    TextView             maturity;
    Button               searchButton;

    public static BondSearchFragment newInstance() {
        return new BondSearchFragment();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        // The fragment acts as both the callbacks and the model builder, so the raw response
        // reaches buildModel before updateViews.
        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setModelBuilder(this);
        loader.setRetainModel(true);
        // The cache key and lifetime come from getCacheKey and getCacheTime, so the field metadata
        // is reused across launches until it expires.
        loader.setCache(new SharedPreferenceCache(getActivity()), getCacheKey(), getCacheTime());
        return loader;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean refresh) {
        return new BoersennewsApi(getActivity()).createBondsSearchFieldsRequest();
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // The response must be JSON text. A parse failure throws out of buildModel. If the
        // response has no "fields" object, the three lists in the metadata stay null.
        return new BondSearchFieldItemBuilder().buildLists(new JSONObject((String) data));
    }

    @Override
    protected void updateViews() {
        // The loaded model is the BondSearchFieldsMetaData returned by buildModel.
        BondSearchFieldsMetaData metaData = (BondSearchFieldsMetaData) getLoadedModel();
        wkn = (EditText) getView().findViewById(R.id.searchWknEditText);
        isin = (EditText) getView().findViewById(R.id.searchIsinEditText);
        yieldFrom = (EditText) getView().findViewById(R.id.searchYieldFromEditText);
        yieldUntil = (EditText) getView().findViewById(R.id.searchYieldUntilEditText);
        couponFrom = (EditText) getView().findViewById(R.id.searchCouponFromEditText);
        couponUntil = (EditText) getView().findViewById(R.id.searchCouponUntilEditText);
        issuer = (EditText) getView().findViewById(R.id.searchIssuerEditText);
        // The maturity view must be bound here before any date is set, because updateLabel writes
        // to it.
        maturitySetUp();
        createCountrySpinner(metaData);
        createCurrencySpinner(metaData);
        createTypeSpinner(metaData);
        createSearchButton(metaData);
    }

    /**
     * Creates the spinner where you can choose the country for search.
     * 
     * @param data
     *            the data
     */
    protected void createCountrySpinner(final BondSearchFieldsMetaData data) {
        country = (TextView) getView().findViewById(R.id.searchCountry);
        country.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is read from the captured metadata at click time, so each tap opens a
                // new dialog over the same entries.
                createSingleChoiceDialog(country, data.getCountryList(), getString(R.string.country));
            }
        });
    }

    /**
     * Creates the spinner where you can choose the currency for search.
     * 
     * @param data
     *            the data
     */
    protected void createCurrencySpinner(final BondSearchFieldsMetaData data) {
        currency = (TextView) getView().findViewById(R.id.searchCurrency);
        currency.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createSingleChoiceDialog(currency, data.getCurrencyList(), getString(R.string.currency));
            }
        });
    }

    /**
     * Creates the spinner where you can choose the type for search.
     * 
     * @param data
     *            the data
     */
    protected void createTypeSpinner(final BondSearchFieldsMetaData data) {
        type = (TextView) getView().findViewById(R.id.searchType);
        type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createSingleChoiceDialog(type, data.getTypeList(), getString(R.string.type));
            }
        });
    }

    /**
     * Shows the display values of a key/value list. The row that was tapped indexes dataList
     * directly, which works because getValueList keeps the order. The view gets the value, not the
     * key; the key is looked up only at search time.
     */
    protected void createSingleChoiceDialog(final TextView textView, final ArrayList dataList, String title) {
        SingleChoiceDialog dialog = SingleChoiceDialog.create(title);

        ArrayList<String> valueList = getValueList(dataList);
        // The view's current text preselects the matching row, so reopening a picker highlights
        // the last choice.
        dialog.setItems(valueList, getSelectedPosition(valueList, (String) textView.getText()), new SingleChoiceDialog.OnClickListener() {

            @Override
            public void onClick(int position) {
                KeyValueInterface selectedItem = (KeyValueInterface) dataList.get(position);
                textView.setText(selectedItem.getValue());
            }

        });
        dialog.show(getActivity());
    }

    /**
     * Maturity setup.
     */
    private void maturitySetUp() {
        final Context context = getActivity();
        maturity = (TextView) getView().findViewById(R.id.searchMaturityEditText);
        // The touch handler consumes every event, so the field never takes focus or opens a
        // keyboard. The date can only be entered through the dialog.
        maturity.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the dialog, so one touch opens one picker and not one per
                // move or up event.
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                    // The picker is seeded from calendar, so it opens on today or on the last
                    // picked date.
                    new DatePickerDialog(context, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                                    .get(Calendar.DAY_OF_MONTH)).show();
                }
                return true;
            }
        });
    }

    /**
     * Update label.
     */
    private void updateLabel() {
        // This pattern must match the one getDateForApi parses, or reading the label back fails.
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.GERMAN);

        maturity.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Return Date in specified format. Example yyyy-MM-dd
     * 
     * @return Date in desired format
     */
    private String getDateForApi() {
        // Returns null when the field is empty or cannot be parsed, so the request is built
        // without a maturity.
        String convertedDate = null;
        Date fromDate = null;

        try {
            // The entered date is day.month.year
            if (!maturity.getText().toString().equals("")) {
                // Parses the label text in the same day.month.year pattern that updateLabel
                // writes.
                fromDate = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).parse(maturity.getText().toString());
            }
        } catch (Exception e) {
            // A parse error is reported and not thrown, so the search still runs.
            ErrorHandler.getInstance().onException(getActivity(), e);
        }

        // Reorders the parsed date to year-month-day for the API. Both patterns are numeric only,
        // so the two locales give the same digits.
        SimpleDateFormat dateformatJava = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        if (fromDate != null) {
            convertedDate = dateformatJava.format(fromDate);
        }

        return convertedDate;
    }

    /**
     * Creates the search button. This button is used to send a request with all the selected search entries to the API.
     * 
     * @param data
     *            the data
     */
    protected void createSearchButton(final BondSearchFieldsMetaData data) {
        // The listener reads all inputs at click time, so edits made after setup are included.
        searchButton = (Button) getView().findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BondSearchResultActivity.class);
                // The type, currency and country texts are mapped back to keys. The "beliebig"
                // placeholder and any unmatched text both give an empty key. Yield and coupon
                // bounds have commas turned into dots.
                NetworkRequest request = new BoersennewsApi(getActivity()).createBondsSearchRequest(wkn.getText().toString(),
                                isin.getText().toString(), issuer.getText().toString(), getKeyForValue(data.typeList, type.getText().toString()),
                                getKeyForValue(data.currencyList, currency.getText().toString()),
                                getKeyForValue(data.countryList, country.getText().toString()), getValuesForApi(yieldFrom.getText().toString()),
                                getValuesForApi(yieldUntil.getText().toString()), getValuesForApi(couponFrom.getText().toString()),
                                getValuesForApi(couponUntil.getText().toString()), getDateForApi());
                // The request is prepared before it is put into the Bundle as a Serializable under
                // "request".
                request.prepareSerialization();
                Bundle arguments = new Bundle();
                arguments.putSerializable("request", request);
                intent.putExtras(arguments);
                Navigator navigator = new Navigator();
                navigator.navigateForward(getActivity(), intent, false);
            }
        });
    }

    /**
     * Gets the value list.
     * 
     * @param list
     *            the list
     * @return the value list
     */
    protected ArrayList<String> getValueList(ArrayList list) {
        // Keeps the list order, so index i of the result belongs to entry i of the input.
        ArrayList<String> valueList = new ArrayList<String>();
        for (KeyValueInterface entry : (ArrayList<KeyValueInterface>) list) {
            valueList.add(entry.getValue());
        }
        return valueList;
    }

    /**
     * Gets the position of the selected entry.
     * 
     * @param valueList
     *            List of values included in the spinner
     * @param selectedValue
     *            Value of the last selected entry
     * @return Position of the selected entry in the spinner list
     */
    protected int getSelectedPosition(ArrayList valueList, String selectedValue) {
        // Without a text the first row is used. A text that is not in the list gives -1 from
        // indexOf. For example, values ["beliebig", "A", "B"] with "B" give 2.
        if (selectedValue == null) {
            return 0;
        } else {
            return valueList.indexOf(selectedValue);
        }
    }

    /**
     * Returns the key for a given value.
     * 
     * @param list
     *            List which the entry belongs to
     * @param value
     *            Value of the entry
     * @return Key for the value
     */
    protected String getKeyForValue(ArrayList list, String value) {
        // Linear search. With duplicate values the first entry wins.
        for (KeyValueInterface entry : (ArrayList<KeyValueInterface>) list) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        // No match, for example an untouched picker, returns an empty key, the same key the
        // placeholder has.
        return "";
    }

    /**
     * Changes the formatting of the entered values to match the input for the API.
     * 
     * @param javaValue
     *            Value with ',' as a separator
     * @return Formatted value with '.' as a separator
     */
    protected String getValuesForApi(String javaValue) {
        // Turns a German decimal comma into a dot, for example "3,5" becomes "3.5". Every comma is
        // replaced.
        if (javaValue.contains(",")) {
            return javaValue.replace(",", ".");
        }
        return javaValue;
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    public String getCacheKey() {
        return "bondSearch";
    }

    public int getCacheTime() {
        // 7 × 24 × 3600 = 604800 seconds.
        return 604800; // one week
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public void trackView() {
        // Reports this screen under the name from the tracking string resource, with "User" as the
        // second value.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), this.getString(R.string.tracking_bonds_search), "User");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.bond_search_layout;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment;
    }

    @Override
    protected boolean showInfoMessages() {
        return false;
    }
}
