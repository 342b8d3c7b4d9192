/*
 * Turns a failure from the feedback flow into a full-screen error state. Three separate checks on
 * the same error pick the graphic, the texts and the button, and the result goes to WarpState on a
 * themed background that fills the screen and scrolls vertically.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R as DnaR
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException

@Composable
internal fun FeedbackInputError(
    error: Throwable,
    onClose: () -> Unit,
    onRetry: () -> Unit
) {
    // Expired and already-given errors each get their own graphic, and any other throwable falls
    // back to the general error graphic.
    val (icon, imageDescription) = when (error) {
        is FeedbackExpiredException -> R.drawable.ic_feedback_expired to DnaR.string.branded_image_description_feedback_expired
        is FeedbackAlreadyGivenException -> R.drawable.ic_feedback_finished to DnaR.string.branded_image_description_feedback_finished
        else -> DnaR.drawable.nmp_error_graphic to DnaR.string.branded_image_description_error_graphic
    }

    // Only the general case has a subtext, so the two specific cases pass a null description.
    val (headline, description) = when (error) {
        is FeedbackExpiredException -> stringResource(R.string.trust_error_closed) to null
        is FeedbackAlreadyGivenException -> stringResource(R.string.trust_error_review_already_left) to null
        else -> stringResource(R.string.trust_error_general) to stringResource(R.string.trust_error_general_subtext)
    }

    // Any FeedbackException gets a close button wired to onClose, including subtypes not matched
    // above. Anything else, such as an IOException, gets a retry button wired to onRetry.
    val (button, onButtonClicked) = when (error) {
        is FeedbackException -> stringResource(R.string.trust_close_feedback_input) to onClose
        else -> stringResource(R.string.trust_retry_button) to onRetry
    }

    // WarpState's onRetry receives whichever callback was picked above, so for feedback errors it
    // calls onClose.
    WarpState(
        modifier = Modifier
            .background(color = WarpTheme.colors.background.default)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        image = painterResource(id = icon),
        title = headline,
        description = description,
        actionLabel = button,
        onRetry = onButtonClicked,
    )
}

/**
 * Renders once in light mode and once in night mode for each error the provider supplies, with
 * no-op callbacks.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackInputErrorPreview(@PreviewParameter(FeedbackErrorPreviewParameterProvider::class) error: Throwable) {
    NMPTheme {
        FeedbackInputError(
            error,
            {},
            {}
        )
    }
}
