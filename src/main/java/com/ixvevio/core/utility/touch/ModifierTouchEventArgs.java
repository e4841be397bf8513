package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

import com.ixvevio.core.framework.ICleanable;

/**
 * Arguments passed to an IReceiveMotionEvents when a motion event is raised on it
 */
public class ModifierTouchEventArgs implements ICleanable {

    public IReceiveMotionEvents receiver;

    public boolean isActive;
    public boolean isTargeted;
    public boolean isHandled;

    public MotionEvent motionEvent;

    @Override
    public void clear() {
        // The receiver and event are nulled out so that the reused args do not keep them
        // referenced. isActive is left untouched.
        receiver = null;

        motionEvent = null;

        isHandled = false;
        isTargeted = false;
    }
}
