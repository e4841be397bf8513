/*
 * Named list type for a group of Action items bound together as one row.
 */
package com.galdato.serenity4.view.actionbar;

import java.util.ArrayList;

public class ActionList extends ArrayList<Action> {
    
}
