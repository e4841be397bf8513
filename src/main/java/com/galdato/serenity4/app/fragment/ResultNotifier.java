/*
 * Passes a result from one fragment to another through the target-fragment link. register points
 * the receiver's target at the sender, and notify wraps the value with Parceler and calls the
 * target's onActivityResult directly. getResult unwraps the value on the receiving side.
 */
package com.galdato.serenity4.app.fragment;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.parceler.Parcels;

public class ResultNotifier {

    public static void register(@Nullable Fragment from, Fragment to) {
        if (from != null) {
            to.setTargetFragment(from, 0);
        }
    }

    public static <T> void notify(Fragment toNotifyTarget, T result) {
        if (toNotifyTarget.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("result", Parcels.wrap(result));
            // Called synchronously with request and result codes both 0, so the receiver cannot
            // tell results apart by code.
            toNotifyTarget.getTargetFragment()
                    .onActivityResult(0, 0, intent);
        }
    }

    public static boolean hasTarget(Fragment fragment) {
        return fragment.getTargetFragment() != null;
    }

    public static <T> T getResult(Intent data) {
        return Parcels.unwrap(data.getParcelableExtra("result"));
    }
}
