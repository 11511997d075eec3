// Replaces the vendor's linear-motor vibrator service ("linearmotor", no registry serves it): plays an effect on the phone's plain vibrator.
package com.oplus.os;

import android.os.VibrationEffect;
import android.os.Vibrator;

public class LinearmotorVibrator {
    private static final long EFFECT_MS = 20;
    private final Vibrator vibrator;

    public LinearmotorVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void vibrate(WaveformEffect effect) {
        int amplitude = Math.max(1, Math.min(255, effect.strength * 255 / 2400));
        vibrator.vibrate(VibrationEffect.createOneShot(EFFECT_MS, amplitude));
    }

    public void cancelVibrate(WaveformEffect effect) {
        vibrator.cancel();
    }
}
