package com.ixvevio.core.utility.touch;

public abstract class ReceiveMotionEventsBase implements IReceiveMotionEvents {

    protected final String name;

    public ReceiveMotionEventsBase() {
        // The name is fixed at construction to the runtime subclass's simple name. It is empty for
        // anonymous classes.
        this.name = this.getClass().getSimpleName();
    }

    /**
     * Gets the name of this element to receive motion events
     *
     * @return The simple class name of this element
     */
    @Override
    public final String getName() {
        return name;
    }
}
