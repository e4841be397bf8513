/*
 * Bond data model that Moshi fills on top of the shared Instrument fields, with null-safe volume
 * fields and a renamed date key. Two display flags, hasBestSales and isNewEmission, are set by the
 * bond list when it sorts bonds into sections.
 */
package de.jalnora.boersennews.market.bond;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class Bond extends Instrument {

  /**
   * BondListFragment.addBondList overwrites this flag according to the section a bond is placed
   * in.
   */
  boolean hasBestSales;

  /**
   * A null JSON value becomes 0 instead of causing a failure. The value is read from the
   * "volume4w" key rather than from the field name.
   */
  @FallbackOnNull(fallbackLong = 0)
  @Json(name = "volume4w")
  long salesVolume;

  @Json(name = "emissionDatetime")
  String emissionDate;

  @FallbackOnNull(fallbackLong = 0)
  long emissionVolume;

  boolean isNewEmission;

  public String getEmissionDate() {
    return emissionDate;
  }

  public long getEmissionVolume() {
    return emissionVolume;
  }

  public long getSalesVolume() {
    return salesVolume;
  }

  public boolean hasBestSales() {
    return hasBestSales;
  }

  /**
   * Combines Instrument's hash with every bond field, including both display flags, so setting a
   * flag changes the hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), salesVolume, emissionDate, emissionVolume, hasBestSales, isNewEmission);
  }

  public boolean isNewEmission() {
    return isNewEmission;
  }

  public void setEmissionDate(String emissionDate) {
    this.emissionDate = emissionDate;
  }

  public void setEmissionVolume(long emissionVolume) {
    this.emissionVolume = emissionVolume;
  }

  public void setHasBestSales(boolean hasBestSales) {
    this.hasBestSales = hasBestSales;
  }

  public void setNewEmission(boolean newEmission) {
    isNewEmission = newEmission;
  }

  public void setSalesVolume(long salesVolume) {
    this.salesVolume = salesVolume;
  }
}
