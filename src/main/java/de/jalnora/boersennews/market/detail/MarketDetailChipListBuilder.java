/*
 * Builds the chip row for an instrument's detail screen: one chip per tab, each tagged with a
 * constant that its click passes to fragment.setCurrentItem. Every chip except the intelligence
 * one is added for every instrument. Visibility is then switched by instrument type, tradeability,
 * login state and whether blogs exist. The intelligence chip is left out entirely when
 * FeatureManager.isIntelligenceFeaturesAvailable is false, and an ad chip is placed through
 * ChipListBuilder at AD_POSITION after all tab chips.
 */
package de.jalnora.boersennews.market.detail;

import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.user.UserLiveData;

/**
 * Stateless, and get returns a new instance on each call.
 */
public class MarketDetailChipListBuilder {

    /**
     * Position of the ad chip in the list
     */
    public static final int AD_POSITION = 3;

    /**
     * Tag of the ad chip
     */
    public static final String AD_TAG = "CHIP_AD";

    /**
     * Each tag is both the chip's identifier and the value its click passes to
     * fragment.setCurrentItem.
     */
    public static final String BLOGS_TAG = "BLOGS";
    public static final String BOND_BASE_DATA_TAG = "BOND_BASE_DATA";
    public static final String BOND_KEY_DATA_TAG = "BOND_KEY_DATA";
    public static final String CONSTITUENT_TAG = "CONSTITUENT";
    public static final String DERIVATIVE_BASE_DATA_TAG = "DERIVATIVE_BASE_DATA";
    public static final String DERIVATIVE_KEY_DATA_TAG = "DERIVATIVE_KEY_DATA";
    public static final String DERIVATIVE_TAG = "STOCK_DERIVATIVES";
    public static final String DISCUSSION_TAG = "DISCUSSION";
    public static final String INTELLIGENCE_TAG = "MARKET_INTELLIGENCE";
    public static final String INVESTOR_LIST_TAG = "INVESTOR_LIST";
    public static final String NEWS_TAG = "NEWS";
    public static final String NOTES_TAG = "NOTES";
    public static final String PORTFOLIO_TAG = "MARKET_PORTFOLIO";
    public static final String PROFILE_TAG = "PROFILE";
    public static final String QUOTES_TAG = "QUOTES";
    public static final String STOCK_BASE_DATA_TAG = "STOCK_BASE_DATA";
    public static final String STOCK_KEY_DATA_TAG = "STOCK_KEY_DATA";
    public static final String TOP_FLOP_TAG = "TOP_FLOP";

    public static MarketDetailChipListBuilder get() {
        return new MarketDetailChipListBuilder();
    }

