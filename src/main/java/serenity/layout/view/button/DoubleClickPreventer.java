package serenity.layout.view.button;

/**
 * This is a singleton-class for preventing broken input by double clicks.
 * <br />
 * To get the instance use {@link #getInstance()}.
 * <br />
 * Example:
 * <br />
 *
 * <pre>
 * DoubleClickPreventer.getInstance().setInvalidityDuration(500);
 * ...
 * if (DoubleClickPreventer.getInstance().isNoDoubleClick()) {
 *      //if double clicks are prevented
 * } else {
 *      //if not
 * }
 * </pre>
 */
public class DoubleClickPreventer {

    /**
     * Two clicks within 250 ms count as a double click.
     */
    public static final long DEFAULT_INVALIDITY_DURATION = 250;

    static DoubleClickPreventer instance;

    long invalidityDuration = DEFAULT_INVALIDITY_DURATION;
    long lastClickTime;

    private DoubleClickPreventer() {
    }

    /**
     * Lazy singleton with no locking, meant for main-thread use.
     */
    public static DoubleClickPreventer getInstance() {
        if (instance == null)
            instance = new DoubleClickPreventer();
        return instance;
    }

    public boolean isNoDoubleClick() {
        // Mis-clicking prevention, using the invalidity duration as threshold
        long lastClickTime = getLastClickTime();
        long currentTime = System.currentTimeMillis();
        // Every call resets the clock, even rejected clicks, so rapid taps keep being rejected.
        setLastClickTime(currentTime);
        // Strictly greater, so a gap equal to the duration is rejected.
        if (currentTime - lastClickTime > invalidityDuration) {
            return true;
        } else {
            return false;
        }

    }

    public void setInvalidityDuration(long invalidityDuration) {
        this.invalidityDuration = invalidityDuration;
    }

    public long getInvalidityDuration() {
        return invalidityDuration;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

}
