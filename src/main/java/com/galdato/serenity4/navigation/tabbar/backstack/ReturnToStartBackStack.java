package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * A BackStack, which always returns to the start position.
 *
 * Conclusion:
 * Remove last element from the stack, if there is more than one,
 * and add the tapped position, if it is not the start position.
 */
public class ReturnToStartBackStack extends TabBarBackStack {

    @Override
    public boolean add(Integer position) {

        // Keeps at most one tab after the start position. For example, [0,2] plus 1 gives [0,1],
        // and [0,2] plus 0 gives [0].
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }

        // This compares Integer references, so it is only reliable for values in the Integer
        // cache, -128 to 127.
        if (position != startPosition) {
            stack.add(position);
        }

        return true;
    }
}
