/*
 * Renders a rewards-center challenges block behind a tab row. ChallengesSection keeps the selected
 * tab index in remembered state and shows the optional title and one tab per entry in data.tabs.
 * It then lists the selected tab's challenges as ChallengeCard items. Clicking a tab writes its
 * index into that state, which recomposes the section around the new tab. When the selected tab
 * has no challenges, TabEmptyState draws a bordered row with the empty-state text and an optional
 * illustration.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.customviews.ChallengeCard
import com.oblera.nmp.growth.data.ChallengeSection
import com.oblera.nmp.growth.data.EmptyState
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun ChallengesSection(
    modifier: Modifier = Modifier,
    data: ChallengeSection,
    onExternalUrl: (String) -> Unit,
) {
    // The index starts at the first tab. remember keeps it across recompositions but not across
    // configuration changes.
    val tabIndex = remember { mutableIntStateOf(0) }
    // Requires data.tabs to hold more entries than the stored index, so an empty list makes this
    // lookup throw.
    val tab = data.tabs[tabIndex.intValue]

    Column(modifier) {
        Spacer(Modifier.height(WarpTheme.dimensions.space4))
        data.title?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Title3,
            )
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space2))
        WarpTabRow(tabIndex.intValue) {
            data.tabs.forEachIndexed { index, warpTab ->
                WarpTab(
                    selected = tabIndex.intValue == index,
                    onClick = { tabIndex.value = index },
                    text = warpTab.title,
                )
            }
        }
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        // If the tab has no challenges and its emptyState is null, nothing at all is drawn below
        // the tab row.
        if (tab.challenges.isEmpty()) {
            // Only a tab whose type is exactly "active" gets the box illustration. Any other type
            // passes null, so TabEmptyState omits the icon.
            val emptyStateIcon = if (tab.type == "active") R.drawable.ic_box else null
            tab.emptyState?.let { TabEmptyState(it, emptyStateIcon) }
        } else {
            tab.challenges.forEach { challenge ->
                ChallengeCard(Modifier, challenge, onExternalUrl)
            }
        }
    }
    // This spacer sits outside the Column, so it is placed in the caller's layout after the whole
    // column.
    Spacer(Modifier.height(WarpTheme.dimensions.space3))
}

@Composable
fun TabEmptyState(
    emptyState: EmptyState,
    @DrawableRes illustration: Int?,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
            .fillMaxWidth(),
    ) {
        // weight(1f) gives the text column all the row width the illustration leaves. Its end
        // padding shrinks to space05 only when an illustration follows.
        Column(
            Modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    end = if (illustration != null) WarpTheme.dimensions.space05 else WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space3
                )
                .weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title or text renders as an empty string. The title is marked as a heading
            // for accessibility services.
            WarpText(
                emptyState.title ?: "",
                style = WarpTextStyle.Title4,
                modifier = Modifier
                    .padding(bottom = WarpTheme.dimensions.space05)
                    .semantics { heading() }
            )
            WarpText(emptyState.text ?: "")
        }
        illustration?.let {
            // Color.Unspecified leaves the vector drawable's own colors untinted.
            Icon(
                painter = rememberVectorPainter(
                    image = ImageVector.vectorResource(
                        illustration,
                    )
                ),
                contentDescription = stringResource(R.string.box_icon_content_desc),
                tint = Color.Unspecified,
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space25)
            )
        }
    }
}
