/*
 * Adds a bottom padding setter in dips to the support RecyclerView and supplies an Adapter that
 * keeps items and their view types in two parallel lists. Every insert, replace and remove changes
 * both lists at the same index and then fires the matching notify call. A header sits at index 0
 * and a footer at the last index, and only the hasHeader and hasFooter flags record that they
 * exist. Binding casts each holder to ViewBinder, which keeps the bound item for its click
 * handler, and then runs a one-time entry animation. The adapter's whole state can be written to
 * and read back from a Bundle.
 */
package serenity.layout.view.list;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.R;
import serenity.data.conversion.ScreenConverter;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaddingBottom(int paddingBottom) {
        // The dip value goes through ScreenConverter and is cast to int, so any fraction of a
        // pixel is dropped; the other three paddings keep their current values.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) ScreenConverter.dipToPixels(getContext(), paddingBottom));
    }

    /******************************
     * Adapter
     *****************************/

    public static abstract class Adapter extends android.support.v7.widget.RecyclerView.Adapter {

        public static final int DEFAULT_VIEW_TYPE = 0;
        /**
         * Header and footer types are fixed values that subclasses can switch on in
         * onCreateViewBinder.
         */
        public static final int HEADER_VIEW_TYPE = 10001;
        public static final int FOOTER_VIEW_TYPE = 10002;
        public static final int ANIMATION_DURATION = 300;
        public static final String INSTANCE_STATE_KEY = "recyclerViewAdapter";
        /**
         * Parallel lists: index i of viewTypeSet is the type of the item at index i of dataSet, so
         * both lists must always be changed together.
         */
        ArrayList<Object> dataSet;
        ArrayList<Integer> viewTypeSet;
        /**
         * Highest position already bound; only positions above it animate. It starts at -1, so
         * position 0 would animate, while showScrollAnimation sets it to groupCount - 1, e.g.
         * groupCount 3 gives 2 and leaves positions 0 to 2 unanimated.
         */
        int animationPosition;
        boolean hasHeader;
        boolean hasFooter;
        boolean showScrollAnimation;
        int animationResourceId;
        int animationDuration;

        public Adapter() {

            animationPosition = -1;
            dataSet = new ArrayList<>();
            viewTypeSet = new ArrayList<>();
        }

        public void showScrollAnimation(boolean showScrollAnimation) {

            // A group count of 1 sets animationPosition to 0, so only position 0 appears without
            // the animation.
            showScrollAnimation(showScrollAnimation, 1);
        }

        public void showScrollAnimation(boolean showScrollAnimation, int groupCount) {

            // Uses the slide_up animation and ANIMATION_DURATION of 300 ms.
            showScrollAnimation(showScrollAnimation, groupCount, R.anim.slide_up, ANIMATION_DURATION);
        }

        public void showScrollAnimation(boolean showScrollAnimation, int groupCount, int animationResourceId, int animationDuration) {

            this.showScrollAnimation = showScrollAnimation;
            this.animationPosition = groupCount - 1;
            this.animationResourceId = animationResourceId;
            this.animationDuration = animationDuration;
        }

        public boolean hasScrollAnimation() {

            return showScrollAnimation;
        }

        public ArrayList<Object> getDataSet() {

            return dataSet;
        }

        public Object getItem(int position) {

            // On an empty list any position gives null; otherwise an out-of-range position throws
            // from ArrayList.get.
            return !dataSet.isEmpty() ? dataSet.get(position) : null;
        }

        public Object getFirstItem() {

            return getItem(0);
        }

        public Object getLastItem() {

            // On an empty list this asks for position -1, which the empty check in getItem turns
            // into null.
            return getItem(getLastItemPosition());
        }

        public int getLastItemPosition() {

            return getItemCount() - 1;
        }

        public void addItem(Object object) {

            // getItemCount includes any footer, so the new item lands after it.
            insertItem(object, getItemCount());
        }

        public void insertItem(Object object, int position) {

            insertItem(object, DEFAULT_VIEW_TYPE, position);
        }

        public void addItem(Object object, int viewType) {

            insertItem(object, viewType, getItemCount());
        }

        public void insertItem(Object object, int viewType, int position) {

            // A position past the current count is dropped with no notify; a negative one throws
            // from ArrayList.add.
            if (position <= getItemCount()) {
                dataSet.add(position, object);
                viewTypeSet.add(position, viewType);
                notifyItemInserted(position);
            }
        }

        /**
         * Remove and add at one index keep the size unchanged, so notifyItemChanged rebinds the
         * row in place instead of animating a removal and an insertion.
         */
        public void replaceItem(Object object, int viewType, int position) {

            dataSet.remove(position);
            viewTypeSet.remove(position);
            dataSet.add(position, object);
            viewTypeSet.add(position, viewType);
            notifyItemChanged(position);
        }

        public void addItems(ArrayList<Object> objects) {

            addItems(objects, DEFAULT_VIEW_TYPE, false);
        }

        public void addItems(ArrayList<Object> objects, int viewType) {

            addItems(objects, viewType, false);
        }

        /**
         * True does one bulk insert with a single notifyDataSetChanged; false inserts one by one,
         * each with its own notifyItemInserted.
         */
        public void addItems(ArrayList<Object> objects, int viewType, boolean insertSimultanously) {

            if (insertSimultanously) {
                insertItems(objects, viewType, getItemCount());
            } else if (!objects.isEmpty()) {
                for (Object object : objects) {
                    addItem(object, viewType);
                }
            }
        }

        /**
         * addAll puts the first object at afterPosition itself, e.g. afterPosition 2 with three
         * objects fills indices 2, 3 and 4. All the types are equal, so adding each at the same
         * index still lines them up.
         */
        public void insertItems(ArrayList<Object> objects, int viewType, int afterPosition) {

            dataSet.addAll(afterPosition, objects);
            for (int i = 0; i < objects.size(); i++) {
                viewTypeSet.add(afterPosition, viewType);
            }
            notifyDataSetChanged();
        }

        /**
         * Each insert sees the list as changed by the ones before it, so later positions must
         * count the objects already inserted. Positions past the count are skipped by insertItem.
         */
        public void insertItems(ArrayList<Object> objects, int viewType, Integer afterPositions[]) {

            for (int i = 0; i < objects.size(); i++) {
                insertItem(objects.get(i), viewType, afterPositions[i]);
            }
        }

        public void setHeader() {

            setHeader(new DefaultHeader());
        }

        public void setHeader(int resId) {

            // The resource id is passed on as the view type of the header.
            setHeader(new DefaultHeader(), resId);
        }

        public void setHeader(Object object) {

            setHeader(object, HEADER_VIEW_TYPE);
        }

        /**
         * DEFAULT_VIEW_TYPE is used here as the position; its value 0 puts the header first. An
         * existing header is replaced, otherwise every item shifts down by one.
         */
        public void setHeader(Object object, int viewType) {

            if (hasHeader) {
                replaceItem(object, viewType, DEFAULT_VIEW_TYPE);
            } else {
                insertItem(object, viewType, DEFAULT_VIEW_TYPE);
            }
            hasHeader = true;
        }

        public void removeHeader() {

            if (hasHeader) {
                // Removes index 0, the header slot, through the same constant.
                removeItem(DEFAULT_VIEW_TYPE);
                hasHeader = false;
            }
        }

        public boolean hasHeader() {

            return hasHeader;
        }

        public void notifyHeaderChanged() {

            notifyItemChanged(DEFAULT_VIEW_TYPE);
        }

        public void setFooter() {

            setFooter(new DefaultFooter());
        }

        public void setFooter(int resId) {

            setFooter(new DefaultFooter(), resId);
        }

        public void setFooter(Object object) {

            setFooter(object, FOOTER_VIEW_TYPE);
        }

        /**
         * A footer already in place occupies the last index, so it is replaced there; otherwise it
         * is appended.
         */
        public void setFooter(Object object, int viewType) {

            if (hasFooter) {
                replaceItem(object, viewType, getLastItemPosition());
            } else {
                insertItem(object, viewType, getItemCount());
            }
            hasFooter = true;
        }

        public void removeFooter() {

            if (hasFooter) {
                removeItem(getLastItemPosition());
                hasFooter = false;
            }
        }

        public void notifyFooterChanged() {

            notifyItemChanged(getLastItemPosition());
        }

        public boolean hasFooter() {

            return hasFooter;
        }

        public void removeItem(Object object) {

            // indexOf matches with equals; an object not in the list gives -1, which
            // ArrayList.remove rejects with an exception.
            removeItem(dataSet.indexOf(object));
        }

        public void removeItem(int position) {

            dataSet.remove(position);
            viewTypeSet.remove(position);
            notifyItemRemoved(position);
        }

        public void removeAllItems(boolean retainHeader) {

            // clearRetain clears the flags along with the lists, so hasHeader is set back
            // afterwards, and the single notifyDataSetChanged covers both steps. Any footer is
            // dropped.
            if (retainHeader && hasHeader) {
                clearRetain(getItem(0), getItemViewType(0));
                hasHeader = true;
                notifyDataSetChanged();
            } else {
                removeAllItems();
            }
        }

        public void removeAllItems() {

            dataSet.clear();
            viewTypeSet.clear();
            hasHeader = false;
            hasFooter = false;
            notifyDataSetChanged();
        }

        /**
         * Makes no notify call; the caller has to notify after using it.
         */
        protected void clearRetain(Object object, int viewType) {

            dataSet.clear();
            viewTypeSet.clear();
            hasHeader = false;
            hasFooter = false;
            dataSet.add(object);
            viewTypeSet.add(viewType);
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            return onCreateViewBinder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int position) {

            Object object = getItem(position);
            int viewType = getItemViewType(position);
            // The cast holds because onCreateViewHolder returns only what onCreateViewBinder
            // returns, which is a ViewBinder.
            ViewBinder viewBinder = (ViewBinder) viewHolder;
            viewBinder.bindDataItem(object, viewType, position);
            animateItemAddition(viewBinder, position);
        }

        @Override
        public int getItemCount() {

            return dataSet.size();
        }

        public int getItemCount(boolean ignoreHeaderAndFooter) {

            // Subtracts one for each of the header and footer when asked, e.g. 5 entries with both
            // give 3.
            return dataSet.size() - ((ignoreHeaderAndFooter && hasHeader) ? 1 : 0) - ((ignoreHeaderAndFooter && hasFooter) ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {

            return !viewTypeSet.isEmpty() ? viewTypeSet.get(position) : null;
        }

        public ArrayList<Integer> getViewTypes() {

            // Collects distinct types in the order first seen, e.g. [0, 10001, 0] gives [0,
            // 10001].
            ArrayList<Integer> viewTypes = new ArrayList<>();
            for (Integer viewType : viewTypeSet) {
                if (!viewTypes.contains(viewType)) {
                    viewTypes.add(viewType);
                }
            }
            return viewTypes;
        }

        public int getViewTypeCount() {

            return getViewTypes().size();
        }

        public boolean hasDifferentViewTypes() {

            // A header or footer alone already makes a second type next to the default items.
            return getViewTypeCount() > 1;
        }

        public boolean hasItems() {

            return !dataSet.isEmpty();
        }

        public boolean hasItems(boolean ignoreHeaderAndFooter) {

            return getItemCount(ignoreHeaderAndFooter) > 0;
        }

        public boolean isEmpty() {

            return dataSet.isEmpty();
        }

        public boolean isEmpty(boolean ignoreHeaderAndFooter) {

            return !hasItems(ignoreHeaderAndFooter);
        }

        public void onSaveInstanceState(Bundle outState) {

            onSaveInstanceState(outState, INSTANCE_STATE_KEY);
        }

        public void onSaveInstanceState(Bundle outState, String instanceStateKey) {

            Bundle bundle = new Bundle();
            // The lists are ArrayLists, which Bundle stores as Serializable; writing them also
            // needs every item to be Serializable.
            bundle.putSerializable("dataSet", dataSet); // serializable objects
            bundle.putSerializable("viewTypeSet", viewTypeSet);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasFooter", hasFooter);
            bundle.putBoolean("showScrollAnimation", showScrollAnimation);
            bundle.putInt("animationPosition", animationPosition);
            bundle.putInt("animationResourceId", animationResourceId);
            bundle.putInt("animationDuration", animationDuration);
            outState.putBundle(instanceStateKey, bundle);
        }

        public boolean onRestoreInstanceState(Bundle savedInstanceState) {

            return onRestoreInstanceState(savedInstanceState, INSTANCE_STATE_KEY);
        }

        /**
         * Restores only when a non-empty data set was saved, then returns true; in any other case
         * the adapter is left untouched and false is returned.
         */
        public boolean onRestoreInstanceState(Bundle savedInstanceState, String instanceStateKey) {

            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState.getBundle(instanceStateKey);
                if (bundle != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> dataSet = (ArrayList<Object>) bundle.getSerializable("dataSet");
                    if (dataSet != null && !dataSet.isEmpty()) {
                        this.dataSet = dataSet;
                        this.viewTypeSet = (ArrayList<Integer>) bundle.getSerializable("viewTypeSet");
                        this.hasHeader = bundle.getBoolean("hasHeader");
                        this.hasFooter = bundle.getBoolean("hasFooter");
                        this.showScrollAnimation = bundle.getBoolean("showScrollAnimation");
                        this.animationPosition = bundle.getInt("animationPosition");
                        this.animationResourceId = bundle.getInt("animationResourceId");
                        this.animationDuration = bundle.getInt("animationDuration");
                        notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * animationPosition only grows, so each position animates once, on its first bind, and
         * rebinding on a scroll back shows no animation. It is updated even while animation is
         * off, so switching it on later affects only positions not yet bound.
         */
        protected void animateItemAddition(final ViewBinder viewBinder, int position) {

            View view = viewBinder.getItemView();
            if (position > animationPosition) {
                animationPosition = position;
                if (showScrollAnimation) {
                    Animation animation = AnimationUtils.loadAnimation(viewBinder.getContext(), animationResourceId);
                    animation.setDuration(animationDuration);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                            // Keeps RecyclerView from reusing this holder for another position
                            // while its view is still animating; recycling is allowed again when
                            // the animation ends.
                            viewBinder.setIsRecyclable(false);
                        }

                        public void onAnimationEnd(Animation animation) {
                            viewBinder.setIsRecyclable(true);
                        }

                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(animation);
                }
            }
        }

        public abstract ViewBinder onCreateViewBinder(ViewGroup parent, int viewType);

        /**
         * Empty here, so subclasses may override it.
         */
        public void onDestroy() {

        }
    }

    /******************************
     * ViewBinder
     *****************************/

    public static abstract class ViewBinder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The last bound item, which onClick hands to onItemClick.
         */
        Object object;

        public ViewBinder(View itemView) {
            super(itemView);
            // A tap anywhere on the item view reaches onClick.
            itemView.setOnClickListener(this);
        }

        public View getItemView() {

            return itemView;
        }

        public void bindDataItem(Object object, int viewType, int position) {

            this.object = object;
            onBindDataItem(getContext(), object, viewType, position);
        }

        public abstract void onBindDataItem(Context context, Object object, int viewType, int position);

        public void onClick(View v) {

            // Reports the holder's current adapter position together with the item stored by
            // bindDataItem.
            onItemClick(getContext(), object, getPosition());
        }

        /**
         * Does nothing unless a subclass overrides it.
         */
        public void onItemClick(Context context, Object object, int position) {

        }

        public Context getContext() {

            return itemView.getContext();
        }

        public Object getDataItem() {

            return object;
        }

        public String getString(int resId) {

            return getContext().getString(resId);
        }
    }

    /******************************
     * ViewBinderFactory
     *****************************/

    public interface ViewBinderFactory {

        /**
         * Has the same signature as Adapter.onCreateViewBinder, so an adapter can delegate holder
         * creation to a factory.
         */
        ViewBinder onCreateViewBinder(ViewGroup parent, int viewType);
    }

    /******************************
     * EmptyViewBinder
     *****************************/

    public static class EmptyViewBinder extends ViewBinder {

        /**
         * A holder whose binding step does nothing, for rows that need no data.
         */
        public EmptyViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int viewType, int position) {

        }
    }

    /******************************
     * Header & Footer
     *****************************/

    public static class DefaultHeader implements Serializable {

    }

    /**
     * An empty marker item for setFooter(), like DefaultHeader for setHeader(); being Serializable
     * lets it be saved with the rest of the data set.
     */
    public static class DefaultFooter implements Serializable {

    }
}
