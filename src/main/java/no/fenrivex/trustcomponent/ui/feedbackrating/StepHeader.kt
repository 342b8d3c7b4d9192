/*
 * Renders a step's title in the Title3 style with a minimum height read from resources. Steps with
 * short or empty titles therefore do not shrink below that height.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.trustcomponent.R

/** The question a step of the feedback form asks. */
@Composable
internal fun StepHeader(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and the minimum height is added on top of anything it
    // sets.
    WarpText(
        text = text,
        style = WarpTextStyle.Title3,
        modifier = modifier.heightIn(min = dimensionResource(R.dimen.feedback_step_header_min_size)),
    )
}
