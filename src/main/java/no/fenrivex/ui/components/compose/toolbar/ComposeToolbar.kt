/*
 * Draws a top app bar in three layers, each overload calling the next. The item-based overload
 * turns optional icon items and a title string into composable slots. The slot overload places
 * leading, a weighted title area and trailing in one row. The content overload wraps that row in
 * an elevated Surface with a background, a minimum height and a default text style.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.icon.IconItem
import theme.FinnTheme

/**
 * Minimum bar height only; heightIn still lets taller content grow the row.
 */
private val AppBarHeight: Dp = 64.dp

@Suppress("LongParameterList")
@Deprecated("Use WarpTopAppBar instead")
@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leadingItem: IconItem? = null,
    trailingItem: IconItem? = null,
    centerTitle: Boolean = false,
) {
    // The padding goes on the caller's modifier before the base overload adds background, so the
    // background is drawn inside this horizontal padding.
    ComposeToolbar(
        modifier = modifier.padding(horizontal = WarpTheme.dimensions.space05),
        elevation = elevation,
        leading = {
            leadingItem?.let {
                IconButton(
                    onClick = {
                        it.onClick?.invoke()
                    },
                ) {
                    Image(
                        painter = painterResource(it.icon),
                        contentDescription = stringResource(id = it.contentDescription),
                        colorFilter = ColorFilter.tint(
                            FinnTheme.warpColors.icon.default,
                        ),
                    )
                }
            }
        },
        title = {
            title?.let {
                // weight(1f) lets the title fill the width left over inside the title row. With
                // centerTitle the text is centred in the space between the icons, not across the
                // whole bar, so uneven icon widths shift it off the bar's centre.
                Text(
                    text = it,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(0.85f)
                        .align(Alignment.CenterVertically),
                    textAlign = if (centerTitle) {
                        TextAlign.Center
                    } else {
                        TextAlign.Start
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.title3Strong,
                )
            }
        },
        trailing = {
            trailingItem?.let {
                // Only the trailing button gets this extra micro padding; the leading one has
                // none.
                IconButton(
                    onClick = {
                        it.onClick?.invoke()
                    },
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingMicro),
                ) {
                    Image(
                        painter = painterResource(it.icon),
                        contentDescription = stringResource(id = it.contentDescription),
                        colorFilter = ColorFilter.tint(
                            FinnTheme.warpColors.icon.default,
                        ),
                    )
                }
            }
        },
    )
}

@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leading: @Composable RowScope.() -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // Passing null makes the base overload use the theme's default background.
    ComposeToolbar(
        modifier = modifier,
        elevation = elevation,
        color = null,
    ) {
        // invoke(this) passes the outer RowScope, so leading content can use Row modifiers such as
        // weight against the full bar.
        leading.invoke(this)

        // weight(1f) gives the title row all width not used by leading and trailing, which pushes
        // trailing to the end. Top alignment applies only inside this row; the outer row still
        // centres it vertically.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            title()
        }

        trailing.invoke(this)
    }
}

@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    color: Color? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The Surface draws the elevation shadow behind the coloured row.
    Surface(elevation = elevation) {
        val backgroundColor = color ?: FinnTheme.warpColors.background.default
        Row(
            modifier
                .background(backgroundColor)
                .heightIn(min = AppBarHeight)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                CompositionLocalProvider(
                    value = LocalTextStyle provides FinnTheme.typography.title3Strong,
                ) {
                    content()
                }
            },
        )
    }
}
