/*
 * Draws a collapsible section whose header row can be tapped to open or close the content supplied
 * by the caller. A single saved boolean drives three things: the chevron's rotation animation, the
 * accessibility label on the icon, and the AnimatedVisibility that shows or hides the content.
 * model.expanded only sets the starting state. After that the state is held locally, so a later
 * change to model.expanded does not reset it.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
fun TjmExpandableSection(
    model: TjmItemModel.ExpandableSection,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit
) {
    // rememberSaveable keeps the open or closed state across recomposition and recreation of the
    // screen, such as rotation. Because no keys are passed, model.expanded is read only the first
    // time this section is composed.
    val expanded = rememberSaveable { mutableStateOf(model.expanded) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is chosen from the current state, so it switches whenever the section is
        // toggled: the show_less resource while the section is open and the show_more resource
        // while it is closed.
        val contentDescription = if (expanded.value) {
            com.oblera.nmp.mobility.tjm.shared.R.string.tjm_content_description_show_less
        } else {
            com.oblera.nmp.mobility.tjm.shared.R.string.tjm_content_description_show_more
        }

        // The whole row is the tap target, not just the icon, and every tap flips the saved state.
        Row(
            modifier = Modifier
                .clickable(
                    enabled = true,
                    onClick = { expanded.value = !expanded.value }
                )
                .padding(vertical = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the leftover width, which pushes the chevron to the
            // end of the row.
            WarpText(
                text = model.title,
                modifier = Modifier
                    .weight(1f),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong
            )
            // Flips the chevron when the section is expanded
            val rotation = animateFloatAsState(
                targetValue = if (expanded.value) 180f else 0f,
                label = "chev_rotation"
            )
            // rotationX turns the down chevron about its horizontal axis. It animates from 0 to
            // 180 degrees on opening, which shows it flipped, and back to 0 on closing.
            Icon(
                painterResource(id = R.drawable.ic_chevron_down_24dp),
                contentDescription = stringResource(contentDescription),
                modifier = Modifier
                    .graphicsLayer { rotationX = rotation.value },
                tint = WarpTheme.colors.icon.default
            )
        }
        // The content is composed only while the section is visible or animating out, so
        // sectionContent is not called while the section stays collapsed.
        AnimatedVisibility(visible = expanded.value) {
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start
            ) {
                val section: TjmItemModel.TjmSection = model.content

                sectionContent(section)
            }
        }
    }
}
