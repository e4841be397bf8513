/*
 * Extends the platform multi-select list preference only to report when its dialog closes. The
 * superclass handles the result first, and then this preference is passed to the registered
 * OnDialogClosedListener, if one is set, whether the dialog was confirmed or cancelled.
 */
package serenity.layout.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

public class MultiDialogPreference extends MultiSelectListPreference {
    OnDialogClosedListener onDialogClosedListener;

    public MultiDialogPreference(Context context) {
        super(context);
    }

    /**
     * Lint's new-API check is silenced for this constructor and the next, so callers must make
     * sure the API level supports them.
     */
    @SuppressLint("NewApi")
    public MultiDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("NewApi")
    public MultiDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The superclass runs first, so after a positive result the listener sees the stored
        // values.
        super.onDialogClosed(positiveResult);
        if (onDialogClosedListener != null)
            onDialogClosedListener.onClosed(this);
    }

    public void setOnDialogClosedListener(OnDialogClosedListener onDialogClosedListener) {
        this.onDialogClosedListener = onDialogClosedListener;
    }
}
