/*
 * Draws one rating question of the feedback form: the question header, the help text if there is
 * one, and a row of four smiley ratings. The chosen rating comes in as answerRating. A tap only
 * reports the tapped value through answerQuestion, so the enlarged smiley changes only after the
 * caller passes the new rating back in.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.TrustRatingItem

/** The four ratings a question offers, from bad (1) to very good (4). */
private val ratings = listOf(
    TrustRatingItem(R.drawable.nmp_smiley_sad, 1),
    TrustRatingItem(R.drawable.nmp_smiley_neutral, 2),
    TrustRatingItem(R.drawable.nmp_smiley_good, 3),
    TrustRatingItem(R.drawable.nmp_smiley_happy, 4),
)

/**
 * This list is read by index next to ratings. Both lists must keep the same order and length, so
 * that each description belongs to the smiley at the same position.
 */
private val ratingDescriptions = listOf(
    R.string.content_description_feedback_bad,
    R.string.content_description_feedback_medium,
    R.string.content_description_feedback_good,
    R.string.content_description_feedback_very_good,
)

/** One rating question: its text, its help text and the ratings; the chosen one is drawn larger. */
@Composable
internal fun QuestionStep(
    inputStepItem: QuestionItem,
    answerRating: Int?,
    answerQuestion: (Int) -> Unit,
) {
    // widthIn comes before fillMaxWidth, so the column fills the width only up to the form's
    // maximum width.
    Column(
        modifier = Modifier
            .widthIn(max = dimensionResource(R.dimen.feedback_input_max_width))
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // A question with null text still gets an empty header, which keeps the header's minimum
        // height.
        StepHeader(text = inputStepItem.questionText.orEmpty())
        // When the help text is null, nothing is drawn in its place, so the ratings row moves up.
        inputStepItem.questionHelpText?.let { WarpText(text = it, style = WarpTextStyle.Body, color = WarpTheme.colors.text.subtle) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A smiley is drawn at the selected size only when its value equals answerRating. For
            // example, answerRating 3 enlarges the good smiley. With a null answerRating, all four
            // use the default size.
            ratings.forEachIndexed { index, rating ->
                val size = if (rating.ratingValue == answerRating) R.dimen.feedback_option_selected_size else R.dimen.feedback_option_default_size
                // Every smiley stays clickable, including the one already chosen, which then
                // reports its value again.
                Image(
                    painter = painterResource(rating.iconResource),
                    contentDescription = stringResource(ratingDescriptions[index]),
                    modifier = Modifier
                        .size(dimensionResource(size))
                        .clickable { answerQuestion(rating.ratingValue) },
                )
            }
        }
    }
}
