/*
 * Passes a result between fragments through the fragment result API under one fixed key. register
 * attaches a listener to the receiving fragment's parent manager, tied to that fragment's
 * lifecycle. notify wraps the value with Parceler and posts it on the sender's parent manager, and
 * getResult unwraps it. A result reaches the listener only when both fragments share the same
 * parent manager.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import org.parceler.Parcels;

public class ResultNotifier2 {

    public static void register(@Nullable Fragment from) {
        if (from instanceof FragmentResultListener) {
            register(from, (FragmentResultListener) from);
        }
    }

    public static void register(@Nullable Fragment from, FragmentResultListener listener) {
        if (from != null) {
            // Because there is only one key, a later registration on the same manager replaces an
            // earlier one.
            from.getParentFragmentManager().setFragmentResultListener("ResultNotifier.key", from, listener);
        }
    }

    public static <T> void notify(Fragment fragment, T result) {
        Bundle bundle = new Bundle();

        bundle.putParcelable("result", Parcels.wrap(result));

        fragment.getParentFragmentManager()
                .setFragmentResult("ResultNotifier.key", bundle);
    }


    public static <T> T getResult(Bundle intent) {
        return Parcels.unwrap(intent.getParcelable("result"));
    }
}
