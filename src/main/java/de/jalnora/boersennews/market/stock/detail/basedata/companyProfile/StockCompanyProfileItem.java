/*
 * Holds a parsed company profile: a title, four title/value lists and one market capitalization
 * item, filled by StockCompanyProfileItemBuilder and shown by StockCompanyProfileViewFactory. The
 * lists start out empty so the builder can add to them without a null check, while the
 * capitalization item stays null until the input carries one.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.companyProfile;

import java.io.Serializable;

import serenity.data.KeyValueList;

public class StockCompanyProfileItem implements Serializable {

    public String title;
    /**
     * Each list holds the entries the builder adds for its JSON key; the view reads only the value
     * at index 0 of each.
     */
    public KeyValueList shortDescriptionList = new KeyValueList();
    public KeyValueList fullDescriptionList = new KeyValueList();
    public KeyValueList branchList = new KeyValueList();
    /**
     * Null when the input had no marketCapitalization object; the view then shows its empty-number
     * text instead of formatting a value.
     */
    public StockMarketCapitalizationItem marketCapitalization;
    public KeyValueList numberOfSharesList = new KeyValueList();

    public KeyValueList getFullDescriptionList() {
        return fullDescriptionList;
    }


    public void setFullDescriptionList(KeyValueList fullDescriptionList) {
        this.fullDescriptionList = fullDescriptionList;
    }


    public KeyValueList getBranchList() {
        return branchList;
    }


    public void setBranchList(KeyValueList branchList) {
        this.branchList = branchList;
    }

    public StockMarketCapitalizationItem getMarketCapitalization() {
        return marketCapitalization;
    }


    public void setMarketCapitalization(
            StockMarketCapitalizationItem marketCapitalization) {
        this.marketCapitalization = marketCapitalization;
    }


    public KeyValueList getNumberOfSharesList() {
        return numberOfSharesList;
    }


    public void setNumberOfSharesList(KeyValueList numberOfSharesList) {
        this.numberOfSharesList = numberOfSharesList;
    }


    public KeyValueList getShortDescriptionList() {
        return shortDescriptionList;
    }


    public void setShortDescriptionList(KeyValueList shortDescriptionList) {
        this.shortDescriptionList = shortDescriptionList;
    }

    public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	
}
