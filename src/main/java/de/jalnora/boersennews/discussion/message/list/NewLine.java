/*
 * Holds a list position for a divider row; its hash code derives solely from that position.
 */
package de.jalnora.boersennews.discussion.message.list;

import java.util.Objects;

public class NewLine  {

    int position;

    public NewLine(int position) {
        this.position = position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }
}
