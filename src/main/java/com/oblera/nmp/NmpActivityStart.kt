package com.oblera.nmp

import androidx.compose.ui.platform.ComposeView
import com.oblera.com.popup.DisplayOnboarding
import kotlinx.coroutines.flow.filterNotNull

/** Shows the onboarding sheet in the activity when the popup controller decides it is time. */
class NmpActivityOnboardingCallback(private val activity: NmpActivity) : DisplayOnboarding {
    override fun displayOnboarding() {
        activity.showOnboardingBottomSheet()
    }
}

/**
 * While the activity is started: fetches the remote config and shows what its "handbrake" key
 * asks for in the activity's handbrake container, again whenever the key changes.
 */
internal suspend fun handbrakeBlock(activity: NmpActivity) {
    val controller = activity.remoteConfigController
    controller.onCreate()
    controller.onStart()
    controller.onResume()
    try {
        controller.showHandbrakeUI.filterNotNull().collect { displayType ->
            controller.showUI(activity.findViewById<ComposeView>(R.id.handbrake_container), displayType)
        }
    } finally {
        controller.onPause()
    }
}
