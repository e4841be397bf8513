package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * A BackStack, which keeps every position only once.
 *
 * Conclusion:
 * Move the position to the end of the stack or add the position, if it was not in the stack.
 */
public class ReorderToFrontBackStack extends TabBarBackStack {

    @Override
    public boolean add(Integer position) {
        // The Integer argument chooses remove(Object), which removes the value and not the index.
        // For example, [0,2,1] plus 2 gives [0,1,2].
        stack.remove(position);
        return stack.add(position);
    }
}
