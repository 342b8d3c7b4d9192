/*
 * Draws small labelled badges. Each public variant picks a background, text color, shape and
 * optional leading icon from the theme and passes them to ResultBadge, which draws a Surface with
 * a padded Row holding the icon and then the text. There are two shape styles: all corners rounded
 * with the theme's badge radius, or the "ForImages" style, where only the top-start and bottom-end
 * corners are rounded.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.R
import theme.FinnTheme

/**
 * Uses the warning styling of FiksFerdigBadge, but rounds only the top-start and bottom-end
 * corners; the other two stay square.
 */
@Composable
public fun FiksFerdigBadgeForImages(
    text: String,
    modifier: Modifier = Modifier,
) {
    FiksFerdigBadge(
        text = text,
        shape =
            RoundedCornerShape(
                topStart = FinnTheme.dimensions.badgeCornerRadius,
                bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            ),
        modifier = modifier,
    )
}

@Composable
public fun FiksFerdigBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Passing a shape resolves this call to the private overload below, so the public overloads
    // differ only in the shape they supply.
    FiksFerdigBadge(
        text = text,
        shape = RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius),
        modifier = modifier,
    )
}

@Composable
private fun FiksFerdigBadge(
    text: String,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // Reused for both the text and the icon tint, so the label and the ship icon always share one
    // warning color.
    val iconColor = FinnTheme.warpColors.icon.warning
    ResultBadge(
        text = text,
        backgroundColor = FinnTheme.warpColors.background.warningSubtle,
        textColor = iconColor,
        modifier = modifier,
        shape = shape,
        icon = {
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_torget_ship),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = iconColor,
            )
        },
    )
}

/**
 * Same colors as DefaultBadge, but with WarpTheme's medium rounded shape instead of the badge
 * corner radius.
 */
@Composable
public fun DefaultBadgeRound(
    text: String,
    modifier: Modifier = Modifier,
) {
    ResultBadge(
        text = text,
        backgroundColor = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        icon = null,
    )
}

/**
 * Has an image-style corner shape and a refurbished-phone icon from this module's resources; its
 * text keeps the default color while the icon alone takes the info tint.
 */
@Composable
public fun MobilePhoneBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    val iconColor = FinnTheme.warpColors.icon.info
    ResultBadge(
        text = text,
        backgroundColor = FinnTheme.warpColors.components.badge.sponsoredBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape =
            RoundedCornerShape(
                topStart = FinnTheme.dimensions.badgeCornerRadius,
                bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            ),
        icon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_refurbished_phone),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = iconColor,
            )
        },
    )
}

/**
 * Plain info badge with no icon and every corner rounded by the badge radius.
 */
@Composable
public fun DefaultBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    ResultBadge(
        text = text,
        backgroundColor = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius),
        icon = null,
    )
}

/**
 * Same as DefaultBadge except only the top-start and bottom-end corners are rounded.
 */
@Composable
public fun DefaultBadgeForImages(
    text: String,
    modifier: Modifier = Modifier,
) {
    ResultBadge(
        text = text,
        backgroundColor = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape =
            RoundedCornerShape(
                topStart = FinnTheme.dimensions.badgeCornerRadius,
                bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            ),
        icon = null,
    )
}

/**
 * Draws a shared badge layout. The caller's modifier goes on the Surface, so size and offset apply
 * to the whole badge, while the padding sits inside the colored background. Text uses the detail
 * typography unless a style is passed.
 */
@Composable
public fun ResultBadge(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    shape: Shape,
    style: TextStyle = FinnTheme.typography.detail,
    icon: (@Composable () -> Unit)? = null,
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
    ) {
        // Row padding is small horizontally and extra-small vertically; spacedBy inserts the
        // extra-small gap only between children.
        Row(
            modifier =
                Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingXSmall,
                ),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null icon emits nothing, so the Row holds only the Text and spacedBy adds no
            // leading gap.
            icon?.invoke()
            Text(
                text = text,
                color = textColor,
                style = style,
            )
        }
    }
}

@Preview
@Composable
public fun BadgePreview() {
    FinnTheme { }
}
