/*
 * Renders banner data as Compose UI: TjmBanner stacks an optional main banner and an optional
 * secondary banner, and derives one compact flag that both banners, every button callback and the
 * shown-tracking callback receive. Each banner is a bordered box of Section blocks, and a Section
 * shows a Title row above an animated area holding a price header, body lines, checkmark bullets
 * and buttons. Each Section owns its expanded state, seeded from its content and re-seeded when
 * the content object changes. The Title's chevron toggles that state only when the section is
 * expandable. String icon ids map to drawables, and unknown ids show no icon.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.divider.FinnDivider
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Content
import com.oblera.nmp.mobility.itempage.motor.tjm.api.MainTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Price
import com.oblera.nmp.mobility.itempage.motor.tjm.api.SecondaryTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import theme.FinnTheme

/**
 * The Boolean handed to onButtonClicked and trackTjmBannerShown is the compact flag, so
 * "collapsed" means no secondary banner was given. Example: main only gives compact true, so the
 * ribbon shows and clicks report true. With both main and secondary null, nothing is drawn but
 * tracking still fires with true.
 */
@Composable
public fun TjmBanner(
    modifier: Modifier = Modifier,
    data: TjmBannerData,
    onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    trackTjmBannerShown: (collapsed: Boolean) -> Unit,
) {
    Column(modifier) {
        // Without a secondary banner the main banner is shown in its compact form
        val compact = remember(data) { data.secondary == null }

        data.main?.let { mainTjmBanner ->
            TjmMainBanner(
                data = mainTjmBanner,
                onButtonClicked = onButtonClicked,
                compact = compact,
            )
        }

        // The top padding is applied even when the main banner is absent. A secondary banner is
        // present here, so compact is always false for it and for the main banner.
        data.secondary?.let { secondaryTjmBanner ->
            TjmSecondaryBanner(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingLarge),
                data = secondaryTjmBanner,
                onButtonClicked = onButtonClicked,
                compact = compact,
            )
        }

        // This runs in an effect keyed on compact, so it fires once and again only when compact
        // changes. It reports the same compact flag that was passed to both banners.
        LaunchedEffect(compact) {
            trackTjmBannerShown(compact)
        }
    }
}

/**
 * Each entry becomes one row of text with an optional trailing icon. Entries whose text is null
 * are skipped entirely, even if they carry an icon id, so the icon never shows alone.
 */
