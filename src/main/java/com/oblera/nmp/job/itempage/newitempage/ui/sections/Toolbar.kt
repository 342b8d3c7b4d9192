/*
 * Builds an item page with a fixed top bar above a scrolling list whose first item is a header,
 * and shows the title in the bar once that header has mostly scrolled under it. The header
 * composables report their measured pixel height through a callback. The scaffold keeps that
 * height in remembered state and compares it against the list's scroll position inside derived
 * state. The caller owns the LazyListState and supplies the rest of the list. Those items always
 * come after the header, so the header stays at index 0 for the scroll check.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.TopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.BannerImage
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.LogoTile
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams

/* =========================
   Title-aware toolbar (Warp Top App Bar)
========================= */

/**
 * Measures the header item and shows the identity in the toolbar once the header
 * has scrolled under it.
 */
@Composable
fun TitleAwareToolbarScaffold(
    adId: Long,
    title: String,
    company: String?,
    showIdentity: Boolean,
    logoUrl: String?,
    showFavorite: Boolean,
    onBack: () -> Unit,
    onShare: () -> Unit,
    onFavoriteClick: (() -> Unit)?,
    header: HeaderSpec,
    listState: LazyListState,
    content: LazyListScope.() -> Unit
) {
    val warpTheme = WarpTheme
    val topAppBarHeight = warpTheme.dimensions.components.topAppBarHeight
    val density = LocalDensity.current
    // Both values are written only by the header's onHeightMeasured callback. Until the first
    // write, the flag keeps showTitle false, so the bar does not flash the title before layout.
    var headerHeightPx by remember { mutableStateOf(0f) }
    var isHeaderMeasured by remember { mutableStateOf(false) }
    // Converted to pixels so it can be compared with the header height, which onGloballyPositioned
    // reports in pixels.
    val toolbarHeightPx = with(density) { topAppBarHeight.toPx() }
    // Scroll distance at which only a toolbar-height slice of the header is left. Example: a 600px
    // header under a 168px bar gives 432px. A header shorter than the bar clamps to 0, so the
    // title appears as soon as the header is measured.
    val headerVisibleThresholdPx by remember(headerHeightPx, toolbarHeightPx) {
        derivedStateOf { (headerHeightPx - toolbarHeightPx).coerceAtLeast(0f) }
    }
    // derivedStateOf reads listState inside its block, so it re-evaluates on every scroll. Readers
    // recompose only when the Boolean flips, not on each pixel.
    val showTitle by remember(headerVisibleThresholdPx, listState, isHeaderMeasured) {
        derivedStateOf {
            if (!isHeaderMeasured || headerHeightPx <= 0f) return@derivedStateOf false
            // Any index above 0 means the header item has left the viewport entirely. At index 0
            // the offset is compared with the threshold truncated to Int; for example, offset 432
            // against 432.7 counts as reached.
            listState.firstVisibleItemIndex > 0 ||
                (listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset >= headerVisibleThresholdPx.toInt())
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bar sits outside the LazyColumn, so it never scrolls. Its showIdentity receives the
        // scroll-derived showTitle. The scaffold's own showIdentity only decides whether the logo
        // URL is passed on.
        TitleToolbarUnified(
            adId = adId,
            showIdentity = showTitle,
            logoUrl = if (showIdentity) logoUrl else null,
            title = title,
            company = company.orEmpty(),
            onBack = onBack,
            onShare = onShare,
            onFavoriteClick = onFavoriteClick,
            showFavorite = showFavorite,
            height = topAppBarHeight
        )
        // Uses the caller's listState, the same object showTitle reads, so the scroll position and
        // the title logic stay in step.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(warpTheme.colors.background.default),
            state = listState,
            contentPadding = PaddingValues(warpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(warpTheme.dimensions.space25)
        ) {
            // Added before content() so the header is always item 0, which the index test in
            // showTitle depends on.
            item(key = "header") {
                // Either header variant writes the same two state values, so the threshold logic
                // does not care which one is shown.
                when (header) {
                    is HeaderSpec.IdentityWithBanner -> {
                        IdentityHeader(
                            bannerUrl = header.bannerUrl,
                            logoUrl = header.logoUrl,
                            title = title,
                            company = company.orEmpty(),
                            onHeightMeasured = {
                                headerHeightPx = it
                                isHeaderMeasured = true
                            }
                        )
                    }
                    is HeaderSpec.SimpleText -> {
                        SimpleHeader(
                            title = title,
                            subtitle = company.orEmpty(),
                            onHeightMeasured = {
                                headerHeightPx = it
                                isHeaderMeasured = true
                            }
                        )
                    }
                }
            }
            // Caller-supplied items start at index 1.
            content()
        }
    }
}

/**
 * Draws an optional banner, then a row with the logo tile and the title and company stacked beside
 * it. It reports its own pixel height to the scaffold.
 */
@Composable
private fun IdentityHeader(
    bannerUrl: String?,
    logoUrl: String?,
    title: String,
    company: String,
    onHeightMeasured: (Float) -> Unit
) {
    val warpTheme = WarpTheme
    // onGloballyPositioned also fires when the item moves during scrolling. Each call writes the
    // same height again, and mutableStateOf ignores equal values under its default policy.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onHeightMeasured(it.size.height.toFloat()) },
        verticalArrangement = Arrangement.spacedBy(warpTheme.dimensions.space3),
        horizontalAlignment = Alignment.Start
    ) {
        // A null or blank banner URL drops the image. The header gets shorter, and the toolbar
        // threshold shrinks with it.
        if (!bannerUrl.isNullOrBlank()) {
            BannerImage(
                url = bannerUrl,
                applyAspect = true,
                aspectRatio = 16f / 9f,
                cornerRadius = 0.35f
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            LogoTile(url = logoUrl)
            Spacer(Modifier.width(warpTheme.dimensions.space2))
            // weight(1f) lets the text take the width left after the logo and spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = warpTheme.typography.title3,
                    color = warpTheme.colors.text.default
                )
                Text(
                    text = company,
                    style = warpTheme.typography.detailStrong,
                    color = warpTheme.colors.text.default
                )
            }
        }
    }
}

