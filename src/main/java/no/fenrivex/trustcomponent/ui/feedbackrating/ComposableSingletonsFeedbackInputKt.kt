/*
 * Keeps three composable lambdas as fields: a back-arrow icon and two fixed FeedbackInput screens,
 * one filled with questions and one with comments. Each is created once by
 * composableLambdaInstance under its own fixed key, so the same instance is returned on every
 * composition. The cast to Function2<Composer, Int, Unit> is unchecked, which is why that warning
 * is suppressed.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.dna.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

// Shared composable lambdas: the back icon and the question / comment previews of FeedbackInput.
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$FeedbackInputKt` {
    /**
     * The left-arrow vector is paired with the back string, read by stringResource during
     * composition so the text follows the current locale.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-6775929, false, @Composable {
            WarpIcon(
                icon = WarpIconResource(
                    WarpIconResources.ArrowLeft.vector,
                    stringResource(R.string.back),
                ),
            )
        }) as Function2<Composer, Int, Unit>

    /**
     * Four question items with ids 0 to 3, matching their list positions; answers and input errors
     * are empty, so every question starts unanswered and without an error.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-316991531, false, @Composable {
            val data = FeedbackInputData(
                isLoading = false,
                authorFinnId = "123",
                feedbackItems = listOf(
                    QuestionItem(
                        feedbackId = 0,
                        feedbackTypeId = "questionlink1",
                        title = "questionText1",
                        labelText = "hintText1",
                    ),
                    QuestionItem(
                        feedbackId = 1,
                        feedbackTypeId = "questionlink2",
                        title = "questionText2",
                        labelText = "hintText2",
                    ),
                    QuestionItem(
                        feedbackId = 2,
                        feedbackTypeId = "questionlink3",
                        title = "questionText3",
                        labelText = "hintText3",
                    ),
                    QuestionItem(
                        feedbackId = 3,
                        feedbackTypeId = "questionlink4",
                        title = "questionText4",
                        labelText = "hintText4",
                    ),
                ),
                answers = emptyMap(),
                reviewTextInput = "This is textreview",
                didComment = false,
                reviewTextInputError = emptyMap(),
                isOpenedOnBuyerSettingsPage = false,
            )
            // The empty lambda discards every event FeedbackInput reports, so the screen renders
            // but interaction changes nothing.
            FeedbackInput(data, {})
        }) as Function2<Composer, Int, Unit>

    /**
     * Same setup as the question sample, but the list holds four comment items, so FeedbackInput
     * shows comment entries in place of questions. Apart from the review text, the other fields
     * keep the same values.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(344595788, false, @Composable {
            val data = FeedbackInputData(
                isLoading = false,
                authorFinnId = "123",
                feedbackItems = listOf(
                    CommentItem(feedbackId = 0),
                    CommentItem(feedbackId = 1),
                    CommentItem(feedbackId = 2),
                    CommentItem(feedbackId = 3),
                ),
                answers = emptyMap(),
                reviewTextInput = "Very nice buyer",
                didComment = false,
                reviewTextInputError = emptyMap(),
                isOpenedOnBuyerSettingsPage = false,
            )
            FeedbackInput(data, {})
        }) as Function2<Composer, Int, Unit>
}
