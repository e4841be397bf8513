/*
 * Converts and formats prices into euros when the user has turned on automatic conversion. Rates
 * come from the list cached in memory under "currencyList", which CurrencyQuotesUpdater fills. A
 * currency can be converted only if that list holds an instrument whose short name is "EUR/" plus
 * the currency. The enabled flag lives in user settings, and the one-time hint flag lives in
 * system settings.
 */
package de.jalnora.boersennews.market.currency;

import android.content.Context;
import android.view.Gravity;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.cache.UserSettingsCache;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.List;

public class CurrencyConversionManager {
    public static final String TARGET_CURRENCY = "EUR";
    /**
     * System settings key marking that the hint dialog has been shown; changing the key makes the
     * hint appear again.
     */
    public static final String CACHE_KEY = "autoCurrencyConversionHintShown_v1.2";

    Context context;
    SystemSettingsCache systemSettingsCache;
    UserSettingsCache cache;

    public CurrencyConversionManager(Context context) {
        // Only the application context is kept, so the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
        cache = new UserSettingsCache(context.getApplicationContext());
        systemSettingsCache = new SystemSettingsCache(context.getApplicationContext());
    }

    public static CurrencyConversionManager with(Context context) {
        return new CurrencyConversionManager(context);
    }

    /**
     * Converts to EUR only when conversion is on and a rate changed the value; otherwise the input
     * currency label is kept. Example: 100 USD with an EUR/USD quote of 1.25 becomes 80 and is
     * formatted as EUR.
     */
    public String apply(double price, String inputCurrency, int decimalPlaces) {
        String outputCurrency = inputCurrency;
        if(isConversionEnabled()) {
            double convertedValue = convert(price, inputCurrency);
            // convert returns the value unchanged when it finds no rate, so this comparison keeps
            // the original currency label. A rate that yields exactly the same number also keeps
            // it.
            if(convertedValue != price) {
                price = convertedValue;
                outputCurrency = TARGET_CURRENCY;
            }
        }

        return CurrencyConverter.get().format(price, outputCurrency, decimalPlaces);
    }

    public double convert(double value, String currency) {
        Instrument instrument = getCurrencyInstrument(currency);
        if(instrument != null) {
            // The quote is the price of one euro in the foreign currency, so its reciprocal is
            // euros per foreign unit: a quote of 1.25 gives 0.8.
            double price = 1 / instrument.getQuote().getActQuote();
            return value * price;
        } else {
            return value;
        }
    }

    /**
     * Searches the list linearly by short name, e.g. "EUR/USD". Returns null when no list is
     * cached yet or nothing matches.
     */
    public Instrument getCurrencyInstrument(String currency) {
        List<Instrument> currencyList = getCurrencyList();
        if(currencyList != null) {
            String shortName = TARGET_CURRENCY + "/" + currency;
            for (Instrument instrument : currencyList) {
                if(instrument.getShortName().equals(shortName)) {
                    return instrument;
                }
            }
        }

        return null;
    }

    public List<Instrument> getCurrencyList() {
        // Unchecked cast of whatever is stored under this key; the result is null until a list has
        // been put there.
        return (List<Instrument>) Cache.get("currencyList");
    }

    public boolean isConversionEnabled() {
        return cache.getBoolean("autoCurrencyConversionEnabled");
    }

    public boolean isToggleConversionAllowed(Instrument instrument) {
        // Toggling is offered only for non-currency instruments that are quoted in a currency
        // other than EUR and have a rate in the cached list.
        boolean validInstrument = instrument != null && instrument.getType() != null && instrument.getQuote() != null;
        if(validInstrument) {
            String currency = instrument.getQuote() != null ? instrument.getQuote().getCurrency() : null;
            if(instrument.getType() != Instrument.Type.CURRENCY && currency != null && !currency.equals(TARGET_CURRENCY)) {
                Instrument ci = getCurrencyInstrument(instrument.getQuote().getCurrency());
                return ci != null;
            }
        }
        return false;
    }

    public boolean setConversionEnabled(boolean enabled) {
        cache.putBoolean("autoCurrencyConversionEnabled", enabled);
        // Returns the requested value rather than a stored result, so callers get the new state.
        return enabled;
    }

    public void showHintDialog(SerenityActivity activity) {
        // The flag is written before the delayed dialog runs, so the hint is scheduled at most
        // once per key even if the activity goes away during the delay.
        if(activity != null && !systemSettingsCache.getBoolean(CACHE_KEY)) {
            systemSettingsCache.putBoolean(CACHE_KEY, true);
            // The dialog opens after a 1000 ms delay, pinned to the top of the window.
            Delayer.run(activity, () -> {
                OkDialog.force(activity, R.string.currency_conversion_title, R.string.currency_conversion_hint)
                        .getWindow().setGravity(Gravity.TOP);
            }, 1000);
        }
    }

    public void toggleConversionEnabled() {
        boolean enabled = !isConversionEnabled();
        boolean success = setConversionEnabled(enabled);

        // success holds the new state, so it chooses between the enabled and the disabled message.
        if (success) {
            Toast.success(context, R.string.currency_conversion_enabled_message);
        } else {
            Toast.success(context, R.string.currency_conversion_disabled_message);
        }
    }
}
