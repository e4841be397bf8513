/*
 * Shows a context popup for a view. It screenshots the target, lays the cropped image over a
 * dimmed full-screen PopupLayout at the target's position, slides it to a spot chosen by
 * PopupMenuPositioner and then reveals a PopupMenuView beside it. Opening and closing each happen
 * in two asynchronous stages. openPopup posts the slide-in until after layout. closePopup hides
 * the menu, then after ANIMATION_DURATION slides the image back and tears the layout down. isOpen,
 * targetView and runOnClose are shared across these stages, and a back press or a tap on the
 * layout closes the popup.
 */
package com.galdato.serenity4.view.popup;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.inset.WindowInsetManager;
import com.galdato.serenity4.converter.ScreenConverter;
import com.galdato.serenity4.media.bitmap.Screenshot;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.notification.Vibrator;

public class Popup implements LifecycleObserver {

    /**
     * Milliseconds for each slide animation, and also the delay between hiding the menu and
     * pushing the image back.
     */
    public static final int ANIMATION_DURATION = 200;
    BackPressObserver backPressObserver;
    Context context;
    Fragment fragment;
    int effectHeight;
    boolean isOpen;
    PopupLayout popupLayout;
    Runnable runOnClose;
    PopupListener listener;
    View targetView;

    /**
     * Screen-Y bounds handed to the positioner. The lower one is the screen height minus the
     * bottom safety margin; for example, 2000 minus 120 gives 1880.
     */
    int upperPositionLimit;
    int lowerPositionLimit;

