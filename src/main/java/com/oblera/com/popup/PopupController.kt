package com.oblera.com.popup

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Shows the onboarding in the activity. */
fun interface DisplayOnboarding {
    fun displayOnboarding()
}

/**
 * Decides the popups the app shows over its screens at start: the onboarding pages, on the first
 * start only. A popup waits while a system permission dialog is up, and comes once it has closed.
 */
class PopupController(context: Context) : DefaultLifecycleObserver {
    private val preferences = context.getSharedPreferences("popups", Context.MODE_PRIVATE)
    private var displayOnboarding: DisplayOnboarding? = null
    private var resumed = false

    fun setDisplayOnboarding(displayOnboarding: DisplayOnboarding) {
        this.displayOnboarding = displayOnboarding
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        showNextPopup()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        displayOnboarding = null
    }

    /** A permission dialog has closed: the activity is about to resume, and the next popup with it. */
    fun onRequestPermissionsResult(requestCode: Int) {
        if (resumed) showNextPopup()
    }

    private fun showNextPopup() {
        val display = displayOnboarding ?: return
        if (preferences.getBoolean(KEY_ONBOARDING_SHOWN, false)) return
        preferences.edit().putBoolean(KEY_ONBOARDING_SHOWN, true).apply()
        display.displayOnboarding()
    }

    private companion object {
        const val KEY_ONBOARDING_SHOWN = "onboarding_shown"
    }
}
