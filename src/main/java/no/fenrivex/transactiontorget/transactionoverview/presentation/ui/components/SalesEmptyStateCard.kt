/*
 * Renders the sales empty state: a centered title above a tinted panel that lists selling points,
 * a read-more link and a create-ad button. SalesEmptyStateCard passes the createAd part of
 * SalesEmptyState to CreateAd, which draws each detail string through DetailItem. The two taps
 * take different routes. Read-more emits a UiEvent wrapping PageNavigation.OpenLink to the
 * caller's onUiEvent, while the button opens its link directly through the platform URI handler.
 * The preview shows only the CreateAd panel.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CreateAd
import no.fenrivex.transactiontorget.transactionoverview.domain.model.SalesEmptyState
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.UiEvent

@Composable
internal fun SalesEmptyStateCard(
    onUiEvent: (UiEvent) -> Unit,
    salesEmptyState: SalesEmptyState,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike the other texts here, the title goes through TextWithHtmlTags instead of
        // WarpText; its bottom padding is the only gap between the title and the panel.
        TextWithHtmlTags(
            salesEmptyState.title,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space5),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
            align = TextAlign.Center,
        )
        // No modifier is passed, so the panel gets the default Modifier and its width follows its
        // content inside the centered column.
        CreateAd(
            createAd = salesEmptyState.createAd,
            onUiEvent = onUiEvent,
        )
    }
}

@Composable
fun CreateAd(
    modifier: Modifier = Modifier,
    createAd: CreateAd,
    onUiEvent: (UiEvent) -> Unit,
) {
    // The handler is read here during composition because a CompositionLocal cannot be read from
    // inside the non-composable onClick lambda below.
    val uriHandler = LocalUriHandler.current
    // The background is applied before the padding so the tint also covers the padded border;
    // reversing the two would leave the padding untinted.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
        modifier
            .background(
                color = WarpTheme.colors.background.infoSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            ).padding(WarpTheme.dimensions.space2),
    ) {
        // The heading semantics let accessibility services jump to this title as a section
        // heading.
        WarpText(
            createAd.title,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2).semantics { heading() },
            style = WarpTextStyle.Title3,
        )

        // Details render in list order, one row each; an empty list puts the read-more link
        // directly under the title.
        createAd.details.forEach {
            DetailItem(it)
        }

        // The remembered interaction source stays the same across recompositions, so the ripple
        // state is not lost. The link is forwarded unchanged, and the onUiEvent receiver decides
        // how to open it.
        WarpText(
            createAd.readMoreText,
            modifier =
            Modifier.padding(vertical = WarpTheme.dimensions.space2).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = {
                    onUiEvent(UiEvent(PageNavigation.OpenLink(createAd.readMoreLink)))
                },
            ),
            style = WarpTextStyle.CaptionStrong,
            color = WarpTheme.colors.text.link,
        )

        // The button opens the link itself instead of sending a UiEvent. The link is read into a
        // local so the check and openUri use the same value, and when the check fails the tap does
        // nothing.
        WarpButton(
            modifier = Modifier.fillMaxWidth(),
            text = createAd.createAdButtonTitle,
            leadingIcon = { WarpIcon(icon = WarpIconResources.plus) },
            onClick = {
                val createAdButtonLink = createAd.createAdButtonLink
                if (createAdButtonLink.isNotNullOrEmpty()) {
                    uriHandler.openUri(createAdButtonLink)
                }
            },
            style = WarpButtonStyle.Primary,
        )
    }
}

@Composable
fun DetailItem(item: String) {
    // Centering vertically keeps the check icon level with the text when the detail wraps onto
    // several lines.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05),
    ) {
        WarpIcon(
            icon = WarpIconResources.check,
            size = WarpTheme.dimensions.icon.small,
        )
        WarpText(
            item,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * Each stacked preview annotation adds its own set of variants: light and dark, screen sizes,
 * dynamic colors and font scales.
 */
@Composable
@PreviewLightDark
@PreviewScreenSizes
@PreviewDynamicColors
@PreviewFontScale
fun SalesEmptyStateCardPreview() {
    NMPTheme {
        // onUiEvent is a no-op here, so read-more does nothing in the preview, but the button
        // still goes through the real URI handler.
        CreateAd(
            createAd =
            CreateAd(
                title = "Title",
                details =
                listOf(
                    "Detail 1",
                    "Detail 2",
                    "Detail 3",
                ),
                readMoreText = "Read more",
                readMoreLink = "https://www.marketplace.example",
                createAdButtonTitle = "Create ad",
                createAdButtonLink = "https://www.marketplace.example",
            ),
            onUiEvent = {},
        )
    }
}
