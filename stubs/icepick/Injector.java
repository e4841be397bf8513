// Stand-in for the icepick runtime (frankiesardo/icepick, not served here): the base classes of
// the generated X$$Icepick classes and the helper they read and write the state bundle with.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Injector {

    /** Base of the injectors of plain objects (activities, fragments): state is a Bundle. */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Base of the injectors of views: the view's own state is nested in the returned Parcelable. */
    public static class View<T> extends Injector {

        public Parcelable restore(T target, Parcelable state) {
            return state;
        }

        public Parcelable save(T target, Parcelable state) {
            return state;
        }
    }

    /** Reads and writes fields under keys prefixed with the generated class's name. */
    public static class Helper {

        private static final String PARENT = "$$PARENT";

        private final String prefix;

        /**
         * Kept but never read in this stub; in icepick the helper hands a field that has a
         * registered bundler to that bundler to save and restore.
         */
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        /** Wraps the parent's state in a new bundle that the fields are then written into. */
        public Bundle putParent(Parcelable parent) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(prefix + PARENT, parent);
            return bundle;
        }

        public Parcelable getParent(Bundle bundle) {
            return bundle.getParcelable(prefix + PARENT);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        public Float getBoxedFloat(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getFloat(prefix + key) : null;
        }

        public void putBoxedFloat(Bundle state, String key, Float value) {
            if (value != null) {
                state.putFloat(prefix + key, value);
            }
        }

        public Double getBoxedDouble(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getDouble(prefix + key) : null;
        }

        public void putBoxedDouble(Bundle state, String key, Double value) {
            if (value != null) {
                state.putDouble(prefix + key, value);
            }
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return (P) state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }

        public Serializable getSerializable(Bundle state, String key) {
            return state.getSerializable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(prefix + key, value);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String key) {
            return state.getStringArrayList(prefix + key);
        }

        public void putStringArrayList(Bundle state, String key, ArrayList<String> value) {
            state.putStringArrayList(prefix + key, value);
        }

        public ArrayList<Integer> getIntegerArrayList(Bundle state, String key) {
            return state.getIntegerArrayList(prefix + key);
        }

        public void putIntegerArrayList(Bundle state, String key, ArrayList<Integer> value) {
            state.putIntegerArrayList(prefix + key, value);
        }
    }
}
