/*
 * Holds one bond's key figures as Moshi decodes them from JSON; BondKeyDataFragment reads them
 * through the getters and shows them as rows. @Json maps fields to JSON keys whose spelling
 * differs from the field names. @FallbackOnNull turns a null number into 0 instead of failing the
 * decode. The date, period and type fields are raw strings with no fallback, so they stay null
 * when absent, and the fragment parses the date strings only when it displays them.
 */
package de.jalnora.boersennews.market.bond.keydata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class BondKeyData {

    /**
     * A null accrued interest decodes to 0.0.
     */
    @FallbackOnNull(fallbackDouble = 0)
    double accruedInterest;
    /**
     * The int fallback makes a null day count 0 days.
     */
    @FallbackOnNull(fallbackInt = 0)
    int accruedInterestDays;
    /**
     * Filled from the JSON key basePointValue.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "basePointValue")
    double basisPoint;

    @FallbackOnNull(fallbackDouble = 0)
    double convexity;
    @FallbackOnNull(fallbackDouble = 0)
    double coupon;
    /**
     * Filled from the JSON key coupondLastDate, spelled exactly as in the JSON; renaming the key
     * breaks the mapping and leaves the field null.
     */
    @Json(name = "coupondLastDate")
    String couponLastDate;
    /**
     * Filled from the JSON key dateNextCoupon as a raw date string.
     */
    @Json(name = "dateNextCoupon")
    String couponNextDate;
    /**
     * Filled from the JSON key periodName.
     */
    @Json(name = "periodName")
    String couponPeriod;
    String couponType;
    @FallbackOnNull(fallbackDouble = 0)
    double currentYield;

    /**
     * Filled from the JSON key coupondInterestRunningDate, which must match the JSON spelling
     * exactly.
     */
    @Json(name = "coupondInterestRunningDate")
    String interestCommencementDate;
    @FallbackOnNull(fallbackDouble= 0)
    double interestElasticity;

    @FallbackOnNull(fallbackDouble = 0)
    double macaulayDuration;
    @FallbackOnNull(fallbackDouble = 0)
    double maturityYield;
    /**
     * Filled from the JSON key modifyDuration.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "modifyDuration")
    double modifiedDuration;

    public double getAccruedInterest() {
        return accruedInterest;
    }

    public int getAccruedInterestDays() {
        return accruedInterestDays;
    }

    public double getBasisPoint() {
        return basisPoint;
    }

    public double getConvexity() {
        return convexity;
    }

    public double getCoupon() {
        return coupon;
    }

    public String getCouponLastDate() {
        return couponLastDate;
    }

    public String getCouponNextDate() {
        return couponNextDate;
    }

    public String getCouponPeriod() {
        return couponPeriod;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getCurrentYield() {
        return currentYield;
    }

    public String getInterestCommencementDate() {
        return interestCommencementDate;
    }

    public double getInterestElasticity() {
        return interestElasticity;
    }

    public double getMacaulayDuration() {
        return macaulayDuration;
    }

    public double getMaturityYield() {
        return maturityYield;
    }

    public double getModifiedDuration() {
        return modifiedDuration;
    }

    /**
     * Combines all fifteen fields through Objects.hash. A change to any one of them changes the
     * hash, and null string fields are accepted.
     */
    @Override
    public int hashCode() {
        return Objects.hash(maturityYield, currentYield, accruedInterest, accruedInterestDays,
                macaulayDuration, modifiedDuration, convexity, basisPoint, interestElasticity,
                coupon, couponType, couponNextDate, couponLastDate, couponPeriod,
                interestCommencementDate);
    }

    public void setAccruedInterest(double accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public void setAccruedInterestDays(int accruedInterestDays) {
        this.accruedInterestDays = accruedInterestDays;
    }

    public void setBasisPoint(double basisPoint) {
        this.basisPoint = basisPoint;
    }

    public void setConvexity(double convexity) {
        this.convexity = convexity;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setCouponLastDate(String couponLastDate) {
        this.couponLastDate = couponLastDate;
    }

    public void setCouponNextDate(String couponNextDate) {
        this.couponNextDate = couponNextDate;
    }

    public void setCouponPeriod(String couponPeriod) {
        this.couponPeriod = couponPeriod;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCurrentYield(double currentYield) {
        this.currentYield = currentYield;
    }

    public void setInterestCommencementDate(String interestCommencementDate) {
        this.interestCommencementDate = interestCommencementDate;
    }

    public void setInterestElasticity(double interestElasticity) {
        this.interestElasticity = interestElasticity;
    }

    public void setMacaulayDuration(double macaulayDuration) {
        this.macaulayDuration = macaulayDuration;
    }

    public void setMaturityYield(double maturityYield) {
        this.maturityYield = maturityYield;
    }

    public void setModifiedDuration(double modifiedDuration) {
        this.modifiedDuration = modifiedDuration;
    }

}
