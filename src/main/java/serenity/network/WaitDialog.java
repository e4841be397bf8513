/*
 * Shows a progress dialog as a retained DialogFragment after an optional delay, then swaps its
 * message through three alternative texts every dynamicTextChangeTime seconds. register schedules
 * the delayed show and the message changes on Handlers, and dismiss or the destroy callbacks
 * cancel both and reset state. A static flag shared by all instances lets only one dialog be
 * registered at a time. That flag is cleared only through dismiss, onDestroyView or onDestroy.
 */
package serenity.network;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import serenity.R;

public class WaitDialog
            extends DialogFragment {

    ProgressDialog progressDialog;
    Handler handler;
    Runnable runnable;
    Handler messageChangeHandler;
    Runnable messageChangeRunnable;
    boolean changeMessageDynamically = true;
    /**
     * Seconds between message swaps; multiplied by 1000 for the Handler delay.
     */
    float dynamicTextChangeTime = 10.0f;

    boolean isShowing;
    boolean isEnabled = true;

    /**
     * Static, so while any instance is registered, register does nothing on every other instance.
     */
    static boolean dialogIsVisible;

    public static WaitDialog create() {
        return create(null, null);
    }

    public static WaitDialog create(float delayTime) {
        return create(null, null, delayTime);
    }

    public static WaitDialog create(String title) {
        return create(title, null);
    }

    public static WaitDialog create(String title, String message) { return create(title, message, 0); }

    /**
     * Values go into the arguments Bundle so they survive the fragment being recreated by the
     * system. A delay of 0 posts the show with no wait.
     */
    public static WaitDialog create(String title, String message, float delayTime) {
        Bundle args = new Bundle();

        args.putString("title", title);
        args.putString("message", message);
        args.putFloat("delayTime", delayTime);

        WaitDialog dialog = new WaitDialog();
        dialog.setArguments(args);

        return dialog;
    }

    public static boolean isDialogIsVisible() {
        return dialogIsVisible;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes such as rotation, so its handlers and
        // fields stay with it.
        setRetainInstance(true);
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    public boolean isEnabled() {
        return isEnabled;
    }

    public String getMessage() { return getArguments().getString("message"); }
    public boolean hasMessage() { return getMessage() != null; }

    public String getTitle() { return getArguments().getString("title"); }
    public boolean hasTitle() { return getTitle() != null; }

    public float getDelayTime() { return getArguments().getFloat("delayTime"); }
    public boolean hasDelayTime() { return getDelayTime() > 0; }

    /**
     * The flag is set before scheduling so a second call cannot queue another dialog. The Handlers
     * bind to the calling thread's Looper, so call this from a thread that has one, normally the
     * UI thread.
     */
    public void register(final Activity activity) {
        if(!dialogIsVisible && isEnabled) {
            dialogIsVisible = true;

            createRunnable(activity);
            delayRunnable();
            registerDynamicMessage();
        }
    }

    protected void createRunnable(final Activity activity) {
        runnable = new Runnable() {
            public void run() {
                // Guards against showing again when the dialog already exists and is visible.
                if(progressDialog == null || !progressDialog.isShowing()) {
                    show(activity);
                }
            }
        };
    }

    protected void delayRunnable() {
        handler = new Handler();
        handler.postDelayed(runnable, (int) (getDelayTime() * 1000));
    }

    public void registerDynamicMessage() {
        registerDynamicMessage(0);
    }

    /**
     * Each run schedules the next step with interval + 1, so with the default time the message
     * changes at 10, 20 and 30 seconds. The run with interval 3 sets nothing and ends the chain.
     * Each call replaces messageChangeRunnable, so it points to the one pending step that
     * unregisterDynamicMessage removes.
     */
    protected void registerDynamicMessage(final int interval) {
        if(changeMessageDynamically) {
            messageChangeRunnable = new Runnable() {
                public void run() {
                    try {
                        String newText = "";

                        switch (interval) {
                            case 0:
                                newText = getString(R.string.network_wait_message_alternative_1);
                                break;

                            case 1:
                                newText = getString(R.string.network_wait_message_alternative_2);
                                break;

                            case 2:
                                newText = getString(R.string.network_wait_message_alternative_3);
                                break;
                        }

                        if(interval < 3) {
                            changeMessage(newText);

                            // change again in future
                            registerDynamicMessage(interval + 1);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            messageChangeHandler = new Handler();
            messageChangeHandler.postDelayed(messageChangeRunnable, (int) (dynamicTextChangeTime * 1000));
        }
    }

    public void unregisterDynamicMessage() {
        if(messageChangeHandler != null && messageChangeRunnable != null) {
            messageChangeHandler.removeCallbacks(messageChangeRunnable);
        }
    }

    public void changeMessage(final String message) {
        if(changeMessageDynamically) {
            // Posted to the Activity's UI thread because dialog views may only be changed there.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.setMessage(message);
                }
            });
        }
    }

    public void show(Activity activity) {
        try {
            // Set before showing so dismiss knows the fragment was shown and must also be
            // dismissed through the superclass.
            isShowing = true;

            show(activity.getFragmentManager(), null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        String title = getTitle();
        String message = getMessage();

        if(title != null) progressDialog.setTitle(title);

        // Without a message argument the default resource text is used.
        if(message == null) message = getString(R.string.network_wait_message);
        progressDialog.setMessage(message);

        return progressDialog;
    }

    protected void destroyProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }

    @Override
    public void dismiss() {
        // Pending show and message callbacks are removed first so a delayed show cannot appear
        // after dismissal.
        unregister();

        if(isShowing) {
            try {
                // Exceptions are swallowed so the cleanup below still runs.
                super.dismiss();
            } catch(Exception ex) {}
        }

        destroyProgressDialog();
        // Clears the static flag so any instance can register a dialog again.
        resetVisibilityStatus();
    }

    public void unregister() {
        if(handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        unregisterDynamicMessage();
    }


    protected void resetVisibilityStatus() {
        dialogIsVisible = false;
        isShowing = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregister();

        destroyProgressDialog();
        resetVisibilityStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the full dismiss cleanup so no Handler callback outlives the fragment.
        dismiss();
    }

}
