/*
 * Decides whether an activity should be handled by checking, in order, that it is not an
 * SdkActivity, that it is the main activity unless the settings allow all activities, that its
 * canonical name matches no excluded entry, and that it matches at least one included entry. Both
 * lists are seeded from the settings and can grow later, but each add method only has an effect
 * when its settings flag permits it. Matching is left to TextMatcher, which compares the name with
 * each stored entry.
 */
package io.presage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityFilter {

    private final ActivityFilterSettings config;
    private final Class<? extends Activity> mainActivity;
    private List<String> includedNames;
    private List<String> excludedNames;

    /**
     * The configured names are loaded up front, so later add calls append to them rather than
     * replace them.
     */
    public ActivityFilter(ActivityFilterSettings config, Class<? extends Activity> mainActivity) {
        this.config = config;
        this.mainActivity = mainActivity;
        this.includedNames = new ArrayList<>();
        this.excludedNames = new ArrayList<>();
        this.loadExcludedNames();
        this.loadIncludedNames();
    }

    // Shortens the class name to its first two segments ("a.b.") when it has more than two
    private static String getActivityName(Activity activity) {
        String packageName = activity.getClass().getCanonicalName();
        Checks.checkNotNull(packageName, "packageName");
        List parts = TextSplitter.split(packageName, new char[]{'.'});
        // A name with one or two segments, such as "app.Main", is returned whole, while
        // "de.jalnora.ui.Main" becomes "de.jalnora.".
        if (parts.size() <= 2) {
            return packageName;
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append((String) parts.get(0));
            stringBuilder.append((char) 46);
            stringBuilder.append((String) parts.get(1));
            stringBuilder.append((char) 46);
            return stringBuilder.toString();
        }
    }

    /**
     * Ignored entirely when the settings disallow included names; duplicates are kept.
     */
    public final void addIncludedNames(List<String> names) {
        if (this.config.allowsIncludedNames()) {
            this.includedNames.addAll(names);
        }

    }

    /**
     * Stores the full canonical names as exclusions; a class without a canonical name, such as an
     * anonymous class, fails the null check.
     */
    public final void addExcludedActivities(List<? extends Class<? extends Activity>> activities) {
        if (this.config.allowsExcludedActivities()) {
            for (Class<? extends Activity> activityClass : activities) {
                String canonicalName = activityClass.getCanonicalName();
                Checks.checkNotNull(canonicalName, "it.canonicalName");
                this.excludedNames.add(canonicalName);
            }
        }

    }

    /**
     * Stores the shortened two-segment form of the class name, not the full name, so the entry is
     * a package prefix rather than one class.
     */
    public final void addIncludedActivity(Activity activity) {
        if (this.config.allowsIncludedActivity()) {
            this.includedNames.add(getActivityName(activity));
        }

    }

    private final void loadExcludedNames() {
        if (!this.config.getExcludedNames().isEmpty()) {
            this.excludedNames.addAll(this.config.getExcludedNames());
        }

    }

    private final void loadIncludedNames() {
        if (!this.config.getIncludedNames().isEmpty()) {
            this.includedNames.addAll(this.config.getIncludedNames());
        }

    }

    public final boolean shouldHandle(Activity activity) {
        if (activity instanceof SdkActivity) {
            return false;
        } else if (!this.config.allowsAllActivities() && !Checks.areEqual(activity.getClass(), this.mainActivity)) {
            return false;
        } else {
            String canonicalName = activity.getClass().getCanonicalName();
            Checks.checkNotNull(canonicalName, "activity.javaClass.canonicalName");
            // Exclusion wins over inclusion, so a name that matches both lists is rejected.
            if (this.isExcluded(canonicalName)) {
                return false;
            } else {
                canonicalName = activity.getClass().getCanonicalName();
                Checks.checkNotNull(canonicalName, "activity.javaClass.canonicalName");
                // An empty included list makes this false, so nothing is handled until an
                // inclusion is configured or added.
                return this.isIncluded(canonicalName);
            }
        }
    }

    /**
     * Returns true on the first stored entry that TextMatcher accepts for the name; an empty list
     * yields false.
     */
    private final boolean isExcluded(String name) {
        List<String> names = this.excludedNames;
        boolean found = false;
        if (!names.isEmpty()) {
            Iterator<String> iterator = names.iterator();

            while (iterator.hasNext()) {
                String it = iterator.next();
                if (TextMatcher.matches(name, it)) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    private final boolean isIncluded(String name) {
        List<String> names = this.includedNames;
        boolean found = false;
        if (!names.isEmpty()) {
            Iterator<String> iterator = names.iterator();

            while (iterator.hasNext()) {
                String it = iterator.next();
                if (TextMatcher.matches(name, it)) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

}