/**
 * Text-only header: the title, plus a subtitle only when it is not blank. It reports its height
 * the same way as IdentityHeader.
 */
@Composable
private fun SimpleHeader(
    title: String,
    subtitle: String,
    onHeightMeasured: (Float) -> Unit
) {
    val warpTheme = WarpTheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onHeightMeasured(it.size.height.toFloat()) },
        verticalArrangement = Arrangement.spacedBy(warpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = warpTheme.typography.title2,
            color = warpTheme.colors.text.default
        )
        // A null company reaches here as "" through orEmpty(), so it is skipped rather than
        // leaving an empty line.
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                style = warpTheme.typography.bodyStrong,
                color = warpTheme.colors.text.default
            )
        }
    }
}

/* =========================================================
   Toolbar (Warp Top App Bar)
========================================================= */

@Composable
private fun TitleToolbarUnified(
    adId: Long,
    showIdentity: Boolean,
    logoUrl: String?,
    title: String,
    company: String,
    onBack: () -> Unit,
    onShare: () -> Unit,
    onFavoriteClick: (() -> Unit)?,
    showFavorite: Boolean,
    height: Dp
) {
    val warpTheme = WarpTheme
    // The bar's height is the same topAppBarHeight the scaffold turns into toolbarHeightPx. If the
    // two differed, the title would switch at the wrong scroll point. Zero elevation keeps the bar
    // flush with the list background.
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        backgroundColor = warpTheme.colors.background.default,
        contentColor = warpTheme.colors.text.default,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            IconButton(onClick = onBack) { WarpIcon(WarpIconResource(WarpIconResources.arrowLeft.vector, "")) }

            when {
                // The identity block and the else Spacer both use weight(1f), so the share and
                // favorite buttons stay at the right edge whether or not the title is shown.
                showIdentity -> {
                    if (!logoUrl.isNullOrBlank()) {
                        // The logo is drawn only for a non-blank URL. It is sized to the bar
                        // height minus space15, so it fits inside the bar.
                        LogoTile(url = logoUrl, size = height - warpTheme.dimensions.space15)
                        Spacer(Modifier.width(warpTheme.dimensions.space1))
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title and company are each held to one ellipsized line to fit the fixed
                        // bar height.
                        Text(
                            text = title,
                            style = warpTheme.typography.bodyStrong,
                            color = warpTheme.colors.text.default,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        if (company.isNotBlank()) {
                            Text(
                                text = company,
                                style = warpTheme.typography.caption,
                                color = warpTheme.colors.text.subtle,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
                else -> Spacer(Modifier.weight(1f))
            }

            // Share is always shown, while favorite depends on the checks below.
            IconButton(onClick = onShare) { WarpIcon(WarpIconResource(WarpIconResources.share.vector, "")) }
            // Both conditions must hold: a shown flag with a null callback still hides the button.
            if (showFavorite && onFavoriteClick != null) {
                IconButton(onClick = onFavoriteClick) {
                    Box(
                        modifier = Modifier.padding(end = warpTheme.dimensions.space1),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The favorite is keyed by the ad id with the AD item type, and tagged
                        // with the job vertical for tracking.
                        FavoriteButton(
                            id = adId,
                            type = FavoriteItemType.AD,
                            trackingData = FavoritesTrackingParams(
                                vertical = PulseVertical(PulseVerticalHelper.Vertical.job.value)
                            ),
                        )
                    }
                }
            }
        }
    }
}
