/*
 * Provides Compose pieces for global search lists: a section header, a full-width clickable row
 * container, and leading, middle and trailing elements sized to sit inside that row.
 * SearchResultRow takes a RowScope body, so its caller decides which icons, images and text
 * columns fill it and in what order. Every Text here is one line with ellipsis through MAX_LINES.
 * Colors, type styles and spacing come from FinnTheme or WarpTheme; SuggestionMiddleText's title
 * color is the only color a caller passes in.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.favorites.ui.R as FavoritesR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import theme.FinnTheme

val closeIconLambda: @Composable (() -> Unit) = {
    WarpIcon(
        icon = WarpIconResource(
            vector = WarpIconResources.close.vector,
            contentDescription = stringResource(R.string.delete),
        ),
        size = WarpIconDimensions.small,
        tint = WarpTheme.colors.icon.subtle
    )
}

/**
 * Shared by every Text in this file together with TextOverflow.Ellipsis, so long titles and
 * subtitles are cut to one line instead of growing the row.
 */
const val MAX_LINES = 1

@Composable
fun SearchHeader(title: String, subtitle: String? = null, onClick: () -> Unit = {}) {
    // The divider is drawn above the header row on every call, so each section is separated from
    // whatever precedes it.
    GlobalSearchDivider()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Marked as a heading so screen readers can jump between sections by heading.
        Text(
            text = title,
            modifier = Modifier.semantics { heading() },
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES
        )
        // A null subtitle leaves the title alone in the row and onClick is never attached; only
        // the subtitle text is clickable, not the whole header.
        subtitle?.let {
            Text(
                text = subtitle,
                modifier = Modifier.clickable(onClick = onClick),
                color = FinnTheme.warpColors.text.link,
                style = FinnTheme.typography.detailStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES
            )
        }
    }
}

/**
 * Stacks a styled label over an optional smaller subtitle; label is an AnnotatedString so callers
 * can pass highlighted spans, for example a matched search term in bold.
 */
@Composable
fun SearchMiddleText(label: AnnotatedString, subtitle: String? = null) {
    Column(
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES
        )
        // The subtitle line and its top padding appear only when this check passes, so a missing
        // subtitle leaves a single-line column.
        if (subtitle.isNotNullOrEmpty()) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES
            )
        }
    }
}

/**
 * onClick defaults to an empty lambda and may be null; in both cases the row still gets clickable,
 * so it shows touch feedback and simply does nothing on tap.
 */
@Composable
fun SearchResultRow(
    onClick: (() -> Unit)? = {},
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    paddingTop: Dp = FinnTheme.dimensions.paddingSmall,
    paddingBottom: Dp = FinnTheme.dimensions.paddingMediumSmall,
    onDelete: (() -> Unit)? = null,
    body: @Composable RowScope.() -> Unit
) {
    // Read here, outside the semantics block, because stringResource is composable and cannot be
    // called inside the semantics lambda.
    val deleteLabel = stringResource(id = R.string.delete)
    Row(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxWidth()
            .clickable {
                // The clickable sits before the padding modifiers, so the whole padded area, not
                // just the content, is the touch target; background comes first for the same
                // reason, coloring the padding too.
                onClick?.invoke()
            }
            .padding(top = paddingTop, bottom = paddingBottom)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            // Offers deletion as an accessibility action when a delete handler is given
            .semantics {
                // With no onDelete, orEmpty turns the null into an empty list so no custom action
                // is exposed; the action returns true to report that the request was handled.
                customActions = onDelete?.let { delete ->
                    listOf(
                        CustomAccessibilityAction(label = deleteLabel, action = {
                            delete()
                            true
                        })
                    )
                }.orEmpty()
            },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Runs the caller's body in this Row's scope so it can use RowScope modifiers such as
        // weight.
        body.invoke(this)
    }
}

/**
 * A small external-link icon with start padding; it takes no click handler and has no click
 * behavior of its own.
 */
