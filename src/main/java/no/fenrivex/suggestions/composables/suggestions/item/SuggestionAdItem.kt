/*
 * Renders one suggested ad as a clickable column with its image above its info, at a fixed width.
 * rememberItemWidth picks that width from the tablet check and caches it until the check's result
 * changes. A tap hands the caller the item id, its pulse tracking and the context, while a long
 * press hands over only the id. The preview builds a sample item and initializes the environment
 * before wrapping the item in the themes and favorites setup.
 */
package no.fenrivex.suggestions.composables.suggestions.item

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.suggestions.composables.suggestions.metadata.SuggestionImage
import no.fenrivex.suggestions.composables.suggestions.metadata.SuggestionInfo
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_DEFAULT
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_TABLET
import no.fenrivex.suggestions.util.isTablet

import theme.FinnTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SuggestionAdItem(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    item: AdItem,
    onClick: (adId: String, pulseTracking: PulseTrackingUi?, context: Context) -> Unit,
    onItemLongPressed: (adId: String) -> Unit,
) {
    // Despite the name, this value is applied below as an exact width, not a minimum, so every
    // item gets the same width whatever its content.
    val minWidth = rememberItemWidth()

    // Remembered so the same source survives recomposition, since the ripple follows press state
    // through this instance.
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = ripple(
        bounded = true,
        color = WarpTheme.colors.components.button.primaryBackground,
    )

    // wrapContentHeight lets the height follow the image plus the info while the width stays
    // fixed.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .width(minWidth)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple,
                // Long press is only forwarded when the feature is enabled
                onLongClick = {
                    if (Feature.BET_LONG_PRESS.isSupported()) {
                        onItemLongPressed(item.itemId)
                    }
                },
                onClick = { onClick(item.itemId, item.tracking?.pulse, context) },
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Column stacks its children in the order they are declared, so the image sits above the
        // info.
        SuggestionImage(item)
        SuggestionInfo(item)
    }
}

@Preview
@Composable
private fun AdItemPreview() {
    val item =
        AdItem(
            id = 2,
            location = "Bergen",
            description = "Title 2",
            image = "",
            price = "1000 kr",
            labels = emptyList(),
            extras = emptyList(),
            tracking = null,
        )
    AppEnvironment.initialize(LocalContext.current, 0, true, true, "debug", "dev", null, null)
    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                FrameLayout(LocalContext.current)
                SuggestionAdItem(
                    item = item,
                    onClick = { _, _, _ -> },
                    onItemLongPressed = {},
                )
            }
        }
    }
}

/**
 * Returns the tablet width or the default width, depending on what isTablet reports.
 */
@Composable
fun rememberItemWidth(): Dp {
    val isTablet = isTablet()
    // Keyed on isTablet, so the cached width is recomputed only when that result flips, for
    // example from false to true.
    return remember(isTablet) {
        if (isTablet) {
            AD_ITEM_WIDTH_TABLET
        } else {
            AD_ITEM_WIDTH_DEFAULT
        }
    }
}
