package com.galdato.serenity4.view.progress;

import android.os.Build;
import android.widget.ProgressBar;

public class ProgressCompat {

    /**
     * The animated setProgress overload exists from API 24 (N); older versions jump straight to
     * the value.
     */
    public static void animateProgress(ProgressBar progressBar, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else if (progressBar instanceof DelayedProgressBar) {
            // Its setProgress override ignores the value it is already handling, so the plain
            // setter is used.
            ((DelayedProgressBar) progressBar).setPlainProgress(progress);
        } else {
            progressBar.setProgress(progress);
        }
    }
}
