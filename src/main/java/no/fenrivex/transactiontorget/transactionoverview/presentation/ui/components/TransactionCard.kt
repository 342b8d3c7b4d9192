/*
 * Renders one transaction as a clickable card row with a thumbnail, a title and text column, and a
 * status pill. The card holds no state: a click wraps the whole transaction in a navigation event
 * and passes it to the caller's onUiEvent handler. A preview draws every sales item from a
 * provider model inside the app theme.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.common.GlideImageWithOverlayText
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverview.domain.model.TransactionCardUi
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.UiEvent
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.preview.OverviewUiModelProvider

/**
 * The caller receives the same TransactionCardUi that was drawn, wrapped as
 * PageNavigation.TransactionCardClicked inside a UiEvent, so it can navigate without looking the
 * item up again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TransactionCard(
    transaction: TransactionCardUi,
    onUiEvent: (UiEvent) -> Unit,
) {
    Surface(
        onClick = {
            onUiEvent(UiEvent(PageNavigation.TransactionCardClicked(transaction)))
        },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(WarpTheme.dimensions.space15),
        color = WarpTheme.colors.surface.elevated200,
        tonalElevation = WarpTheme.dimensions.shadowMedium,
        shadowElevation = WarpTheme.dimensions.shadowMedium,
    ) {
        // The row repeats the Surface colour with the medium rounded shape and fixes its height to
        // space10, the same size as the thumbnail, so the image fills the row from top to bottom.
        Row(
            modifier =
                Modifier
                    .background(
                        color = WarpTheme.colors.surface.elevated200,
                        shape = WarpTheme.shapes.roundedMedium,
                    )
                    .height(WarpTheme.dimensions.space10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both the placeholder and the error image use the no-image drawable, while loading
            // shows a flat colour. For the overlay, numberOfAds 3 becomes "3", and both 1 and null
            // become null, so no text is drawn.
            GlideImageWithOverlayText(
                modifier = Modifier.size(WarpTheme.dimensions.space10),
                image = transaction.image,
                contentDescription = stringResource(id = R.string.accessibility_ad_picture),
                placeholder = painterResource(id = R.drawable.ic_no_image_background),
                errorImage = R.drawable.ic_no_image_background,
                loadingDrawable = ColorPainter(WarpTheme.colors.surface.elevated100),
                // The ad count is only shown when the transaction covers more than one ad
                overlayText = transaction.numberOfAds?.toInt()?.takeIf { it >= 2 }?.toString(),
            )
            // weight(1f) gives the text column whatever width is left after the fixed-size image
            // and the pill, which pushes the pill to the end of the row.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(horizontal = WarpTheme.dimensions.space15, vertical = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is kept to one line with an ellipsis so a long title cannot grow
                // taller than the fixed row height.
                WarpText(
                    transaction.title,
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null text is drawn as an empty string, so the column keeps the same layout
                // whether or not text is present.
                WarpText(
                    transaction.text ?: "",
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.Body,
                )
            }
            // The pill appears only when both statusString and colorType are non-null; if either
            // is missing, nothing takes its place. colorType alone chooses the pill's text style,
            // text colour and background.
            transaction.statusString?.let { statusString ->
                transaction.colorType?.let { colorType ->
                    Pill(
                        label = statusString,
                        textStyle = getPillTextStyle(colorType),
                        textColor = getPillTextColor(colorType),
                        color = getPillColor(colorType),
                    )
                }
            }
        }
    }
}

/**
 * The stacked preview annotations render this function for each combination of screen size, font
 * scale, light or dark mode and dynamic colour, once for each model the provider supplies.
 */
@Composable
@PreviewScreenSizes
@PreviewFontScale
@PreviewLightDark
@PreviewDynamicColors
fun TransactionCardPreview(
    @PreviewParameter(OverviewUiModelProvider::class) model: OverviewUiModel,
) {
    NMPTheme {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each sales item gets an empty event handler, so clicking a card in the preview does
            // nothing.
            model.sales.items.forEach {
                TransactionCard(
                    it,
                ) {}
            }
        }
    }
}
