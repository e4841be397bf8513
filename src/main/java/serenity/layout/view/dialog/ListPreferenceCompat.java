package serenity.layout.view.dialog;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * ListPreference che sfrutta il metodo setValue nativo di Android su API 19 e superiori e lo simula sulle versioni precedenti.
 */
public class ListPreferenceCompat extends ListPreference {
    public ListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceCompat(Context context) {
        super(context);
    }

    /**
     * On API 19 and above the platform setValue is used as is. On older versions notifyChanged()
     * is called whenever the value actually changes, using null-safe comparison.
     */
    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            super.setValue(value);
        else {
            String oldValue = getValue();
            super.setValue(value);
            if (!TextUtils.equals(value, oldValue)) {
                notifyChanged();
            }
        }
    }
}
