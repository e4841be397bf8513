package de.jalnora.boersennews.market.bond.search;

import java.util.HashMap;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

/**
 * Parses the search field options from JSON into three lists, each headed by a "beliebig" entry
 * with an empty key.
 */
public class BondSearchFieldItemBuilder {
    CountryList countryList;
    CurrencyList currencyList;
    TypeList typeList;

    public CountryList getCountryList() {
        return countryList;
    }

    public CurrencyList getCurrencyList() {
        return currencyList;
    }

    public TypeList getTypeList() {
        return typeList;
    }

    /**
     * Builds the lists.
     * 
     * @param json
     *            the json
     * @return the search fields meta data
     */
    protected BondSearchFieldsMetaData buildLists(JSONObject json) {
        // Without a "fields" object no list is built and the metadata holds three null lists.
        JSONObject fieldsJson = json.optJSONObject("fields");
        if (fieldsJson != null) {
            buildCurrencies(fieldsJson.optJSONObject("currencies"));
            buildCountries(fieldsJson.optJSONObject("countries"));
            buildTypes(fieldsJson.optJSONObject("types"));
        }
        return new BondSearchFieldsMetaData(getCountryList(), getCurrencyList(), getTypeList());
    }

    /**
     * Builds the currencies.
     * 
     * @param json
     *            the json
     */
    private void buildCurrencies(JSONObject json) {
        currencyList = new CurrencyList();
        // The placeholder has an empty key so that choosing it sends an empty filter value to the
        // search request.
        CurrencyItem placeholderItem = new CurrencyItem("", "beliebig");
        currencyList.add(placeholderItem);
        addObjectsToList(currencyList, json);
    }

    /**
     * Builds the countries.
     * 
     * @param json
     *            the json
     */
    private void buildCountries(JSONObject json) {
        countryList = new CountryList();
        CountryItem item = new CountryItem("", "beliebig");
        countryList.add(item);
        addObjectsToList(countryList, json);
    }

    /**
     * Builds the types.
     * 
     * @param json
     *            the json
     */
    private void buildTypes(JSONObject json) {
        typeList = new TypeList();
        TypeItem item = new TypeItem("", "beliebig");
        typeList.add(item);
        addObjectsToList(typeList, json);
    }

    /**
     * Add objects to list.
     * 
     * @param list
     *            the list to add the entries to
     * @param json
     *            the json
     */
    private void addObjectsToList(Addable list, JSONObject json) {
        // Iteration follows this HashMap's key order, so entries after the placeholder are not
        // ordered by the sorted values.
        HashMap<String, String> sortedJsonObject = JsonConverter.sortValues(json);

        for (String i : sortedJsonObject.keySet()) {
            list.addItem(i, sortedJsonObject.get(i));
        }
    }
}
