/*
 * Backs an AutoCompleteTextView with suggestions fetched over the network and remembers the entry
 * the user picks. The constructor attaches the adapter and a click listener to the text field and
 * asks the subclass for a NetworkLoader. AutoCompleteFilter calls load with the typed text, which
 * keys the loader's cache on the query and runs it. onLoadSuccess then takes the loader's model
 * and, on the main thread, swaps it in as the row list and notifies observers. Subclasses supply
 * the loader and bind each row in createView, reading the row's holder through getViewHolder.
 */
package serenity.layout.view.autocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import serenity.R;
import serenity.exception.ErrorHandler;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;

public abstract class AutoCompleteAdapter extends ArrayAdapter implements NetworkLoader.Callbacks {

    public static final String LOG_NAME = "AutoComplete";

    /**
     * Last text passed to load, null until the first load.
     */
    String query;

    /**
     * Holder of the row most recently bound in getView; it is replaced for every row.
     */
    ViewHolder viewHolder;
    int layoutId;

    AutoCompleteTextView autoCompleteTextView;
    AutoCompleteList autoCompleteList;
    /**
     * Set only by onItemClicked and never reset here, so it keeps the last pick across new
     * queries.
     */
    AutoCompleteItem selectedItem;

    NetworkLoader networkLoader;

    public AutoCompleteAdapter(Context context, SearchView searchView, int layoutId) {
        // Reaches the SearchView's inner text field by id and delegates to the text-field
        // constructor.
        this(context, (AutoCompleteTextView)searchView.findViewById(R.id.search_src_text), layoutId);
    }

    public AutoCompleteAdapter(Context context, AutoCompleteTextView autoCompleteTextView, int layoutId) {
        super(context, layoutId);

        this.layoutId = layoutId;
        this.autoCompleteTextView = autoCompleteTextView;
        this.autoCompleteTextView.setAdapter(this);
        this.autoCompleteTextView.setOnItemClickListener(getOnItemClickListener());

        // Runs after the superclass constructor but before the subclass's field initialisers, so
        // createNetworkLoader cannot rely on subclass fields yet.
        networkLoader = createNetworkLoader();
    }

    protected AdapterView.OnItemClickListener getOnItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the clicked row from the current list, so it must be the list the row
                // was shown from.
                AutoCompleteItem item = (AutoCompleteItem) getItem(position);
                onItemClicked(item, view, position);
            }
        };
    }

    /**
     * Subclasses overriding this need to call super for hasSelected and getSelectedItem to see the
     * pick.
     */
    protected void onItemClicked(AutoCompleteItem item, View view, int position) {
        selectedItem = item;
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public int getCount() {
        // Until the first successful load the list is null and the adapter reports no rows.
        return autoCompleteList != null ? autoCompleteList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check; the framework only asks for positions below getCount, which is 0 while
        // the list is null.
        return autoCompleteList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled row views are reused; new ones are inflated from the layout given in the
        // constructor.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

        if (position <= autoCompleteList.size()) {
            // The holder is stored in the field first so that createView can read it through
            // getViewHolder.
            viewHolder = createViewHolder(view);
            createView(view, autoCompleteList.get(position));
        }

        return view;
    }

    /**
     * Looks up the name, description and info views; a layout without one of these ids leaves that
     * field null.
     */
    protected ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameView = (TextView)view.findViewById(R.id.name);
        viewHolder.descriptionView = (TextView)view.findViewById(R.id.description);
        viewHolder.infoView = (TextView)view.findViewById(R.id.info);
        return viewHolder;
    }

    protected ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void collapseSearchActionView(MenuItem menuItem) {
        menuItem.collapseActionView();
    }

    public void onDestroy() {
        autoCompleteTextView = null;
    }

    protected NetworkLoader getNetworkLoader() {
        return networkLoader;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter, so a min-chars setting on an earlier filter is not
        // carried over.
        return new AutoCompleteFilter(this);
    }

    /**
     * Returns the live row list, which is null before the first load.
     */
    public ArrayList getList() {
        return autoCompleteList;
    }

    public boolean hasSelected() {
        return selectedItem != null;
    }
    public AutoCompleteItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Query order matters: the cache key is set before run so the loader stores and looks up
     * results under this query.
     */
    public void load(String query) {
        this.query = query;
        Log.d(getContext().getString(R.string.log_tag), LOG_NAME + ": Query " + query);

        // Set key
        getNetworkLoader().setCacheKey(query);

        // Load query
        getNetworkLoader().run();
    }

    /**
     * Any exception thrown here goes back to the loader that called it.
     */
    @Override
    public void onLoadSuccess(boolean cached, boolean updated, boolean valid) throws Exception {
        // The model is read on the loader's callback thread; the list is swapped and notified on
        // the main thread.
        final AutoCompleteList model = (AutoCompleteList)getNetworkLoader().getModel();
        // Update on UI-Thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Refresh list
                autoCompleteList = model;
                // Swapping and notifying on the main thread keeps the list and the view in step.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadError(NetworkException exception, boolean redirect) {
        // Handle errors
        ErrorHandler.getInstance().onNetworkException(getContext(), exception);
    }

    /**
     * Subclasses must return a loader whose model is an AutoCompleteList, because onLoadSuccess
     * casts to it.
     */
    protected abstract NetworkLoader createNetworkLoader();
    protected abstract void createView(View view, AutoCompleteItem item);

    /**
     * Holds the three text views of one row so createView need not look them up again.
     */
    public static class ViewHolder {

        public TextView nameView;
        public TextView descriptionView;
        public TextView infoView;

    }
}
