/*
 * Subclass of IndexMap that adds no members of its own.
 */
package com.galdato.serenity4.view.list.position;

import com.galdato.serenity4.model.IndexMap;

public class PositionList extends IndexMap {
}
