/*
 * Keeps the alert screen's state across configuration changes. createWithArguments reads the
 * instrument id, type and absolute market place and builds the settings live data, and the two
 * market-place setters record the user's picks and mark the state as changed.
 */
package de.jalnora.boersennews.market.alert;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.UserLiveData;

public class AlertViewModel extends ViewModel implements BundledArguments {

    int instrumentId;
    Instrument.Type instrumentType;
    int selectedMarketPlaceIdAbs;
    /**
     * Not taken from the arguments; it stays 0 until setSelectedMarketPlaceIdRel is called.
     */
    int selectedMarketPlaceIdRel;
    AlertLiveData alertLiveData;

    /**
     * Set by either setter even when the new id equals the old one, and never reset here.
     */
    boolean isChanged;

    @Override
    public void createWithArguments(Bundle arguments) {
        this.instrumentId = arguments.getInt("instrumentId");
        this.selectedMarketPlaceIdAbs = arguments.getInt("marketPlaceIdAbs");
        this.instrumentType = (Instrument.Type) arguments.getSerializable("instrumentType");
        this.alertLiveData = new AlertLiveData(instrumentId);
    }

    public AlertLiveData getAlertLiveData() {
        return alertLiveData;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public Instrument.Type getInstrumentType() {
        return instrumentType;
    }

    public int getSelectedMarketPlaceIdAbs() {
        return selectedMarketPlaceIdAbs;
    }

    public int getSelectedMarketPlaceIdRel() {
        return selectedMarketPlaceIdRel;
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setSelectedMarketPlaceIdAbs(int marketPlaceIdAbsSelected) {
        this.selectedMarketPlaceIdAbs = marketPlaceIdAbsSelected;
        this.isChanged = true;
    }

    public void setSelectedMarketPlaceIdRel(int marketPlaceIdRelSelected) {
        this.selectedMarketPlaceIdRel = marketPlaceIdRelSelected;
        this.isChanged = true;
    }

}
