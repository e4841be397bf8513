/*
 * Drives AutoCompleteAdapter from the text field's filtering. Android runs performFiltering on a
 * worker thread for each text change. Text at or above the minimum length triggers a network load,
 * and shorter text calls clear on the adapter. The results carry whatever list the adapter holds
 * at that moment, since new rows arrive separately through the adapter's load callback.
 */
package serenity.layout.view.autocomplete;

import android.widget.Filter;

public class AutoCompleteFilter extends Filter {

    public static final int DEFAULT_MIN_CHARS = 2;

    /**
     * Minimum query length for a load; with the default 2, "a" calls clear and "ab" calls load.
     */
    int minChars = DEFAULT_MIN_CHARS;
    AutoCompleteAdapter autoCompleteAdapter;

    public AutoCompleteFilter(AutoCompleteAdapter autoCompleteAdapter) {
        this.autoCompleteAdapter = autoCompleteAdapter;
    }

    public void setMinChars(int minChars) {
        this.minChars = minChars;
    }

    public int getMinChars() {
        return minChars;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        if (constraint != null && constraint.toString().length() >= getMinChars())
            autoCompleteAdapter.load(constraint.toString());
        else
            autoCompleteAdapter.clear();

        // This may still be the previous query's list if the load has not called back yet.
        AutoCompleteList autoCompleteList = (AutoCompleteList)autoCompleteAdapter.getList();
        if (autoCompleteList != null) {
            filterResults.values = autoCompleteList;
            filterResults.count = autoCompleteList.size();
        }

        return filterResults;
    }

    /**
     * Left empty because the adapter notifies itself when new rows arrive.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }

}
