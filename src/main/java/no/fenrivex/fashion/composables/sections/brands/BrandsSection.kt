/*
 * Renders a section of brand tiles as an optional header followed by a horizontally scrolling row.
 * Each column in the row stacks one or two clickable text tiles. BrandsSection lays out the header
 * and hands the items to Brands, which groups them into columns using the size from
 * collectionsChunksSize, chosen by device orientation. Tapping a tile passes the item's theme
 * name, dark-mode flag, link, pulse tracking and the current Context to the caller's onExpandBrand
 * callback. The expansion itself is left to the caller.
 */
package no.fenrivex.fashion.composables.sections.brands

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.FinnOrientation
import no.fenrivex.bapcollections.model.CollectionItemUi
import no.fenrivex.bapcollections.util.themeTypeToString
import no.fenrivex.fashion.composables.metadata.SectionHeader
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

/**
 * Every brand tile gets this fixed size, and its label is centred inside with at most two lines.
 */
val COLLECTION_IMAGE_WIDTH = 120.dp
val COLLECTION_IMAGE_HEIGHT = 64.dp

@Composable
fun BrandsSection(
    modifier: Modifier = Modifier,
    section: SectionUi.Brands,
    onExpandBrand: (String, Boolean, ExpandLinkUi?, PulseTrackingUi?, Context) -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header appears only when the title is non-null; the description is passed on as is
        // and may be null.
        section.title?.let { title ->
            SectionHeader(
                title = title,
                description = section.description
            )
        }
        Brands(
            collections = section.brands,
            onExpandBrand = onExpandBrand
        )
    }
}

@Composable
private fun Brands(
    context: Context = LocalContext.current,
    collections: List<CollectionItemUi>,
    onExpandBrand: (String, Boolean, ExpandLinkUi?, PulseTrackingUi?, Context) -> Unit,
    borderWidth: Dp = WarpTheme.dimensions.borderWidth1
) {
    val rowListState = rememberLazyListState()
    // Gives 1 in landscape and 2 in portrait, so it is always positive, as chunked requires.
    val chunkSize = collectionsChunksSize(context)

    // Grouping happens only with more than three items. For example, five items in portrait become
    // columns of 2, 2 and 1, while three items stay as three single-item columns in either
    // orientation.
    val chunkedCollections =
        if (collections.size > 3)
            collections.chunked(chunkSize)
        else
            collections.map { listOf(it) }

    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)

    // User scrolling is turned off when there is only one column, so a lone column cannot be
    // dragged sideways.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = rowListState,
        contentPadding = PaddingValues(
            start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2
        ),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(
            WarpTheme.dimensions.space1, Alignment.CenterHorizontally
        ),
        userScrollEnabled = chunkedCollections.size > 1
    ) {
        // Each row item is one column built from a chunk and looked up by its position in
        // chunkedCollections.
        items(chunkedCollections.size) { index ->
            Column(
                verticalArrangement = Arrangement.spacedBy(
                    WarpTheme.dimensions.space2
                ),
                horizontalAlignment = Alignment.Start
            ) {
                chunkedCollections[index].forEach { it ->
                    val text = it.link?.text
                    // Items without link text are skipped, so a column can show fewer tiles than
                    // its chunk holds, or none at all.
                    if (text != null) {
                        // The theme name is worked out once per tile and captured by the click
                        // lambda below.
                        val theme = themeTypeToString(it.theme.themeType)
                        NMPTheme {
                            Surface(
                                modifier = Modifier
                                    .width(COLLECTION_IMAGE_WIDTH)
                                    .height(COLLECTION_IMAGE_HEIGHT)
                                    .clickable {
                                        // The item's link is passed along whole, and the pulse
                                        // value is null whenever the item has no tracking.
                                        onExpandBrand(
                                            theme,
                                            it.theme.isDarkMode,
                                            it.link,
                                            it.tracking?.pulse,
                                            context
                                        )
                                    },
                                shape = shape,
                                color = WarpTheme.colors.background.default,
                                border = BorderStroke(
                                    borderWidth,
                                    WarpTheme.colors.border.default
                                )
                            ) {
                                // Only horizontal padding is added, so the label keeps clear of
                                // the border and two lines still use the full 64dp tile height.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(
                                            vertical = 0.dp,
                                            horizontal = WarpTheme.dimensions.space2
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    WarpText(
                                        text = text,
                                        textStyle = WarpTextStyle.BodyStrong,
                                        maxLines = 2,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// One brand per column in landscape, two in portrait.
@Composable
private fun collectionsChunksSize(context: Context): Int {
    // Only a true result selects one brand per column; the else branch covers every other result.
    return when (FinnOrientation.isLandscape(context.resources)) {
        true -> 1
        else -> 2
    }
}
