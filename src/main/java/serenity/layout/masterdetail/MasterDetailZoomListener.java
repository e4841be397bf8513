/*
 * Receives the new and previous master and detail frame weights when an animated zoom starts and
 * when it ends.
 */
package serenity.layout.masterdetail;

public interface MasterDetailZoomListener {

    void onZoomStart(float masterWeight, float detailWeight, float prevMasterWeight, float prevDetailWeight);

    void onZoomEnd(float masterWeight, float detailWeight, float prevMasterWeight, float prevDetailWeight);
}
