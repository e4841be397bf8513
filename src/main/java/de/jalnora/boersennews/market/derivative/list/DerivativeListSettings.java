/*
 * Serializable holder of the user's derivative filter choices: ISIN, type, subtype, leverage or
 * factor number, and sort direction. Type, subtype and sort are 1-based selector positions.
 * getCall maps them to the API's strings for each page request, and the label getters map them to
 * text for columns and options. Being Serializable lets the settings travel in an argument bundle.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.Api;

import java.util.Objects;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

/**
 * settings for Derivative endpoint call
 */
public class DerivativeListSettings implements Serializable {

    /**
     * instrument isin
     */
    String isin;

    /**
     * selection position for derivative type (1=knockout, 2=factor, 3=warrant)
     */
    int typePosition;

    /**
     * selection position for derivative subtype (1=long, 2=short)
     */
    int subtypePosition;

    /**
     * selected number, shown to the user as leverage or factor
     */
    int number;

    /**
     * sort ascending (1) or descending (2)
     */
    int sortDirection;

    /**
     * initialize settings for a certain isin
     *
     * @param isin instrument isin
     * @return settings
     */
    public static DerivativeListSettings createDefault(String isin) {
        // Defaults are position 1 everywhere: knockouts, long, number 1, ascending.
        DerivativeListSettings settings = new DerivativeListSettings();
        settings.setIsin(isin);
        settings.setTypePosition(1);
        settings.setSubtypePosition(1);
        settings.setNumber(1);
        settings.setSortDirection(1);
        return settings;
    }

    /**
     * build derivative api call with current settings and paging
     *
     * @param pageNumber page number
     * @return call
     */
    public Call<List<DerivativeItem>> getCall(int pageNumber) {
        // Only 1 and 2 are matched; any other type value falls back to "warrants", e.g. 3 or 0. In
        // the same way subtype 1 gives "long" and anything else "short", and sort 1 gives "ASC"
        // and anything else "DESC".
        String type = this.typePosition == 1 ? "knockouts" : this.typePosition == 2 ? "certificates" : "warrants";
        String subtype = this.subtypePosition == 1 ? "long" : "short";
        String sort = this.sortDirection == 1 ? "ASC" : "DESC";
        // The page number is passed through unchanged; the other arguments come from the current
        // fields.
        return Api.boersennewsCacheable.fetchDerivativeList(
                this.isin,
                type,
                subtype,
                this.number,
                sort,
                pageNumber
        );
    }

    public String getColumn1Label(Context context) {
        return getNumberLabel(context);
    }

    public String getColumn2Label(Context context) {
        // An out-of-range type shows the unknown label here, while getCall treats the same value
        // as warrants.
        switch (this.typePosition) {
            case 1: return context.getString(R.string.knockout_column);
            case 2: return context.getString(R.string.ratio_column);
            case 3: return context.getString(R.string.baseprice_column);
            default: return context.getString(R.string.unknown);
        }
    }

    public String getColumn3Label(Context context) {
        return context.getString(R.string.maturity_column);
    }

    public String getIsin() {
        return isin;
    }

    public int getNumber() {
        return number;
    }

    public String getNumberLabel(Context context) {
        // Only the factor type (2) is labelled as factor; knockouts and warrants show the leverage
        // label.
        return this.typePosition == 2 ? context.getString(R.string.factor) : context.getString(R.string.leverage);
    }

    public String getNumberSuffix() {
        // Warrants (type 3) get no suffix, so their number is shown without "x".
        return this.typePosition == 3 ? null : "x";
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public String getSubtype1Label(Context context) {
        // For warrants the options read call and put, but getCall still sends "long" or "short"
        // for positions 1 and 2.
        return this.typePosition == 3 ? context.getString(R.string.call_option) : context.getString(R.string.long_option);
    }

    public String getSubtype2Label(Context context) {
        return this.typePosition == 3 ? context.getString(R.string.put_option) : context.getString(R.string.short_option);
    }

    public int getSubtypePosition() {
        return subtypePosition;
    }

    public int getTypePosition() {
        return typePosition;
    }

    @Override
    public int hashCode() {
        // Combines all five fields, so changing any filter changes the hash.
        return Objects.hash(
                isin,
                typePosition,
                subtypePosition,
                number,
                sortDirection
        );
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSubtypePosition(int subtypePosition) {
        this.subtypePosition = subtypePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }
}
