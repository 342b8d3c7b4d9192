/*
 * Shows the profile confirmation dialog as a composable function object until the user picks edit.
 * While the dialog is shown, it reports itself to the view's presenter and plays confetti once.
 * Choosing edit hides the dialog and sends a tracking event, and dismissing navigates to the job
 * front page.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.profile.common.ProfileConfirmationDialog

internal class ProfileCreationDialogContent(
    private val view: JobProfileView
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Saved state keeps the dialog hidden after an edit tap, even when the screen is
        // recreated.
        val showJobProfileConfirmationDialog = rememberSaveable { mutableStateOf(true) }
        val hasShownConfetti = rememberSaveable { mutableStateOf(false) }
        if (showJobProfileConfirmationDialog.value) {
            // The effect is keyed on Unit, so it runs each time the dialog enters composition,
            // including after recreation, and the presenter call can therefore repeat.
            LaunchedEffect(Unit) {
                view.presenter.profileCompletionDialogShown()
                // The confetti is only played once, even across recreation
                if (!hasShownConfetti.value) {
                    view.showConfetti()
                    hasShownConfetti.value = true
                }
            }
            ProfileConfirmationDialog(
                onEditProfileClick = {
                    showJobProfileConfirmationDialog.value = false
                    view.pulseTrackerHelper.track(JobProfileTracking.trackJobProfileClickEditProfileInSummary())
                },
                onDismissDialog = { view.navigateToJobFrontPage() }
            )
        }
    }
}
