/*
 * Turns accelerometer readings into shake callbacks, tied to a lifecycle it observes. Listeners
 * must be registered before onResume, because the sensor is attached there only when the list is
 * non-empty. onPause detaches the sensor and onDestroy drops all listeners.
 */
package no.fenrivex.android.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.sqrt

/**
 * Tells its listeners when the device is shaken: a reading above [SHAKE_THRESHOLD_G] times
 * gravity, at most once per [SHAKE_PAUSE_MS]. The sensor is only listened to while resumed.
 */
class AccelerometerEventPublisher(context: Context) : DefaultLifecycleObserver, SensorEventListener {
    /**
     * When the service is missing this is null, and no shake is ever reported.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val shakeListeners = mutableListOf<() -> Unit>()
    private var lastShakeAt = 0L

    fun registerShakeListener(listener: () -> Unit) {
        shakeListeners += listener
    }

    override fun onResume(owner: LifecycleOwner) {
        // A listener added after resume takes effect only at the next resume.
        if (shakeListeners.isEmpty()) return
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        sensorManager?.unregisterListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        shakeListeners.clear()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The readings are scaled to multiples of gravity. For example, (0, 9.81, 25) becomes
        // about (0, 1, 2.55), which has a magnitude of about 2.74 and counts as a shake. A device
        // at rest reads about 1.
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH }
        if (sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD_G) return
        val now = SystemClock.elapsedRealtime()
        // Only a reading that fires moves lastShakeAt, so strong readings within 1000 ms of it are
        // dropped and do not extend the pause.
        if (now - lastShakeAt < SHAKE_PAUSE_MS) return
        lastShakeAt = now
        // The list is copied, so a listener that registers another one during the loop does not
        // break the iteration.
        shakeListeners.toList().forEach { it() }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_THRESHOLD_G = 2.7f
        const val SHAKE_PAUSE_MS = 1000L
    }
}
