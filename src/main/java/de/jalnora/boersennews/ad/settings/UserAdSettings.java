/*
 * Holds four per-user booleans from the backend that mark which kinds of ads the user is exempt
 * from; AdSettingsManager ORs each one into its matching check. UserAdSettings$$Parcelable reads
 * and writes these fields directly, so they must stay accessible within this package, and renaming
 * one requires changing that class too.
 */
package de.jalnora.boersennews.ad.settings;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * This class represents user-specific settings as sent by the backend.
 */
@Parcel
public class UserAdSettings {
    boolean isDianomiAdFree;
    boolean isAdPushFree;
    boolean isCPCAdFree;
    boolean isIRAdFree;

    @Override
    public int hashCode() {
        return Objects.hash(
                isAdPushFree,
                isDianomiAdFree,
                isCPCAdFree,
                isIRAdFree
        );
    }

    public boolean isAdPushFree() {
        return isAdPushFree;
    }

    public boolean isCPCAdFree() {
        return isCPCAdFree;
    }

    public boolean isDianomiAdFree() {
        return isDianomiAdFree;
    }

    public boolean isIRAdFree() {
        return isIRAdFree;
    }

    public void setAdPushFree(boolean isAdPushFree) {
        this.isAdPushFree = isAdPushFree;
    }

    public void setCPCAdFree(boolean isCPCAdFree) {
        this.isCPCAdFree = isCPCAdFree;
    }

    public void setDianomiAdFree(boolean isDianomiAdFree) {
        this.isDianomiAdFree = isDianomiAdFree;
    }

    public void setIRAdFree(boolean isIRAdFree) {
        this.isIRAdFree = isIRAdFree;
    }
}
