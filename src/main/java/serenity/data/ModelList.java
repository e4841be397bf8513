/*
 * A KeyValueList for models. The constructor replaces the parent's lists with fresh empty ones,
 * and hasModels mirrors hasValues.
 */
package serenity.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelList extends KeyValueList implements Serializable {
    public ModelList() {
        this.keyList = new ArrayList<String>();
        this.valueList = new ArrayList<Object>();
    }

    public boolean hasModels() {
        return hasValues();
    }
}
