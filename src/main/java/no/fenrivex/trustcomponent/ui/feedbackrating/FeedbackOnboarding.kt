/*
 * Shows the onboarding page of the feedback form: a title, a subtitle, two bullet texts and a
 * full-width button. A tap on the button goes straight to onCloseOnboarding. When the page first
 * enters composition, it reports a ReviewForm view event through onTrack, with the role and the
 * caller's tracking data.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.utils.TrackingHelper

/** What a review is for, shown once before the first question; the button closes it. */
@Composable
internal fun FeedbackOnboarding(
    isRoleBuyer: Boolean,
    onCloseOnboarding: () -> Unit,
    onTrack: (PulseEvent) -> Unit,
    trackingData: Map<String, String?>,
) {
    // Keying the effect on Unit makes it run once each time the page enters composition, not on
    // every recomposition. Page -1 gives step 0, because createViewReviewForm adds 1. This places
    // the onboarding before the first question, which is reported as step 1.
    LaunchedEffect(Unit) { onTrack(TrackingHelper.createViewReviewForm(isRoleBuyer, -1, trackingData)) }
    // The outer padding and the gap between items both use the theme's space2.
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = stringResource(R.string.feedback_onboarding_title), style = WarpTextStyle.Title2)
        WarpText(text = stringResource(R.string.feedback_onboarding_subtitle), style = WarpTextStyle.Body)
        WarpText(text = stringResource(R.string.feedback_onboarding_bullet_1), style = WarpTextStyle.Body)
        WarpText(text = stringResource(R.string.feedback_onboarding_bullet_2), style = WarpTextStyle.Body)
        WarpButton(
            text = stringResource(R.string.feedback_onboarding_button_label),
            onClick = onCloseOnboarding,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
