/*
 * Builds the rating feedback prompt: a decorative image, a centered title and one primary button
 * whose click goes to a RatingFeedbackPresenter looked up through Koin. The presenter comes from
 * the context's Koin scope when one exists, otherwise from the global root scope. It is looked up
 * again on every recomposition because the result is not remembered.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * Rating feedback prompt; the button forwards to [RatingFeedbackPresenter.onFeedback].
 */
@Composable
fun RatingFeedbackContent(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The context may carry no Koin scope, in which case this is null and the elvis below resolves
    // the presenter from the root scope instead.
    val koinScope = context.getKoinScope()
    // Falls back to the root scope when the context has no scope or no presenter in it
    val presenter = koinScope?.get<RatingFeedbackPresenter>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RatingFeedbackPresenter>()
    // The outer column draws the subtle rounded background and has no bottom padding, so the gap
    // at the bottom comes from the inner column's vertical padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = FinnTheme.warpColors.background.subtle,
                shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius)
            )
            .padding(
                start = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingSmall,
                top = FinnTheme.dimensions.paddingMedium
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Decorative only: a null content description keeps it out of accessibility services, and
        // it spans the full width at a fixed 96dp height.
        Image(
            painter = painterResource(R.drawable.ic_feedback_prompt_neutral),
            modifier = Modifier
                .height(96.dp)
                .fillMaxWidth(),
            contentDescription = null
        )

        // The caller's modifier is applied here on the inner text column, not on the outer card,
        // so caller modifiers do not affect the background or outer padding.
        Column(
            modifier = modifier
                .padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingMedium
                )
                .wrapContentWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.foundation_feedback_rating_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.bodyStrong
            )

            // The button sits at the start edge because of the inner column's Start alignment,
            // unlike the title, which fills the width and centers its text.
            FinnButton(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                text = stringResource(R.string.foundation_feedback_rating_prompt_button),
                style = ButtonStyle.Primary(),
                onClick = { presenter.onFeedback() }
            )

        }
    }
}
