package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Design tokens for spacing, layout dimensions, corner radii and other non-color values.
 */
data class FinnDimensions(
    // ── Spacing / Padding scale ───────────────────────────────────────────
    val paddingMicro: Dp = 2.dp,
    val paddingXSmall: Dp = 4.dp,
    val paddingSmall: Dp = 8.dp,
    val paddingMediumSmall: Dp = 12.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingMediumLarge: Dp = 24.dp,
    val paddingLarge: Dp = 32.dp,
    val paddingXLarge: Dp = 64.dp,

    // ── Icon sizes ────────────────────────────────────────────────────────
    val iconSizeSmall: Dp = 16.dp,
    val iconSizeMedium: Dp = 24.dp,
    val iconSizeLarge: Dp = 48.dp,
    val iconSizeXLarge: Dp = 64.dp,
    val iconSizeXXLarge: Dp = 80.dp,

    // ── Thumbnail / image sizes ───────────────────────────────────────────
    val thumbnailHeight: Dp = 97.dp,
    val thumbnailWidth: Dp = 130.dp,
    val thumbnailBorder: Dp = 1.dp,

    // ── Corner radii ──────────────────────────────────────────────────────
    val cornerNone: Dp = 0.dp,
    val cornerXSmall: Dp = 4.dp,
    val cornerSmall: Dp = 8.dp,
    val cornerMedium: Dp = 16.dp,
    val cornerLarge: Dp = 32.dp,

    // ── Divider thickness ─────────────────────────────────────────────────
    val dividerXSmall: Dp = 1.dp,
    val dividerMedium: Dp = 8.dp,

    // ── Semantic alias for Ribbon custom shape ────────────────────────────
    val ribbonCornerRadius: Dp = cornerSmall,
    val cornerRibbonCornerRadius: Dp = cornerXSmall,
    val cardCornerRadius: Dp = cornerSmall,
    val badgeCornerRadius: Dp = cornerXSmall,
    val imageCornerRadius: Dp = cornerSmall,
    val borderWidth: Dp = 1.dp,
    val basicProfilemaxHeight: Dp = 76.dp,
    val brandProfileBannerHeight: Dp = 56.dp,

    // ── Touch target ─────────────────────────────────────────────────────
    val minTouchTarget: Dp = 48.dp,

    // ── Button heights ────────────────────────────────────────────────────
    val btnSmallMinHeight: Dp = 32.dp,
    val btnRegularMinHeight: Dp = minTouchTarget,
    val btnFabSmall: Dp = 40.dp,

    // ── Elevation ────────────────────────────────────────────────────────
    val elevationNone: Dp = 0.dp,
    val elevationSmall: Dp = 2.dp,
    val elevationMedium: Dp = 4.dp,
    val elevationLarge: Dp = 6.dp,
    val elevationXLarge: Dp = 8.dp,

    // ── Stroke widths ─────────────────────────────────────────────────────
    val strokeSmall: Dp = 1.dp,
    val strokeMedium: Dp = 2.dp,
)
