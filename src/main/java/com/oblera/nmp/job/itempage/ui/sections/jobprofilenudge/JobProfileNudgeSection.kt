/*
 * Drives the job-profile nudge on a job ad page. Once per key value it records an ad view and asks
 * the view model to check the nudge; if the preferences allow, it checks again after a delay with
 * fromModal set to true. It then renders from the given state: a bottom sheet whose buttons update
 * both preferences and view model, a success snackbar after saving, or nothing.
 */
package com.oblera.nmp.job.itempage.ui.sections.jobprofilenudge

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.job.itempage.JobItemPageViewModel
import com.oblera.nmp.job.itempage.data.JobProfileNudgePreferences
import com.oblera.nmp.job.itempage.data.response.JobAd
import kotlinx.coroutines.delay

@Composable
internal fun HandleNudge(
    nudgeState: JobProfileNudgeState,
    viewModel: JobItemPageViewModel,
    ad: JobAd,
    key: Long
) {
    val context = LocalContext.current
    // remember keeps one preferences object across recompositions instead of building a new one
    // each time.
    val preferences = remember { JobProfileNudgePreferences(context) }
    // A missing title or location is passed on as an empty string.
    val jobTitle = ad.jobTitle ?: ""
    val jobLocation = ad.location?.postalName ?: ""

    // Runs again only when key changes; changes to nudgeState do not restart it. Leaving
    // composition or a new key during the delay cancels the second check.
    LaunchedEffect(key) {
        preferences.onAdViewed()
        viewModel.checkAndShowJobProfileNudge(
            jobTitle = jobTitle, location = jobLocation, fromModal = false
        )
        // Checked after onAdViewed, so the view just recorded counts.
        if (preferences.shouldShowNudge()) {
            delay(5000L) // 5 sekuntia viiveellä
            viewModel.checkAndShowJobProfileNudge(
                jobTitle = jobTitle, location = jobLocation, fromModal = true
            )
        }

    }

    when (nudgeState) {
        is JobProfileNudgeState.Visible -> {
            if (nudgeState.showBottomSheet) {
                // Accepting or declining is recorded in the preferences before the view model is
                // told.
                JobProfileNudgeBottomSheet(
                    jobTitle = nudgeState.jobTitle,
                    location = nudgeState.location,
                    onAccept = {
                        preferences.onNudgeAccepted()
                        viewModel.saveJobToProfile(
                            nudgeState.jobTitle,
                            nudgeState.location
                        )
                    },
                    onDecline = {
                        preferences.onNudgeDeclined()
                        viewModel.dismissJobProfileNudgeBottomSheet()
                    }
                )
            }
            // If not showing bottom sheet and not showing success message, don't display anything
        }
        is JobProfileNudgeState.SavedRecently -> {
            
            // Show success message
            AnimatedVisibility(
                visible = true,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
            ) {
                JobProfileSuccessSnackbar(
                    jobTitle = nudgeState.jobTitle,
                    location = nudgeState.location,
                    onDismiss = {
                        viewModel.hideJobProfileNudge()
                    }
                )
            }
        }
        // Hidden renders nothing.
        JobProfileNudgeState.Hidden -> {
        }
    }
}
