/*
 * Data-free item type bound by SeparatorViewHolder.
 */
package com.galdato.serenity4.view.list.separator;

public class Separator {
}
