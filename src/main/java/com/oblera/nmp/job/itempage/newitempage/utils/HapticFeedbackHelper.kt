/*
 * Gives short vibration cues through the device vibrator. The vibrator is looked up once, when the
 * helper is built, and is reused by both effects. If the system service is missing, the vibrator
 * stays null and both effects do nothing. A composable function builds the helper from the
 * composition's current context.
 */
package com.oblera.nmp.job.itempage.newitempage.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

class HapticFeedbackHelper(private val context: Context) {
    /**
     * From Android 12 (API 31) on, the vibrator comes from the VibratorManager. Older releases use
     * the deprecated direct vibrator service.
     */
    private val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
        manager?.defaultVibrator
    } else {
        @Suppress("DEPRECATION") context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    fun performMicroTick() {
        // Plays a single 12 ms pulse at amplitude 40, on the platform's 1–255 scale.
        vibrator?.vibrate(VibrationEffect.createOneShot(12L, 40))
    }

    fun performPulsePattern() {
        // Pattern: wait 0ms, vibrate 30ms (lower), wait 40ms, vibrate 30ms (higher), wait 60ms, vibrate 30ms (peak)
        val timings = longArrayOf(0, 30, 40, 30, 60, 30)
        // Each amplitude pairs with the timing at the same index, so 0 ms at 30, 30 ms at 140 and
        // so on. The repeat index -1 plays the waveform once.
        val amplitudes = intArrayOf(30, 140, 0, 180, 0, 220) // 0 is wait/off
        vibrator?.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
    }
}

@Composable
fun rememberHapticFeedback(): HapticFeedbackHelper {
    val context = LocalContext.current
    return HapticFeedbackHelper(context)
}
