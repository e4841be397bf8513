/*
 * Holds the store product IDs for the ad-free and trading-tip subscriptions, each in a current and
 * an older variant. It builds a new list for each group on every call, so a caller may change the
 * returned list without affecting other callers.
 */
package de.jalnora.boersennews.app;

import java.util.ArrayList;
import java.util.List;

public class Subscription {

    public static final String AD_FREE_YEARLY = "ad_free_yearly_new";
    public static final String AD_FREE_MONTHLY = "ad_free_monthly_new";
    public static final String AD_FREE_YEARLY_OLD = "ad_free_yearly";
    public static final String AD_FREE_MONTHLY_OLD = "ad_free_monthly";

    public static final String TRADING_TIP_MONTHLY_OLD = "trading_tipp_monthly";
    public static final String TRADING_TIP_MONTHLY = "trading_alarm_monthly";
    public static final String TRADING_TIP_YEARLY_OLD = "trading_tipp_yearly";
    public static final String TRADING_TIP_YEARLY = "trading_alarm_yearly";

    /**
     * The list is ordered older IDs first: old monthly, old yearly, then monthly and yearly. The
     * trading-tip list uses the same order.
     */
    public static List<String> getAdFreeSkuList() {
        List<String> skuList = new ArrayList<>();
        skuList.add(AD_FREE_MONTHLY_OLD);
        skuList.add(AD_FREE_YEARLY_OLD);
        skuList.add(AD_FREE_MONTHLY);
        skuList.add(AD_FREE_YEARLY);
        return skuList;
    }

    public static List<String> getTradingTipSkuList() {
        List<String> skuList = new ArrayList<>();
        skuList.add(TRADING_TIP_MONTHLY_OLD);
        skuList.add(TRADING_TIP_YEARLY_OLD);
        skuList.add(TRADING_TIP_MONTHLY);
        skuList.add(TRADING_TIP_YEARLY);
        return skuList;
    }

}
