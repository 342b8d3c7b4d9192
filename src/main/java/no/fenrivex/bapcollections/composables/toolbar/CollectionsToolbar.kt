package no.fenrivex.bapcollections.composables.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.icon.IconItem

/**
 * CollectionsToolbar
 *
 * A generic toolbar for Collections module.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param title Toolbar title.
 * @param item Icon -> navigation icon.
 * @param containerColor background color.
 * @param contentColor color to tint content.
 *
 */
@Composable
fun CollectionsToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    item: IconItem? = null,
    containerColor: Color,
    contentColor: Color,
) {
    // A null item draws no button and a null title draws no text. contentColor only tints the icon
    // and the text here; the bar itself receives containerColor alone.
    CollectionsToolbar(
        modifier = modifier,
        navigationIcon = {
            item?.let { icon ->
                IconButton({ icon.onClick?.invoke() }) {
                    // The tint replaces the drawable's own colours with contentColor. A null
                    // onClick still shows the button, but tapping it does nothing.
                    Image(
                        painter = painterResource(icon.icon),
                        contentDescription = stringResource(icon.contentDescription),
                        colorFilter = ColorFilter.tint(color = contentColor),
                    )
                }
            }
        },
        title = {
            title?.let { title ->
                WarpText(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(0.85f)
                        .align(Alignment.CenterVertically),
                    color = contentColor,
                    style = WarpTextStyle.Title3,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                )
            }
        },
        containerColor = containerColor,
    )
}

/**
 * CollectionsToolbar
 *
 * A generic toolbar for Collections module.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param navigationIcon the navigation icon displayed at the start of the toolbar.
 * @param title the title to be displayed after the navigation icon.
 * @param containerColor background color.
 *
 */
@Composable
fun CollectionsToolbar(
    modifier: Modifier = Modifier,
    navigationIcon: @Composable RowScope.() -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    containerColor: Color,
) {
    // The title is wrapped in a Row weighted to 1F so it takes whatever width the navigation icon
    // leaves. Its lambda receives this inner Row's scope, so any weight it uses divides that
    // remaining width.
    CollectionsToolbar(
        modifier = modifier,
        content = {
            navigationIcon()
            Row(
                modifier = Modifier.weight(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                title()
            }
        },
        containerColor = containerColor,
    )
}

/**
 * CollectionsToolbar
 *
 * A container for displaying toolbar content.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param containerColor background color.
 * @param content the content to be displayed in the toolbar.
 */
@Composable
fun CollectionsToolbar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
    containerColor: Color,
) {
    // The bar's own title text and leading slot are left empty, so everything shown comes from
    // content through customTitleContent, and the bar adds only its height-wrapped, full-width
    // frame and background.
    WarpTopAppBar(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        title = "",
        navigationIcon = { Row { content() } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
    )
}
