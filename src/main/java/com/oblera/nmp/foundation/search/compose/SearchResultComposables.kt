/*
 * Builds the pieces of a search-result list item: a row with the time and location, title and
 * detail texts, a row of info strings, a favorite button and a clickable card that holds them.
 * There are two time-and-location rows. TimeAndLocation uses FinnTheme styles through
 * TimestampItem, TimestampText and DetailText. TimeAndLocationWarp uses WarpText through
 * CreateTimeStamp. Both hide the timestamp for disposed or promoted entries and show the location
 * only when it is non-null. A Long timestamp is formatted with DateUtils.formatTime and given an
 * accessibility description, while a String timestamp is shown as it is.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.foundation.search.ui.utils.getTimestampContentDescription
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.ralrizo.search.commons.SearchKey
import theme.FinnTheme

@Composable
internal fun TimeAndLocation(resultEntry: SearchResultComposeItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingXSmall),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The timestamp is left out for disposed or promoted entries, but the location below still
        // renders, so such rows can show only a location.
        if (resultEntry.isDisposed.not() && resultEntry.isPromoted.not()) {
            when (val timestamp = resultEntry.timestamp) {
                is Timestamp.TimestampLong -> TimestampItem(timestamp.timestamp)
                is Timestamp.TimestampString -> TimestampText(timestamp.timestampString)
                // A null timestamp emits nothing, so the Row holds only the location, or stays
                // empty when that is null too.
                null -> {}
            }
        }

        resultEntry.location?.let {
            DetailText(it)
        }
    }
}

/**
 * Lays out the same content as TimeAndLocation, but the caller's modifier replaces the built-in
 * full width and top padding, and spacing and text come from WarpTheme.
 */
@Composable
internal fun TimeAndLocationWarp(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (resultEntry.isDisposed.not() && resultEntry.isPromoted.not()) {
            CreateTimeStamp(resultEntry)
        }

        resultEntry.location?.let {
            WarpText(
                text = it,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun CreateTimeStamp(item: SearchResultComposeItem) {
    when (val timestamp = item.timestamp) {
        is Timestamp.TimestampLong -> {
            val context = LocalContext.current
            // formatTime returns a nullable string. When it returns null, no timestamp text is
            // emitted at all.
            val timeStamp = DateUtils.formatTime(context.resources, timestamp.timestamp, 10)

            timeStamp?.let { time ->
                WarpText(
                    text = time,
                    modifier = Modifier.semantics {
                        // The content description is set only when the helper returns non-null.
                        // Otherwise the text keeps its default semantics.
                        getTimestampContentDescription(
                            context,
                            timestamp.timestamp,
                            time,
                        )
                            ?.let { contentDescription = it }
                    },
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                )
            }
        }
        is Timestamp.TimestampString -> {
            // A string timestamp is shown without formatting and without a separate content
            // description.
            WarpText(
                text = timestamp.timestampString,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail,
                maxLines = 1,
            )
        }
        null -> {}
    }
}

/**
 * Does the same as the Long branch of CreateTimeStamp, but with FinnTheme typography and ellipsis
 * on overflow. A null result from formatTime renders nothing.
 */
@Composable
fun TimestampItem(timestamp: Long) {
    val context = LocalContext.current
    DateUtils.formatTime(context.resources, timestamp, 10)
        ?.let {
            Text(
                text = it,
                modifier = Modifier.semantics {
                    // Here the outer it is the formatted text passed as the third argument, while
                    // the inner it in the trailing let is the description the helper returned.
                    getTimestampContentDescription(
                        context,
                        timestamp,
                        it,
                    )?.let { contentDescription = it }
                },
                color = FinnTheme.warpColors.text.subtle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.detail
            )
        }
}

/**
 * Puts each string in one row as single-line, ellipsized strong body text. The horizontal
 * arrangement places them, and the default SpaceBetween pushes two items to the start and end
 * edges.
 */
@Composable
fun Info(
    infoItems: List<String>,
    horizontal: Arrangement.Horizontal = Arrangement.SpaceBetween,
    values: PaddingValues = PaddingValues(
        top = FinnTheme.dimensions.paddingMedium,
        bottom = FinnTheme.dimensions.paddingXSmall
    )
) {
    // An empty list emits no Row, so its padding takes no space either.
    if (infoItems.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(values),
            horizontalArrangement = horizontal,
            verticalAlignment = Alignment.Top
        ) {
            infoItems.forEach {
                Text(
                    text = it,
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong
                )
            }
        }
    }
}

@Composable
fun TimestampText(timestamp: String) {
    Text(
        text = timestamp,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = FinnTheme.typography.detail
    )
}

/**
 * Derives the vertical and category for tracking from the search key and shows an ad favorite
 * button. isFavorite defaults to true when the caller omits it.
 */
@Composable
fun FavoriteButtonWithViewModel(
    adId: Long,
    key: SearchKey?,
    isFavorite: Boolean = true,
    trackingLabel: String? = null,
    trackingSource: String? = null
) {
    // Turning off minimum touch target enforcement lets the button keep its own size rather than
    // being padded out to the Material minimum. This holds only inside this provider block.
    CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
        // The key may be null and is passed as it is to both helper calls.
        val vertical = PulseVerticalHelper.verticalFromSearchKey(key)
        val category = PulseVerticalHelper.categoryFromSearchKey(key)

        FavoriteButton(
            id = adId,
            type = FavoriteItemType.AD,
            active = isFavorite,
            trackingData = FavoritesTrackingParams(
                vertical = vertical,
                category = category,
            )
        )
    }
}

/**
 * Renders a title as a focusable heading, so accessibility services can move to it by heading.
 * Long titles are cut with an ellipsis after two lines by default.
 */
@Composable
fun TitleStrong(
    title: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
) {
    Text(
        text = title,
        modifier = modifier
            .focusable()
            .semantics { heading() },
        color = FinnTheme.warpColors.text.default,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = FinnTheme.typography.bodyStrong
    )
}

/**
 * Matches TitleStrong except that it uses the regular body style instead of bodyStrong.
 */
@Composable
fun Title(
    title: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
) {
    Text(
        text = title,
        modifier = modifier
            .focusable()
            .semantics { heading() },
        color = FinnTheme.warpColors.text.default,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = FinnTheme.typography.body
    )
}

/**
 * Renders subtle detail-styled text, ellipsized after maxLines, which is one line by default.
 */
@Composable
fun DetailText(
    text: String,
    maxLines: Int = 1
) {
    Text(
        text = text,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = FinnTheme.typography.detail
    )
}

/**
 * Looks the same as DetailText, with the line count fixed at one.
 */
@Composable
fun Attributes(
    attributes: String,
) {
    Text(
        text = attributes,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = FinnTheme.typography.detail
    )
}

/**
 * Wraps the content in a clickable elevated card with rounded corners. The padding values are
 * applied to the modifier passed to Card, so they space the card from its neighbours rather than
 * padding its content.
 */
@Composable
fun SearchResultCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    values: PaddingValues = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall
    ),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    content: @Composable () -> Unit
) {
    // The corner radius comes from the theme's cardCornerRadius, and the shape is rebuilt on each
    // recomposition.
    val shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius)
    // The whole card surface calls onClick, and the content lambda is invoked inside the card's
    // own content slot.
    Card(
        onClick = onClick,
        modifier = modifier
            .padding(values),
        shape = shape,
        backgroundColor = FinnTheme.warpColors.surface.elevated200,
        elevation = elevation,
        content = { content.invoke() },
    )
}