@Composable
fun SearchTrailingIcon() {
    Row(
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpIcon(
            icon = WarpIconResources.linkExternal,
            size = WarpIconDimensions.small,
            tint = WarpTheme.colors.icon.subtle
        )
    }
}

/**
 * Clear button whose tap goes only to onClick; it is small enough to sit at the end of a row.
 */
@Composable
fun SearchTrailingIconButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // clearAndSetSemantics with an empty block removes the button and its icon from the
        // accessibility tree, and the icon also has a null content description, so screen readers
        // get no node for this button.
        IconButton(onClick = onClick, modifier = Modifier
            .size(FinnTheme.dimensions.iconSizeSmall)
            .clearAndSetSemantics {
            }) {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.subtle
            )
        }
    }
}

/**
 * Both lines are optional; when title and subtitle are both null or empty the Column is still
 * emitted, leaving only its horizontal padding.
 */
@Composable
fun SuggestionMiddleText(title: String?, color: Color, subtitle: String?) {
    Column(
        modifier = Modifier
            .padding(horizontal = FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        if (title.isNotNullOrEmpty()) {
            Text(
                text = title,
                color = color,
                style = FinnTheme.typography.captionStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES
            )
        }

        if (subtitle.isNotNullOrEmpty()) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES
            )
        }
    }
}

/**
 * Chooses between a grid and a search glyph, both at the same small size and subtle tint.
 */
@Composable
fun SearchLeadingIcon(showGrid: Boolean = false) {
    WarpIcon(
        icon =
        if (showGrid) {
            WarpIconResources.grid
        } else {
            WarpIconResources.search
        },
        size = WarpIconDimensions.small,
        tint = WarpTheme.colors.icon.subtle
    )
}

/**
 * A heart toggle that hands its id back to onClick; with a null onClick a tap is ignored.
 */
@Composable
fun FilledFavoriteButton(
    id: Long,
    isFavorite: Boolean,
    onClick: ((Long) -> Unit)? = null
) {
    // selected exposes the favorite state to accessibility services, since the shared content
    // description does not change between states.
    IconButton(
        onClick = { onClick?.invoke(id) },
        modifier = Modifier
            .size(19.dp)
            .semantics { selected = isFavorite }
    ) {
        Icon(
            painter = painterResource(
                id = if (isFavorite) {
                    FavoritesR.drawable.ic_favourite_heart_primary_filled_24dp
                } else {
                    FavoritesR.drawable.ic_favourite_heart_primary_outline_24dp
                }
            ),
            contentDescription = stringResource(
                id = FavoritesR.string.favorites_ui_accessibility_heart_icon
            ),
            tint = if (isFavorite) FinnTheme.warpColors.icon.primary else Color.Unspecified
        )
    }
}

@Composable
fun SearchTrailingText(text: String?) {
    // Null or empty text emits nothing at all, so no padding is left behind; "" and null behave
    // the same.
    if (text != null && text.isNotEmpty()) {
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingXSmall,
                    end = FinnTheme.dimensions.paddingSmall
                ),
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.detail,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES
        )
    }
}

/**
 * The image is clipped and then bordered with the same caller-given shape, so the border follows
 * the clipped corners at a fixed 64dp size.
 */
@Composable
fun SearchLeadingImage(imgUrl: String, shape: Shape) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = imgUrl,
            modifier =
                Modifier
                    .size(64.dp)
                    .clip(shape)
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = shape
                    ),
            false,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * A smaller 36dp variant with fixed 6dp rounded corners and no border.
 */
@Composable
fun SuggestionLeadingImage(imgUrl: String) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = imgUrl,
            modifier =
                Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(6.dp)),
            false,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Used above every SearchHeader; its color and thickness come from FinnTheme.
 */
@Composable
fun GlobalSearchDivider() {
    Divider(
        color = FinnTheme.warpColors.surface.sunken,
        thickness = FinnTheme.dimensions.dividerMedium
    )
}
