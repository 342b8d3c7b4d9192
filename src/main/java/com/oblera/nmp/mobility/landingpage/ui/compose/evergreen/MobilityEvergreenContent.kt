/*
 * Renders the evergreen mobility section as a column with optional marketing content above an
 * optional tools section, on a background that depends on the app flavor. A single read-more
 * action is built once from the model and given to whichever section shows it: the marketing block
 * when it is present, otherwise the tools header. Clicks on marketing items and on tools both go
 * to onItemClick, while ReadMoreAction calls onReadMoreClick with the ReadMore it was given.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.evergreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Flavor

@Composable
fun MobilityEvergreenContent(
    modifier: Modifier = Modifier,
    model: MobilityEvergreenModel,
    onItemClick: (MobilityEvergreenModel.SectionItem) -> Unit = {},
    onReadMoreClick: (MobilityEvergreenModel.ReadMore) -> Unit = {},
) {

    // The Blocket flavor gets the negative-subtle background, and every other flavor gets
    // info-subtle.
    val background = if (Flavor.isBlocket) {
        WarpTheme.colors.background.negativeSubtle
    } else {
        WarpTheme.colors.background.infoSubtle
    }

    // Null when the model has no readMore, so neither section gets trailing or header content;
    // otherwise it is a lambda that renders ReadMoreAction for that item.
    val readMoreContent: (@Composable () -> Unit)? = model.readMore?.let { more ->
        { ReadMoreAction(more = more, onClick = onReadMoreClick) }
    }

    Column(
        modifier = modifier
            .background(background)
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space5,
            ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space5),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each section is emitted only when its part of the model is non-null; with both null the
        // column shows only its background and padding.
        model.marketingContent?.let { marketingContent ->
            MobilityEvergreenResponsiveMarketingContent(
                marketingSection = marketingContent,
                onItemClick = onItemClick,
                trailingContent = readMoreContent,
            )
        }
        model.toolsSection?.let { toolsSection ->
            // Read more goes with the tools only when there is no marketing content
            MobilityEvergreenResponsiveToolsContent(
                toolsSection = toolsSection,
                onToolClick = onItemClick,
                headerImageContent = if (model.marketingContent == null) readMoreContent else null,
            )
        }
    }
}

@Composable
fun ReadMoreAction(
    modifier: Modifier = Modifier,
    more: MobilityEvergreenModel.ReadMore?,
    onClick: (MobilityEvergreenModel.ReadMore) -> Unit,
) {
    // A null more renders nothing, so the Row and its click target are skipped entirely.
    more?.let {
        // The interaction source is remembered so the same instance survives recomposition and the
        // ripple keeps tracking presses.
        val source = remember { MutableInteractionSource() }
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = source,
                    indication = ripple(),
                    role = Role.Button,
                    onClick = { onClick(it) },
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(
                text = it.title,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
            )
            WarpIcon(
                icon = WarpIconResources.chevronRight,
                size = WarpTheme.dimensions.icon.small,
            )
        }
    }
}
