/*
 * Holds the three bond lists of the overview response. Each getter replaces a missing list with a
 * new empty one, so callers can iterate without null checks.
 */
package de.jalnora.boersennews.market.bond;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class BondOverview {

  List<Bond> bestSales;
  List<Bond> newEmission;
  List<Bond> drawingEmission;

  /**
   * The empty list is not stored, so adding to it does not change this overview.
   */
  public List<Bond> getBestSales() {
    return bestSales == null ? new ArrayList<>() : bestSales;
  }

  public List<Bond> getDrawingEmission() {
    return drawingEmission == null ? new ArrayList<>() : drawingEmission;
  }

  public List<Bond> getNewEmission() {
    return newEmission == null ? new ArrayList<>() : newEmission;
  }

  @Override
  public int hashCode() {
    return Objects.hash(bestSales, newEmission, drawingEmission);
  }

  public void setBestSales(List<Bond> bestSales) {
    this.bestSales = bestSales;
  }

  public void setDrawingEmission(List<Bond> drawingEmission) {
    this.drawingEmission = drawingEmission;
  }

  public void setNewEmission(List<Bond> newEmission) {
    this.newEmission = newEmission;
  }
}