    /**
     * Returns a list named MARKET_DETAIL, which stays empty when marketDetail is null or the
     * fragment has no context.
     */
    public ChipList buildMarketDetail(ChipContainerFragment fragment, MarketDetail marketDetail) {
        // Login state is read once here, so the intelligence chip's visibility reflects the moment
        // of building, not later logins.
        boolean isLoggedIn = UserLiveData.getInstance().isLoggedIn();
        ChipList chipList = new ChipList("MARKET_DETAIL");

        // fragment.getString needs a context, so no chips are built without one.
        if (marketDetail != null && fragment.getContext() != null) {
            // getInstrument never returns null, so a missing instrument yields the type of a blank
            // Instrument instead of a NullPointerException.
            Instrument.Type instrumentType = marketDetail.getInstrument().getType();

            chipList
                .add(new ChipItem(
                    PROFILE_TAG,
                    fragment.getString(R.string.tab_chart),
                    view -> fragment.setCurrentItem(PROFILE_TAG)
                ));

            // When the flag is off this chip is not added at all, so every later chip sits one
            // place earlier than with the flag on.
            if (FeatureManager.isIntelligenceFeaturesAvailable) {
                ChipItem intelligenceItem = new ChipItem(
                        INTELLIGENCE_TAG,
                        fragment.getString(R.string.ai_questions_tab),
                        view -> fragment.setCurrentItem(INTELLIGENCE_TAG)
                    ).setOptional(true, true);
                // For example, a logged-in user viewing a STOCK makes it visible, while a
                // logged-out user or an INDEX hides it.
                intelligenceItem.setVisible(isLoggedIn &&
                        (instrumentType == Instrument.Type.STOCK
                            || instrumentType == Instrument.Type.CURRENCY
                            || instrumentType == Instrument.Type.COMMODITY));
                chipList.add(intelligenceItem);
            }

            ChipItem portfolioItem = new ChipItem(
                    PORTFOLIO_TAG,
                    fragment.getString(R.string.tab_portfolio),
                    view -> fragment.setCurrentItem(PORTFOLIO_TAG)
                ).setOptional(true, true);
            // Tradeability alone decides this chip, and the investor list chip below uses the same
            // rule.
            portfolioItem.setVisible(marketDetail.getInstrument().isTradeable());
            chipList.add(portfolioItem);

            ChipItem quotesItem = new ChipItem(
                    QUOTES_TAG,
                    fragment.getString(R.string.tab_quotes),
                    view -> fragment.setCurrentItem(QUOTES_TAG)
                );
            // Hidden only for INDEX and CURRENCY; every other type, a null type included, makes
            // quotes visible.
            quotesItem.setVisible(instrumentType != Instrument.Type.INDEX
                    && instrumentType != Instrument.Type.CURRENCY);
            quotesItem.setOptional(true, true);
            chipList.add(quotesItem);

            chipList.add(new ChipItem(
                    NEWS_TAG,
                    fragment.getString(R.string.tab_news),
                    view -> fragment.setCurrentItem(NEWS_TAG)
                ).setOptional(true, true));

            ChipItem derivativeItem = new ChipItem(
                    DERIVATIVE_TAG,
                    fragment.getString(R.string.tab_derivatives),
                    view -> fragment.setCurrentItem(DERIVATIVE_TAG)
                ).setOptional(true, true);
            // Visible for STOCK, INDEX, CURRENCY and COMMODITY, and hidden for BOND, CERTIFICATE,
            // WARRANT and any other type.
            derivativeItem.setVisible(instrumentType == Instrument.Type.STOCK
                    || instrumentType == Instrument.Type.INDEX
                    || instrumentType == Instrument.Type.CURRENCY
                    || instrumentType == Instrument.Type.COMMODITY);
            chipList.add(derivativeItem);

            chipList
                .add(new ChipItem(
                    DISCUSSION_TAG,
                    fragment.getString(R.string.discussions),
                    view -> fragment.setCurrentItem(DISCUSSION_TAG)
                ).setOptional(true, true));

            ChipItem investorListItem = new ChipItem(
                    INVESTOR_LIST_TAG,
                    fragment.getString(R.string.investor_list_short),
                    view -> fragment.setCurrentItem(INVESTOR_LIST_TAG)
                );
            investorListItem.setVisible(marketDetail.getInstrument().isTradeable());
            investorListItem.setOptional(true);
            chipList.add(investorListItem);

            chipList.add(new ChipItem(
                    NOTES_TAG,
                    fragment.getString(R.string.tab_notes),
                    view -> fragment.setCurrentItem(NOTES_TAG)
                ).setOptional(true));

            // The stock, bond and derivative key-data and base-data chips share the tab_keydata
            // and tab_basedata labels but have separate tags. Their type conditions do not
            // overlap, so at most one key-data chip and one base-data chip is visible. For
            // example, BOND shows only BOND_KEY_DATA and BOND_BASE_DATA.
            ChipItem stockKeyDataItem = new ChipItem(
                    STOCK_KEY_DATA_TAG,
                    fragment.getString(R.string.tab_keydata),
                    view -> fragment.setCurrentItem(STOCK_KEY_DATA_TAG)
                );
            stockKeyDataItem.setVisible(instrumentType == Instrument.Type.STOCK);
            stockKeyDataItem.setOptional(true, true);
            chipList.add(stockKeyDataItem);

            ChipItem stockBaseDataItem = new ChipItem(
                    STOCK_BASE_DATA_TAG,
                    fragment.getString(R.string.tab_basedata),
                    view -> fragment.setCurrentItem(STOCK_BASE_DATA_TAG)
                );
            stockBaseDataItem.setVisible(instrumentType == Instrument.Type.STOCK);
            stockBaseDataItem.setOptional(true, true);
            chipList.add(stockBaseDataItem);

            ChipItem bondKeyDataItem = new ChipItem(
                    BOND_KEY_DATA_TAG,
                    fragment.getString(R.string.tab_keydata),
                    view -> fragment.setCurrentItem(BOND_KEY_DATA_TAG)
                );
            bondKeyDataItem.setVisible(instrumentType == Instrument.Type.BOND);
            bondKeyDataItem.setOptional(true, true);
            chipList.add(bondKeyDataItem);

            ChipItem bondBaseDataItem = new ChipItem(
                    BOND_BASE_DATA_TAG,
                    fragment.getString(R.string.tab_basedata),
                    view -> fragment.setCurrentItem(BOND_BASE_DATA_TAG)
                );
            bondBaseDataItem.setVisible(instrumentType == Instrument.Type.BOND);
            bondBaseDataItem.setOptional(true, true);
            chipList.add(bondBaseDataItem);

            ChipItem derivativeKeyDataItem = new ChipItem(
                    DERIVATIVE_KEY_DATA_TAG,
                    fragment.getString(R.string.tab_keydata),
                    view -> fragment.setCurrentItem(DERIVATIVE_KEY_DATA_TAG)
                );
            derivativeKeyDataItem.setVisible(instrumentType == Instrument.Type.CERTIFICATE
                    || instrumentType == Instrument.Type.WARRANT);
            derivativeKeyDataItem.setOptional(true, true);
            chipList.add(derivativeKeyDataItem);

            ChipItem derivativeBaseDataItem = new ChipItem(
                    DERIVATIVE_BASE_DATA_TAG,
                    fragment.getString(R.string.tab_basedata),
                    view -> fragment.setCurrentItem(DERIVATIVE_BASE_DATA_TAG)
                );
            derivativeBaseDataItem.setVisible(instrumentType == Instrument.Type.CERTIFICATE
                    || instrumentType == Instrument.Type.WARRANT);
            derivativeBaseDataItem.setOptional(true, true);
            chipList.add(derivativeBaseDataItem);

            // The top/flop chip and the constituent chip below become visible only for INDEX.
            ChipItem topFlopItem = new ChipItem(
                    TOP_FLOP_TAG,
                    fragment.getString(R.string.tab_top_flop),
                    view -> fragment.setCurrentItem(TOP_FLOP_TAG)
                );
            topFlopItem.setVisible(instrumentType == Instrument.Type.INDEX);
            topFlopItem.setOptional(true, true);
            chipList.add(topFlopItem);

            ChipItem constituentItem = new ChipItem(
                    CONSTITUENT_TAG,
                    fragment.getString(R.string.tab_constituent),
                    view -> fragment.setCurrentItem(CONSTITUENT_TAG)
                );
            constituentItem.setVisible(instrumentType == Instrument.Type.INDEX);
            constituentItem.setOptional(true, true);
            chipList.add(constituentItem);

            ChipItem blogsItem = new ChipItem(
                    BLOGS_TAG,
                    fragment.getString(R.string.tab_blogs),
                    view -> fragment.setCurrentItem(BLOGS_TAG)
                );
            // Depends on loaded data rather than on type, so a null or empty blogList hides the
            // chip.
            blogsItem.setVisible(marketDetail.hasBlogList());
            blogsItem.setOptional(true);
            chipList.add(blogsItem);

            // Runs last, so AD_POSITION is applied to a list with all tab chips already in place.
            ChipListBuilder.get().addChipAd(fragment, chipList, AD_POSITION);
        }

        return chipList;
    }
}