    public Popup(Fragment fragment) {
        // Observing the view lifecycle ties onDestroy to the fragment's view, so a Popup can only
        // be created once that view exists.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
        this.fragment = fragment;
        context = fragment.getContext();
        popupLayout = new PopupLayout(context);
        int screenHeight = ScreenConverter.get().getScreenHeight(context);
        effectHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_effect_height);
        upperPositionLimit = context.getResources().getDimensionPixelSize(R.dimen.popup_safety_top);
        lowerPositionLimit = screenHeight - context.getResources().getDimensionPixelSize(R.dimen.popup_safety_bottom);
    }

    public static Popup with(Fragment fragment) {
        return new Popup(fragment);
    }

    public Popup addView(View view) {
        popupLayout.addView(view);
        return this;
    }

    public Popup closePopup(Runnable runOnClose) {
        this.runOnClose = runOnClose;
        closePopup();
        return this;
    }

    protected View createPopupView(Bitmap screenshot) {
        // The image is cropped to at most the top third of the screen. With an 1800 px screen the
        // cap is 594, so an 800 px tall target is cut to 594 while a 300 px one stays whole.
        int popupViewHeight = (int) (ScreenConverter.get().getScreenHeight(context) * 0.33);
        int screenshotHeight = Math.min(screenshot.getHeight(), popupViewHeight);
        Bitmap resizedScreenshot = Bitmap.createBitmap(screenshot,
            0,
            0,
            screenshot.getWidth(),
            screenshotHeight);
        ImageView popupView = new ImageView(context);
        ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setLayoutParams(newParams);
        popupView.setScaleType(ImageView.ScaleType.FIT_XY);
        popupView.setAdjustViewBounds(true);
        popupView.setImageBitmap(resizedScreenshot);
        return popupView;
    }

    public PopupMenuView getPopupMenuView() {
        return popupLayout.getPopupMenuView();
    }

    public View getPopupView() {
        return popupLayout.getPopupView();
    }

    protected void initBackPressObserver() {
        backPressObserver = BackPressObserver.with(fragment, () -> {
            if (isOpen()) {
                closePopup();
                return true;
            }
            return false;
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        fragment = null;
        context = null;
        backPressObserver = null;
        popupLayout = null;
        targetView = null;
        listener = null;
        runOnClose = null;
    }

    protected void onMenuItemSelected(PopupMenuItem item) {
        // The item's own listener runs only after the close animation has ended, through
        // runOnClose.
        closePopup(() -> item.getSelectListener().onPopupItemSelected(item));
    }

    /**
     * @see #openPopup(View, PopupMenu, boolean)
     */
    public Popup openPopup(View targetView, PopupMenu menu) {
        return openPopup(targetView, menu, false);
    }

    protected void popupView(boolean withSpacing) {
        PopupMenuPositioner positioner = PopupMenuPositioner.get();
        // The screenshot is taken before the target is hidden at the end of this method, so the
        // copy shows the target as it looked on screen.
        View popupView = createPopupView(Screenshot.take(targetView));
        if (withSpacing) {
            popupView = popupLayout.wrapPopupView(popupView);
        }
        PopupMenuView menuView = popupLayout.getPopupMenuView();
        popupLayout.setPopupView(popupView);
        // Starts the copy exactly over the target, so the later slide appears to lift the target
        // itself.
        popupView.setY(ScreenConverter.get().getLocationYOnScreen(targetView));
        View finalPopupView = popupView;
        // Posted so the copy and the menu have been measured before the positioner computes the
        // final Y.
        finalPopupView.post(() -> {
            int target = positioner.getTargetY(finalPopupView, menuView, effectHeight, upperPositionLimit, lowerPositionLimit);
            finalPopupView.animate()
                .translationY(target)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The menu is placed relative to the copy's final position, so it is
                        // positioned and shown only after the slide has finished.
                        positioner.positionPopupMenuView(menuView, finalPopupView);
                        menuView.show();
                        if (listener != null) {
                            listener.onPopupOpened();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
            // The original is hidden so only the floating copy is visible; pushdownView makes it
            // visible again.
            targetView.setVisibility(View.INVISIBLE);
        });
    }

    protected void pushdownView() {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int statusBarHeight = WindowInsetManager.get().getStatusBarHeight(context);
        // The target's screen Y minus the status bar height is the resting Y the copy slides back
        // to.
        int target = location[1] - statusBarHeight;
        popupLayout.getPopupView()
            .animate()
            .translationY(target)
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once the copy is back over the target. The original reappears, and the
                    // layout is removed with the bar colors restored. runOnClose then fires once
                    // and is cleared before the closed callback.
                    targetView.setVisibility(View.VISIBLE);
                    popupLayout.hide();
                    if (runOnClose != null) {
                        runOnClose.run();
                        runOnClose = null;
                    }
                    if (listener != null) {
                        listener.onPopupClosed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            })
            .start();
    }

    public Popup removeView(View view) {
        popupLayout.removeView(view);
        return this;
    }

    public Popup setEffectHeight(int effectHeight) {
        this.effectHeight = effectHeight;
        return this;
    }

    public Popup setListener(PopupListener listener) {
        this.listener = listener;
        return this;
    }

    public Popup setLowerPositionLimit(int lowerPositionLimit) {
        this.lowerPositionLimit = lowerPositionLimit;
        return this;
    }

    public Popup setUpperPositionLimit(int upperPositionLimit) {
        this.upperPositionLimit = upperPositionLimit;
        return this;
    }

    /**
     * @param withSpacing if true, wraps it in a card layout for spacing.
     */
    public Popup openPopup(View targetView, PopupMenu menu, boolean withSpacing) {
        // targetView is kept because the deferred slide-in and the later slide-back both read it.
        this.targetView = targetView;
        Vibrator.with(context).tick();
        Keyboard.hide(fragment);
        PopupMenuView popupMenuView = popupLayout.getPopupMenuView();
        popupMenuView.setPopupMenu(menu);
        popupMenuView.setSelectListener(this::onMenuItemSelected);
        popupLayout.show();
        // A tap on the layout itself closes the popup; the listener is cleared again during
        // closing.
        popupLayout.setOnClickListener(view -> closePopup());
        // Building the copy waits for the menu view's queue to run, after the layout has been
        // added to the window.
        popupMenuView.post(() -> popupView(withSpacing));
        // A new observer is registered on each open and cancelled in closePopup, so back presses
        // are consumed only while a popup is open.
        initBackPressObserver();
        isOpen = true;
        return this;
    }

    /**
     * Must follow openPopup, because backPressObserver is only created there.
     */
    public Popup closePopup() {
        popupLayout.getPopupMenuView().hide();
        if (listener != null) {
            listener.onPopupDismiss();
        }
        // Waits one animation length so the menu can hide before the copy slides back and the
        // layout goes away.
        popupLayout.postDelayed(() -> {
            pushdownView();
            popupLayout.setOnClickListener(null);
        }, ANIMATION_DURATION);
        backPressObserver.cancel();
        // isOpen turns false at once, before the delayed slide-back has run.
        isOpen = false;
        return this;
    }
}
