package no.fenrivex.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * A wrapper that displays an icon adjacent to the given content, with configurable placement.
 *
 * This composable positions an icon around its content based on [IconPlacement], supporting four
 * orientations: [IconPlacement.Start] (icon before content), [IconPlacement.End] (icon after
 * content), [IconPlacement.Top] (icon above content), and [IconPlacement.Bottom] (icon below
 * content). When [config] is null, the content is composed without any icon.
 *
 * @param modifier the modifier to apply to the outer Row
 * @param config configuration specifying icon resource, placement, and optional padding
 * @param color optional tint color for the icon; if null, the icon uses its default color
 * @param content the composable content to display adjacent to the icon
 */
@Composable
fun AdjacentIcon(
    modifier: Modifier = Modifier,
    config: IconConfig? = null,
    contentColor: Color? = null,
    content: @Composable () -> Unit,
) {
    // The modifier is applied only through the Row, so with no config it has no effect and the
    // content is composed unwrapped.
    if (config == null) {
        content()
    } else {
        // The icon is built once and invoked from whichever branch matches, so every placement
        // shares the same padding and tint logic.
        val icon: @Composable () -> Unit = {
            val iconModifier =
                when (config.iconPlacement) {
                    // The padding always goes on the side of the icon that faces the content, so
                    // the gap sits between them and not on the outer edge.
                    IconPlacement.Start -> Modifier.padding(end = config.iconPadding)
                    IconPlacement.End -> Modifier.padding(start = config.iconPadding)
                    IconPlacement.Top -> Modifier.padding(bottom = config.iconPadding)
                    IconPlacement.Bottom -> Modifier.padding(top = config.iconPadding)
                }
            CompoundIconComposable(iconModifier, config.iconResource, config.description, contentColor)
        }
        // Vertical centering keeps a Start or End icon aligned with the middle of the content.
        Row(
            modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (config.iconPlacement) {
                IconPlacement.Start -> {
                    icon()
                    content()
                }
                IconPlacement.End -> {
                    content()
                    icon()
                }
                // Top and Bottom still sit inside the Row, so the outer modifier applies; the
                // Column stacks the icon and content and centers them horizontally.
                IconPlacement.Top,
                IconPlacement.Bottom ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // These two checks are exclusive, so exactly one icon is drawn, either
                        // before or after the content.
                        if (config.iconPlacement == IconPlacement.Top) {
                            icon()
                        }
                        content()
                        if (config.iconPlacement == IconPlacement.Bottom) {
                            icon()
                        }
                    }
            }
        }
    }
}

/**
 * Renders a drawable icon with optional accessibility description and tint color.
 *
 * Internal composable used by [AdjacentIcon] to display the configured icon resource.
 *
 * @param modifier the modifier to apply to the icon, typically used for positioning padding
 * @param iconResource the drawable resource ID of the icon
 * @param description the accessibility description; may be null
 * @param color optional tint color; if null, the icon is not tinted
 */
@Composable
private fun CompoundIconComposable(
    modifier: Modifier,
    @DrawableRes iconResource: Int,
    description: String? = null,
    color: Color? = null,
) {
    // Color.Unspecified disables tinting, so the drawable keeps its own colors instead of taking
    // the Icon default content-colour tint.
    Icon(
        painter = painterResource(id = iconResource),
        contentDescription = description,
        modifier = modifier,
        tint = color ?: Color.Unspecified,
    )
}

@Preview
@Composable
fun CompoundDrawableTopPreview() {
    AdjacentIcon(
        config = IconConfig(iconResource = R.drawable.ic_market_vert_couch, iconPlacement = IconPlacement.Top),
        content = {
            Text(
                text = "Torget",
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong,
            )
        },
    )
}

@Preview
@Composable
fun CompoundDrawableEndPreview() {
    AdjacentIcon(
        content = {
            Text(
                text = "TextButton",
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong,
            )
        },
        config =
            IconConfig(
                iconResource = R.drawable.ic_external_link_16dp,
                iconPlacement = IconPlacement.End,
                iconPadding = FinnTheme.dimensions.paddingMicro,
            ),
    )
}
