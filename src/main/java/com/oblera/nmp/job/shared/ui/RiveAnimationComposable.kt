/*
 * Plays a Rive animation from a raw resource inside Compose, initializing the Rive runtime on the
 * IO dispatcher before any view is built. After initialization, one remembered RiveAnimationView
 * is reused across recompositions. Separate effects copy a RiveLoadState into three boolean state
 * machine inputs and fire an optional trigger. RiveHapticEffect runs whether or not Rive is
 * initialized, pulsing repeatedly while loading and giving one-shot feedback on success or
 * failure.
 */
package com.oblera.nmp.job.shared.ui

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Rive
import com.oblera.nmp.job.shared.utils.HapticFeedbackHelper
import com.oblera.nmp.job.shared.utils.rememberHapticFeedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A simple [AndroidView] wrapper for playing a Rive animation from raw resources.
 *
 * @param resId The raw resource ID (e.g., `R.raw.animation_file`) for the `.riv` file.
 * @param modifier The modifier to be applied to the view.
 * @param autoplay Whether to start playing automatically.
 * @param stateMachineName The name of the default state machine to use.
 * @param animationName The name of the animation to use.
 */
@Composable
fun RiveAnimation(
    @RawRes resId: Int,
    modifier: Modifier = Modifier,
    autoplay: Boolean = true,
    stateMachineName: String? = null,
    animationName: String? = null,
    triggerName: String? = null,
    state: RiveLoadState? = null,
    loadInputName: String = "riveLoad",
    successInputName: String = "riveSuccess",
    failureInputName: String = "riveFail",
) {
    val context = LocalContext.current
    val hapticFeedback = rememberHapticFeedback()

    var isRiveInitialized by remember { mutableStateOf(false) }

    // Keyed on Unit, so initialization runs once while this composable stays in composition;
    // setting the flag causes a recomposition that gets past the early return below.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            Rive.init(context)
        }
        isRiveInitialized = true
    }

    // Placed before the early return so haptics follow the state even while Rive is still
    // initializing.
    RiveHapticEffect(
        state = state,
        hapticFeedback = hapticFeedback,
        loadingPulseIntervalMs = 2000L,
    )

    if (!isRiveInitialized) return

    // remember has no keys, so later changes to resId, autoplay, animationName or stateMachineName
    // do not reload the resource into this view.
    val riveAnimationView = remember {
        RiveAnimationView(context).apply {
            setRiveResource(
                resId = resId,
                autoplay = autoplay,
                animationName = animationName,
                stateMachineName = stateMachineName,
            )
        }
    }

    // Exactly one of the three inputs is set true; for example, Success sets load false, success
    // true and fail false. A null state or an empty state machine name leaves the inputs
    // untouched.
    LaunchedEffect(state, stateMachineName, loadInputName, successInputName, failureInputName) {
        state?.let {
            if (!stateMachineName.isNullOrEmpty()) {
                riveAnimationView.setBooleanState(
                    stateMachineName,
                    loadInputName,
                    it == RiveLoadState.Loading,
                )
                riveAnimationView.setBooleanState(
                    stateMachineName,
                    successInputName,
                    it == RiveLoadState.Success,
                )
                riveAnimationView.setBooleanState(
                    stateMachineName,
                    failureInputName,
                    it == RiveLoadState.Failure,
                )
            }
        }
    }

    // Fires only when the trigger or machine name changes, so passing the same trigger name again
    // does not refire it.
    LaunchedEffect(triggerName, stateMachineName) {
        if (!triggerName.isNullOrEmpty() && !stateMachineName.isNullOrEmpty()) {
            riveAnimationView.fireState(stateMachineName, triggerName)
        }
    }

    // The factory hands back the remembered instance instead of building a new view.
    AndroidView(
        factory = { riveAnimationView },
        modifier = modifier,
        onRelease = { view ->
            view.pause()  // Stop playback once the view is released
        },
    )
}

@Composable
fun RiveHapticEffect(
    state: RiveLoadState?,
    hapticFeedback: HapticFeedbackHelper,
    loadingPulseIntervalMs: Long = 2000L,
) {
    // A new state cancels the previous effect, which is the only way the loading loop ends.
    LaunchedEffect(state) {
        when (state) {
            RiveLoadState.Loading -> {
                // The loop has no exit condition and stops only when cancellation reaches the
                // suspended delay call.
                while (true) {
                    hapticFeedback.performLoadingPulse()
                    delay(loadingPulseIntervalMs)
                }
            }

            RiveLoadState.Success -> {
                hapticFeedback.performSuccessCelebration()
            }

            RiveLoadState.Failure -> {
                hapticFeedback.performFailure()
            }

            null -> {
                // No state, do nothing
            }
        }
    }
}
