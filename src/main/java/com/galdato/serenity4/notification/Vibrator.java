/*
 * Plays short haptic effects through the system vibrator service, fetched once per instance. From
 * API 29 (Q) the predefined VibrationEffect constants are used; earlier versions fall back to
 * fixed timing patterns played once. oneShot uses createOneShot from API 26 (O) and the plain
 * duration call before that. SuppressLint only hides the lint warning about the VIBRATE
 * permission, which the app manifest must still grant.
 */
package com.galdato.serenity4.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

public class Vibrator {
    android.os.Vibrator vibratorService;

    public Vibrator(Context context) {
        vibratorService = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static Vibrator with(Context context) {
        return new Vibrator(context);
    }

    @SuppressLint("MissingPermission")
    public void click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        }
        else {
            // Patterns alternate off and on times in milliseconds: wait 0, vibrate 10; a repeat
            // index of -1 plays the pattern once.
            long[] pattern = new long[] {
                    0,
                    10
            };
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void doubleClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK));
        }
        else {
            // Wait 0, vibrate 10, pause 120, vibrate 10: two taps 120 ms apart.
            long[] pattern = new long[] {
                    0,
                    10,
                    120,
                    10
            };
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void heavyClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK));
        }
        else {
            // Doubles the click length to 20 ms so it feels stronger than click().
            long[] pattern = new long[] {
                    0,
                    20
            };
            vibratorService.vibrate(pattern, -1);
        }
    }

    public void oneShot() {
        // Uses 100 ms as the default length.
        oneShot(100);
    }

    @SuppressLint("MissingPermission")
    public void tick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        }
        else {
            // A 5 ms pulse, half a click, for the lightest effect.
            long[] pattern = new long[] {
                    0,
                    5
            };
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void oneShot(long duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createOneShot throws IllegalArgumentException for a duration of zero or less, so
            // duration must be positive.
            vibratorService.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else {
            vibratorService.vibrate(duration);
        }
    }
}
