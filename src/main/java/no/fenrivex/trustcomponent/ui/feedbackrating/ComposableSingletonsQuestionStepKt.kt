/*
 * Keeps one composable lambda, created once with a fixed key, that renders QuestionStep for a
 * single sample question.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

// Shared composable lambda: QuestionStep preview.
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$QuestionStepKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(657208725, false, @Composable {
            val questionItem = QuestionItem(
                feedbackId = 1,
                feedbackTypeId = "questionlink",
                title = "This is the question text?",
                labelText = "This is a hint",
            )
            // A null answer gives the step no selection, and because onAnswerClick is empty and no
            // state is held here, taps never supply one.
            QuestionStep(
                questionItem = questionItem,
                answer = null,
                onAnswerClick = {},
            )
        }) as Function2<Composer, Int, Unit>
}
