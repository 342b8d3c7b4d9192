package no.fenrivex.android.candidateprofile.jobcompass.common

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/** The compass's steps between the landing page and the results, in the order the user takes them. */
enum class JobCompassStep { OPENNESS, ASPIRATIONS, LOCATION, EDUCATION, EMPLOYMENT, SKILLS, PREFERENCES }

private fun JobCompassStep.fraction(): Float = (ordinal + 1).toFloat() / JobCompassStep.entries.size

// The step whose progress was shown last, so the bar of the next step grows from there.
private var lastShownStep: JobCompassStep? = null

/** Starts the progress bar from empty again, for a new run through the compass. */
fun resetJobCompassProgressTracker() {
    lastShownStep = null
}

/** The bar under the top bar that shows how far through the compass [currentStep] is. */
@Composable
fun JobCompassProgress(currentStep: JobCompassStep) {
    val progress = remember { Animatable(lastShownStep?.fraction() ?: 0f) }
    LaunchedEffect(currentStep) {
        lastShownStep = currentStep
        progress.animateTo(currentStep.fraction())
    }
    LinearProgressIndicator(
        progress = { progress.value },
        modifier = Modifier.fillMaxWidth().padding(horizontal = WarpTheme.dimensions.space2),
        color = WarpTheme.colors.background.primary,
        trackColor = WarpTheme.colors.background.subtle,
    )
}
