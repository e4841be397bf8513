/*
 * A self-inflating panel with a title and two accept links that records acceptance of the AI
 * disclaimer in the shared Cache. Clicking either link stores the flag and shows a success toast.
 * One second later it hides the panel and runs the listener given to setOnAcceptListener, if any.
 * The static methods read and write the same versioned key, so other code can check acceptance
 * without a view instance.
 */
package de.jalnora.boersennews.intelligence.disclaimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;

public class DisclaimerView extends LinearLayout {

    /**
     * Part of the cache key, so an acceptance stored under a different version string is not read
     * by isAccepted.
     */
    public static final String DISCLAIMER_VERSION = "0.1";

    boolean toBeConfirmed;

    View titleView;
    LinkView accept1;
    LinkView accept2;

    public DisclaimerView(Context context) {
        super(context);
        init();
    }

    public DisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisclaimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static boolean isAccepted() {
        return Cache.getBoolean("AI.disclaimer."+DISCLAIMER_VERSION+".accepted");
    }

    public static void reset() {
        setIsAccepted(false);
    }

    public static void setIsAccepted(boolean accepted) {
        Cache.put("AI.disclaimer."+DISCLAIMER_VERSION+".accepted", accepted);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    protected void init() {
        inflate(getContext(), R.layout.ai_disclaimer, this);

        titleView = findViewById(R.id.title);
        accept1 = findViewById(R.id.terms_accept1);
        accept2 = findViewById(R.id.terms_accept2);
        // Installs handlers with no listener so the links still record acceptance and hide the
        // panel even if setOnAcceptListener is never called.
        setClickListeners(null);
    }

    protected void onAccept(Runnable listener) {
        hide();
        if (listener != null) {
            listener.run();
        }
    }

    protected void setClickListeners(Runnable listener) {
        // Both links share one handler; the flag and toast happen at once, while hiding and the
        // listener wait 1000 ms.
        OnClickListener onClickListener = view -> {
            setIsAccepted(true);
            Toast.success(getContext(), R.string.ai_terms_confirm_message);

            Delayer.run(() -> onAccept(listener), 1000);
        };

        accept1.setOnClickListener(onClickListener);
        accept2.setOnClickListener(onClickListener);
    }

    public void setOnAcceptListener(Runnable listener) {
        setClickListeners(listener);
    }

    /**
     * Only toggles the visibility of both links; returns this so calls can be chained.
     */
    public DisclaimerView setToBeConfirmed(boolean toBeConfirmed) {
        this.toBeConfirmed = toBeConfirmed;

        accept1.setVisibility(toBeConfirmed ? VISIBLE : GONE);
        accept2.setVisibility(toBeConfirmed ? VISIBLE : GONE);
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showTitle() {
        titleView.setVisibility(VISIBLE);
    }
}