@Composable
private fun Body(modifier: Modifier = Modifier, list: List<Body>) {
    Column(modifier) {
        list.forEach { body ->
            val icon = remember(body) { getBodyIcon(body) }
            body.text?.let { text ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = text,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )
                    if (icon != null) {
                        Box(modifier = Modifier.padding(all = FinnTheme.dimensions.paddingXSmall), contentAlignment = Alignment.TopStart) {
                            // Color.Unspecified keeps the drawable's own colors instead of tinting
                            // it, and the null contentDescription leaves it decorative for
                            // accessibility.
                            Icon(painter = painterResource(id = icon), contentDescription = null, tint = Color.Unspecified)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each string gets a checkmark with an accessibility label. The text takes weight 1, so long
 * bullets wrap beside the icon instead of pushing it away. An empty list yields an empty column.
 */
@Composable
public fun Bullets(modifier: Modifier = Modifier, bullets: List<String>) {
    Column(modifier) {
        bullets.forEach { bullet ->
            Row(modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall)) {
                    Icon(
                        painter = painterResource(id = R.drawable.mobility_itempage_ic_checkmark),
                        contentDescription = stringResource(R.string.mobility_itempage_a11y_checkmark),
                        modifier = Modifier.align(Alignment.Center),
                        tint = FinnTheme.warpColors.icon.primary,
                    )
                }
                Text(
                    text = bullet,
                    modifier = Modifier.weight(1F),
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Only the top-end and bottom-start corners are rounded. The clip comes before the background, so
 * the colored area follows that shape; in the other order the background would fill the full
 * rectangle.
 */
@Composable
private fun Ribbon(title: String) {
    val cornerRadius = FinnTheme.dimensions.ribbonCornerRadius
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(topEnd = cornerRadius, bottomStart = cornerRadius))
            .background(FinnTheme.warpColors.background.positiveSubtle),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall,
            ),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * The divider is emitted outside the Row, so it lands in the caller's Column above the row, and
 * the modifier does not affect it. Non-expandable titles get no divider.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: Title,
    expandable: Boolean,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    // Animates between 0 and 180 degrees, so the chevron points down while collapsed and turns
    // upside down when expanded. It runs even when no chevron is drawn.
    val degrees = animateFloatAsState(targetValue = if (expanded) 180f else 0f)

    if (expandable) {
        FinnDivider()
    }

    Row(
        modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingMedium,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Keyed on the title, so the lookup reruns only when a different title arrives. A null or
        // unrecognised iconId yields null and no icon box, so the text starts at the row's
        // padding.
        val titleIcon = remember(title) { getTitleIconFromId(title.iconId) }
        titleIcon?.let { iconId ->
            Box(modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall), contentAlignment = Alignment.TopStart) {
                Icon(
                    painter = painterResource(id = iconId),
                    contentDescription = null,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
        }
        // The weighted text pushes the chevron to the end. Without text the row has no weighted
        // child, and SpaceEvenly spreads the icon and chevron with equal gaps instead.
        title.text?.let { text ->
            Text(
                text = text,
                modifier = Modifier.weight(1F),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body,
            )
        }
        if (expandable) {
            // The new value is the negation of the current one; the state itself lives in Section,
            // which passes the result back down as expanded.
            IconButton(
                onClick = { onExpandedChange(!expanded) },
                modifier = Modifier
                    .size(FinnTheme.dimensions.iconSizeMedium)
                    .align(Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(id = DnaR.drawable.ic_chevron_down_24dp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .rotate(degrees = degrees.value),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        }
    }
}

/**
 * A null expandable counts as false for each section, and sections with null content are skipped
 * without a placeholder. In compact mode a ribbon row sits above the sections.
 */
@Composable
public fun TjmMainBanner(
    modifier: Modifier = Modifier,
    data: MainTjmBanner,
    onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    compact: Boolean,
) {
    Box(
        modifier = modifier.border(
            width = FinnTheme.dimensions.strokeSmall,
            color = FinnTheme.warpColors.border.default,
            shape = FinnTheme.shapes.roundedCornerSmall,
        ),
    ) {
        Column(modifier) {
            if (compact) {
                Row(verticalAlignment = Alignment.Top) {
                    // The weighted spacer pushes the ribbon to the end edge, so its rounded
                    // top-end corner meets the banner's corner.
                    Spacer(Modifier.weight(1F))
                    // Compact mode takes the ribbon title from the first section only. If there is
                    // no section, or it has no content or no ribbon, the ribbon still shows, with
                    // an empty label.
                    Ribbon(title = data.sections.firstOrNull()?.content?.ribbon?.title ?: "")
                }
            }
            // Each section is its own Section call, so each keeps its own expanded state and
            // toggles independently.
            data.sections.forEach { section ->
                section.content?.let { content ->
                    Section(
                        modifier = Modifier,
                        content = content,
                        expandable = section.expandable == true,
                        onButtonClicked = onButtonClicked,
                        compact = compact,
                    )
                }
            }
        }
    }
}

/**
 * With null content nothing is drawn, not even the border. A null expandable is treated as false.
 */
@Composable
public fun TjmSecondaryBanner(
    modifier: Modifier = Modifier,
    data: SecondaryTjmBanner,
    onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    compact: Boolean,
) {
    data.content?.let { content ->
        Box(
            modifier = modifier.border(
                width = FinnTheme.dimensions.strokeSmall,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            ),
        ) {
            Section(
                content = content,
                expandable = data.expandable == true,
                onButtonClicked = onButtonClicked,
                compact = compact,
            )
        }
    }
}

/**
 * LINK buttons render as clickable link-colored text. PRIMARY gets the primary button style. Every
 * other type, including null, gets the secondary style. A null text becomes an empty label, and
 * each click forwards the button with the compact flag.
 */
@Composable
private fun Buttons(
    modifier: Modifier = Modifier,
    buttons: List<TjmButton>,
    onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    compact: Boolean,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
    ) {
        buttons.forEach { button ->
            val type = button.type
            val text = button.text ?: ""
            // A null type fails this check and falls to the styled-button branch below.
            if (type == TjmButton.Type.LINK) {
                Text(
                    modifier = Modifier.clickable { onButtonClicked(button, compact) },
                    text = text,
                    color = FinnTheme.warpColors.text.link,
                    style = FinnTheme.typography.captionStrong,
                )
            } else {
                val style = if (button.type == TjmButton.Type.PRIMARY) {
                    ButtonStyle.Primary()
                } else {
                    ButtonStyle.Secondary()
                }
                FinnButton(text = text, onClick = { onButtonClicked(button, compact) }, style = style)
            }
        }
    }
}

/**
 * Draws only when both label and valueAsText are non-null. If either is missing, nothing is
 * emitted and the caller's padding disappears with it.
 */
@Composable
private fun PriceHeader(
    modifier: Modifier = Modifier,
    price: Price,
) {
    price.label?.let { label ->
        price.valueAsText?.let { valueAsText ->
            Column(
                modifier = modifier,
            ) {
                Text(
                    text = label,
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detail,
                )
                Text(
                    text = valueAsText,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.title2Strong,
                )
            }
        }
    }
}

/**
 * The content title stays visible while everything below it collapses and expands through
 * AnimatedVisibility.
 */
@Composable
private fun Section(
    modifier: Modifier = Modifier,
    content: Content,
    expandable: Boolean = false,
    onButtonClicked: (button: TjmButton, collapsed: Boolean) -> Unit,
    compact: Boolean,
) {
    // A null expanded means open. Keying remember on content discards the user's toggle whenever a
    // different content object arrives, returning to the content's own value.
    val expanded = remember(content) { mutableStateOf(content.expanded ?: true) }

    Column(modifier = modifier.fillMaxWidth()) {
        content.title?.let { title ->
            Title(
                title = title,
                expandable = expandable,
                expanded = expanded.value,
                onExpandedChange = { expanded.value = it },
            )
        }

        // With a false expanded value and no title, the section shows nothing at all, since only
        // the title sits outside this block.
        AnimatedVisibility(visible = expanded.value) {
            Column(Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium)) {
                content.price?.let { price ->
                    PriceHeader(
                        modifier = Modifier.padding(
                            top = if (compact) 0.dp else FinnTheme.dimensions.paddingMediumLarge,
                            bottom = if (compact) FinnTheme.dimensions.paddingSmall else FinnTheme.dimensions.paddingMediumLarge,
                        ),
                        price = price,
                    )
                }

                if (content.body.isNotEmpty()) {
                    Body(
                        modifier = if (content.bullets.isEmpty() && content.buttons.isEmpty()) {
                            Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium)
                        } else {
                            Modifier
                        },
                        list = content.body,
                    )
                }

                // The small top padding separates the bullets from the body or price above; each
                // bullet row adds its own bottom padding.
                if (content.bullets.isNotEmpty()) {
                    Bullets(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                        bullets = content.bullets,
                    )
                }

                if (content.buttons.isNotEmpty()) {
                    Buttons(
                        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                        buttons = content.buttons,
                        onButtonClicked = onButtonClicked,
                        compact = compact,
                    )
                }
            }
        }
    }
}

/**
 * A null id gives null. Matching happens after the toLowerCase call, so only the two listed keys
 * produce an icon.
 */
@DrawableRes
private fun getTitleIconFromId(iconId: String?): Int? = when (iconId?.toLowerCase()) {
    "car" -> R.drawable.mobility_itempage_ic_car
    "lock" -> R.drawable.ic_lock_shield
    else -> null
}

/**
 * Matching is exact and case-sensitive, unlike the title lookup, and a null appendingIconId gives
 * null.
 */
@DrawableRes
private fun getBodyIcon(body: Body): Int? = when (body.appendingIconId) {
    "Vipps" -> R.drawable.mobility_itempage_ic_vipps
    else -> null
}
