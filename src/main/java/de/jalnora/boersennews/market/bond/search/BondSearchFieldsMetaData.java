/*
 * Serializable holder for the three picker lists, built by BondSearchFieldItemBuilder as the
 * loader's model. The search fragment reads it through the getters and also directly through the
 * fields.
 */
package de.jalnora.boersennews.market.bond.search;

import java.io.Serializable;

public class BondSearchFieldsMetaData implements Serializable {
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

    public BondSearchFieldsMetaData(CountryList countries, CurrencyList currencies, TypeList types) {
        countryList = countries;
        currencyList = currencies;
        typeList = types;
    }
}
