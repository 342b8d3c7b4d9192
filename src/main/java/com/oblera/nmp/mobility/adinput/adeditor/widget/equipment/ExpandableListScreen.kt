/*
 * Shows a list of strings as a two-column grid below a tappable edit row, or, when the list is
 * empty, a centered icon, message and button, with both branches calling the same onEdit callback.
 * ExpandableListScreen picks the branch from whether the list has entries. ExpandableList keeps a
 * remembered expanded flag that decides whether only the first maxItems entries or all of them are
 * shown. It flips that flag from a toggle button that appears only when the list is longer than
 * maxItems. ExpandableListItem draws one grid cell, and the preview functions render the filled
 * and empty cases at several font scales in light and dark mode.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.equipment

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

/**
 * maxItems defaults to 14, so with the default only a list of 15 or more entries gets the fade and
 * the show more/show less toggle.
 */
@Composable
fun ExpandableListScreen(
    list: List<String>,
    maxItems: Int = 14,
    editButtonText: String = stringResource(R.string.change),
    addButtonText: String = stringResource(R.string.change),
    showAllText: String = stringResource(R.string.show_more),
    emptyListMessage: String,
    onEdit: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (list.isNotEmpty()) {
            ExpandableList(list, maxItems, editButtonText, showAllText, onEdit)
        } else {
            // Modifier.align is only available in the Column scope, so the centering modifier is
            // built here and handed down; ExpandableListEmpty emits its children straight into
            // this Column, which is why the alignment still takes effect there.
            ExpandableListEmpty(
                Modifier.align(Alignment.CenterHorizontally),
                addButtonText,
                emptyListMessage,
                onEdit,
            )
        }
    }
}

@Composable
fun ExpandableList(
    list: List<String>,
    maxItems: Int,
    editButtonText: String,
    showAllText: String,
    onEdit: () -> Unit,
) {
    // remember has no key, so the flag survives recomposition and changes to list, and starts
    // collapsed again only when this composable re-enters the composition.
    var expanded by remember { mutableStateOf(false) }
    // Example: with 20 entries and maxItems 14, the collapsed view shows entries 0 to 13 and the
    // expanded view shows all 20; take returns the whole list when it has maxItems or fewer
    // entries.
    val displayList = if (!expanded) {
        list.take(maxItems)
    } else {
        list
    }

    // The icon and label form one click target that calls onEdit, and editButtonText also serves
    // as the accessibility click label.
    Row(
        modifier = Modifier
            .padding(
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space3,
            )
            .clickable(
                onClickLabel = editButtonText,
                onClick = onEdit,
            ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.Top,
    ) {
        WarpIcon(
            modifier = Modifier.align(Alignment.CenterVertically),
            icon = WarpIconResource(
                WarpResources.icons.edit.vector,
                WarpResources.icons.edit.description,
            ),
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = editButtonText,
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.link,
        )
    }

    // A Box is used so the fade Spacer below can overlap the bottom edge of the grid.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
    ) {
        // The per-row height budget is a tenth of the root view's height value converted with .dp,
        // and the grid's maximum height is this budget times the row count.
        val currentHeight = LocalView.current.rootView.height.dp / 10
        val visibleRows = (displayList.size + 1) / 2 // rows needed for two columns, rounded up
        // Two fixed columns fill left to right, so 14 displayed entries give 7 rows and 15 give 8;
        // the lazy grid scrolls only when its content is taller than that height cap.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = currentHeight * visibleRows),
        ) {
            items(displayList) {
                ExpandableListItem(it)
            }
        }
        // The fade is drawn only while entries are hidden. It covers the bottom space5 of the Box,
        // running from transparent to the theme background at 70% alpha.
        if (list.size > maxItems && !expanded) {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(WarpTheme.dimensions.space5)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            WarpTheme.colors.background.default.copy(alpha = 0.7f),
                        ),
                    ),
                ),)
        }
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    // With exactly maxItems entries, nothing is hidden, so neither this toggle nor the fade
    // appears.
    if (list.size > maxItems) {
        val buttonText = if (!expanded) {
            // The count is the full list size, not the number of hidden entries: 20 entries give
            // showAllText followed by " (20)".
            showAllText + " (" + list.size + ")"
        } else {
            stringResource(com.oblera.nmp.mobility.adinput.R.string.show_less)
        }

        // Toggling expanded recomposes displayList, the fade, this label and the icon, which is a
        // plus while collapsed and a minus while expanded.
        WarpButton(
            text = buttonText,
            onClick = { expanded = !expanded },
            style = WarpButtonStyle.Quiet,
            leadingIcon = {
                Icon(
                    imageVector = if (expanded) WarpResources.icons.minus.vector else WarpResources.icons.plus.vector,
                    contentDescription = if (expanded) WarpResources.icons.minus.description else WarpResources.icons.plus.description,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                    tint = WarpTheme.colors.text.link,
                )
            },
        )
    }
}

/**
 * One grid cell, with its text starting at the left of a full-width row whose height wraps the
 * text.
 */
@Composable
fun ExpandableListItem(itemText: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(
            text = itemText,
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * The passed centering modifier is applied to the outer spacers, the icon and the message. The
 * inner spacers and the button start from a fresh Modifier, and the button fills the width.
 */
@Composable
fun ExpandableListEmpty(
    modifier: Modifier,
    addButtonText: String,
    emptyListMessage: String,
    onEdit: () -> Unit,
) {
    Spacer(
        modifier = modifier.height(WarpTheme.dimensions.space2),
    )
    WarpIcon(
        modifier = modifier.fillMaxWidth(),
        icon = WarpResources.icons.checkList,
        size = WarpTheme.dimensions.icon.large,
        tint = WarpTheme.colors.icon.subtle,
    )

    Spacer(
        modifier = Modifier.height(WarpTheme.dimensions.space15),
    )
    WarpText(
        modifier = modifier.fillMaxWidth(),
        text = emptyListMessage,
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Body,
        textAlign = TextAlign.Center,
    )
    Spacer(
        modifier = Modifier.height(WarpTheme.dimensions.space3),
    )
    WarpButton(
        text = addButtonText,
        onClick = onEdit,
        modifier = Modifier.fillMaxWidth(),
        style = WarpButtonStyle.Secondary,
    )
    Spacer(
        modifier = modifier.height(WarpTheme.dimensions.space2),
    )
}

/**
 * The 12 sample entries are under the default maxItems of 14, so these previews show every entry
 * with no toggle or fade.
 */
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
)
@Preview(
    name = "Font size 3, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 3f,
)
@Composable
fun ExpandableListScreenPreview() {
    NMPTheme {
        ExpandableListScreen(
            list = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"),
            emptyListMessage = "empty",
            onEdit = {},
        )
    }
}

/**
 * These previews exercise the ExpandableListEmpty branch in light mode at font scale 1 and in dark
 * mode at font scale 2.
 */
@Preview(
    name = "Empty List, font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Empty list, font size 2, dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
)
@Composable
fun ExpandableListScreenPreview_empty() {
    NMPTheme {
        ExpandableListScreen(
            list = emptyList(),
            emptyListMessage = "empty",
            onEdit = {},
        )
    }
}
