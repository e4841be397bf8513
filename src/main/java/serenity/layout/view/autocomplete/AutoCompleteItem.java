/*
 * Empty serializable type for autocomplete entries; the adapter casts rows to it.
 */
package serenity.layout.view.autocomplete;

import java.io.Serializable;

public class AutoCompleteItem implements Serializable {

}
