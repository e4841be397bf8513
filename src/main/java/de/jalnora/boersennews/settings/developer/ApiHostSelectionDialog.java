/*
 * Shows the API host names from one resource array as a single-choice list and preselects the host
 * currently stored by DeveloperManager. When an entry is picked, it stores the host value at the
 * same index of a second, parallel array and tells the caller's listener.
 */
package de.jalnora.boersennews.settings.developer;

import android.os.Bundle;

import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ApiHostSelectionDialog extends SingleChoiceDialog {

    public interface OnSelectListener {

        /**
         * change API host
         *
         * @param apiHost API host
         */
        void onSelect(final String apiHost);

    }

    OnSelectListener selectListener;

    DeveloperManager developerManager;

    /**
     * The title goes into the argument bundle, while the listener is kept only in a field.
     */
    public static ApiHostSelectionDialog create(final String title, final OnSelectListener selectListener) {
        ApiHostSelectionDialog apiHostSelectionDialog = new ApiHostSelectionDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        apiHostSelectionDialog.setArguments(arguments);
        apiHostSelectionDialog.selectListener = selectListener;
        return apiHostSelectionDialog;
    }

    public ArrayList<String> getApiHostKeys() {
        return new ArrayList<>(
            Arrays.asList(
                getResources()
                    .getStringArray(R.array.api_host_keys)
            )
        );
    }

    public ArrayList<String> getApiHostValues() {
        return new ArrayList<>(
            Arrays.asList(
                getResources()
                    .getStringArray(R.array.api_host_values)
            )
        );
    }

    /**
     * Returns -1 when the stored host is not one of the listed values.
     */
    public int getSelectedPosition() {
        String apiHost = developerManager.getApiHost();
        return getApiHostValues().indexOf(apiHost);
    }

    /**
     * The position indexes the values array, which lines up with the keys shown. Nothing is stored
     * or reported when the picked host equals the stored one.
     */
    protected void onApiHostSelected(int position) {
        String apiHost = getApiHostValues().get(position);
        if (!apiHost.equals(developerManager.getApiHost())) {
            // Any entry after the first counts as a developer host. Position 0, the entry
            // resetApiHost restores, stores false.
            developerManager.setApiHost(apiHost, position > 0);
            if (selectListener != null) {
                selectListener.onSelect(apiHost);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before setItems, since getSelectedPosition reads the stored host through it.
        developerManager = DeveloperManager.with(getContext());

        setItems(getApiHostKeys(), getSelectedPosition(), this::onApiHostSelected);
    }

}
