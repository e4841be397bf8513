package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * A BackStack, which is cleared when the start position is tapped.
 *
 * Conclusion:
 * Set back to the start position, if its start position was tapped.
 * Any other tapped position is moved to the end of the stack.
 */
public class FinishAfterStartBackStack extends TabBarBackStack {

    @Override
    public boolean add(Integer position) {
        // Tapping the start position empties the stack down to that position alone. For example,
        // [0,2,1] plus 0 gives [0].
        if (position == startPosition) {
            stack.clear();
        }
        else {
            // Removes by value through the Integer overload, so an earlier entry is dropped and
            // only the newest copy stays at the end.
            stack.remove(position);
        }
        return stack.add(position);
    }
}
