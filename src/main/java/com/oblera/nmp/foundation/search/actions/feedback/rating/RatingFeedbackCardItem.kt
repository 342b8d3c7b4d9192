/*
 * Wraps the rating feedback prompt in the theme at full width, either as a standalone card or
 * inside a container.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
fun RatingFeedbackCardItem(
    isStandalone: Boolean = true,
) {
    FinnTheme {
        // Standalone cards get medium horizontal padding, while embedded ones get none so they
        // line up with their container's edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (isStandalone) FinnTheme.dimensions.paddingMedium else 0.dp
                )
        ) {
            RatingFeedbackContent()
        }
    }
}
