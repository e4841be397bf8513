package com.galdato.serenity4.navigation.tabbar.backstack;

import com.galdato.serenity4.app.log.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable BackStack for tab bar instances.
 */
public abstract class TabBarBackStack implements Serializable {

    /**
     * Set enable log for debugging.
     */
    protected boolean enableLog = false;

    /**
     * Stack to all tab buttons.
     */
    protected ArrayList<Integer> stack;

    /**
     * Position which stands for the start position.
     */
    protected Integer startPosition;

    /**
     * Creates a new stack with startPosition = 0.
     */
    public TabBarBackStack() {
        stack = new ArrayList<>();
        startPosition = 0;
    }

    /**
     * Add a new position to the stack.
     * @param position added position.
     * @return false if the position must not add.
     */
    public boolean add(Integer position) {

        stack.add(position);
        writeLog();
        return true;
    }

    /**
     * Check the first position in the stack. This position must be the startPosition.
     * If the position is not the startPosition, startPosition will be inserted at the beginning.
     * @return True if the stack holds more than one position, else false.
     */
    public boolean canPop() {
        // Makes sure the start position is at index 0 before the size is checked, so pop always
        // leaves at least that one entry.
        insertStartPosition();
        return stack.size() > 1;
    }

    /**
     * If the stack is empty or the first stack item is not the startPosition, this startPosition will be inserted at the beginning of the stack.
     */
    protected void insertStartPosition() {

        // Compares Integer references, which is reliable only for small cached values. The start
        // position is prepended even if it already appears later in the stack.
        if (stack.size() == 0 || stack.get(0) != startPosition) {
            stack.add(0,startPosition);
            writeLog();
        }
    }

    /**
     * Remove the last position from the stack.
     * @return The position which is the last one in the stack after removing.
     */
    public Integer pop() {
        // Needs at least two entries, or this throws. Call canPop first. Returns the entry that
        // becomes the new top.
        int lastPosition = stack.get(stack.size() - 2);
        stack.remove(stack.size() - 1);
        writeLog();
        return lastPosition;
    }

    /**
     * Set a new startPosition.
     * @param position The new fixed position in the stack, which cannot be removed.
     */
    public void setStartPosition(Integer position) {
        startPosition = position;
        insertStartPosition();
    }

    /**
     * The current stack will be logged in console.
     */
    protected void writeLog() {
        if (enableLog) {
            String list = "";

            for (int item : stack) {
                // Shown one-based, so positions [0,2] are logged as "1 3".
                list += ((item + 1) + " ");
            }

            Log.d("Serenity4","BackStack: " + list);
        }
    }
}
