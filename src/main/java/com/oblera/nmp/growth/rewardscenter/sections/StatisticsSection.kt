/*
 * Lays out the user's statistics section in a column: an optional heading, then either a row of
 * figures or, when there are none, the empty state's text and button. The button does not act
 * here; it hands its action back through onAction, styled by getButtonStyle from the action's
 * type.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.UserStatisticsSection
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The user's figures on the rewards centre, each a value over its text, or the empty state's text and action. */
@Composable
fun StatisticsSection(
    statisticsItems: UserStatisticsSection,
    onAction: (Action) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        // With no title, neither the heading nor its spacer is drawn. The heading semantics let
        // screen readers jump to it.
        statisticsItems.title?.let {
            WarpText(text = it, style = WarpTextStyle.Title3, modifier = Modifier.semantics { heading() })
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
        }
        val items = statisticsItems.items
        // A null list and an empty one both fall to the empty state. If emptyState is null as
        // well, only the title (if any) shows.
        if (items.isNullOrEmpty()) {
            statisticsItems.emptyState?.let { emptyState ->
                WarpText(text = emptyState.text)
                emptyState.action?.let { action ->
                    WarpButton(text = action.text, onClick = { onAction(action) }, style = getButtonStyle(action.type))
                }
            }
        } else {
            // All figures go in one row, in list order and space3 apart, with no wrapping.
            Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3)) {
                items.forEach { item ->
                    Column(Modifier.padding(bottom = WarpTheme.dimensions.space2)) {
                        // The value goes on top in the larger style and its text goes below as a
                        // caption.
                        WarpText(text = item.value, style = WarpTextStyle.Title2)
                        WarpText(text = item.text, style = WarpTextStyle.Caption)
                    }
                }
            }
        }
    }
}
