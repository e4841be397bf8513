/*
 * Serializable list of autocomplete entries; adapter models are cast to it.
 */
package serenity.layout.view.autocomplete;

import java.io.Serializable;
import java.util.ArrayList;

public class AutoCompleteList extends ArrayList<AutoCompleteItem> implements Serializable {

}
