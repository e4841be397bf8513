/*
 * Declares a start and stop hook pair for animations.
 */
package serenity.layout.view.anim;

public interface AnimationCallbacks {

    void startAnimation();
    void stopAnimation();

}
