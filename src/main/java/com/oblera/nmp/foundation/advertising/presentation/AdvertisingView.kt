/*
 * Hosts an ObjectPageBannerView inside Compose. The view is created once and starts loading its ad
 * right away, and its listener callbacks write Compose state. If no banner loads, the view is
 * swapped for caller-supplied fallback content. The reported banner type decides whether Midscroll
 * top spacing and scroll-position tracking apply. A layout-change listener mirrors the view's
 * pixel size into state, so the caller's modifier applies only once the view is taller than one
 * pixel. Optionally the composable pins itself so a lazy layout keeps it composed while it is
 * scrolled away.
 */
package com.oblera.nmp.foundation.advertising.presentation

import android.util.Size
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The default pool is a remembered pool. Whatever value arrives here, null included, is passed
 * unchanged to loadAd.
 */
@Composable
fun AdvertisingView(
    modifier: Modifier = Modifier,
    pinnable: Boolean = true,
    advertisingData: AdvertisingData,
    pool: BannerPool? = rememberAdvertisingBannerPool(true),
    noBannerContent: @Composable () -> Unit = {},
) {
    val isPreview = LocalInspectionMode.current

    // Previews show a placeholder and never create the Android view or load an ad.
    if (isPreview) {
        AdvertisingPreviewView()
        return
    }

    var bannerMarginContainerType by remember { mutableStateOf<BannerMarginContainerType?>(null) }
    var noBannerFlag by remember { mutableStateOf(false) }

    // After onNoBanner fires, this branch leaves composition, so its effects dispose and the
    // layout listener and pin are released.
    if (noBannerFlag) noBannerContent() else {
        val context = LocalContext.current

        val view =
            remember {
                // remember has no keys, so changing advertisingData or pool after the first
                // composition does not reload the ad.
                ObjectPageBannerView(context, null)
                    .also {
                        it.loadAd(
                            advertisingData,
                            object : AdvertInformationButtonListener {
                                override fun onClickAdvertInformationButton() {}
                            },
                            object : BannerLoaderListener {
                                override fun onBannerTypeLoaded(type: BannerMarginContainerType) {
                                    bannerMarginContainerType = type
                                }

                                override fun onNoBanner() {
                                    noBannerFlag = true
                                }

                                override fun onBannerLoaded() {}
                            },
                            pool
                        )
                    }
            }

        var size by remember { mutableStateOf(Size(0, 0)) }

        val hasMidscrollSpacing = bannerMarginContainerType is BannerMarginContainerType.Midscroll
        // For example, a height of 1 gives a plain Modifier. A height of 250 with Midscroll gives
        // only space2 top padding, dropping the caller's modifier. Any other type uses the
        // caller's modifier.
        val layoutModifier =
            if (size.height <= 1) Modifier
            else if (hasMidscrollSpacing.not()) modifier
            else Modifier.padding(top = WarpTheme.dimensions.space2)

        DisposableEffect(view) {
            val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                val newSize = Size(view.width, view.height)
                // Comparing first avoids a state write, and a recomposition, on layout passes that
                // keep the same size.
                if (newSize != size) size = newSize
            }

            view.addOnLayoutChangeListener(listener)

            onDispose { view.removeOnLayoutChangeListener(listener) }
        }

        if (pinnable) {
            val container = LocalPinnableContainer.current

            DisposableEffect(container) {
                // The container is null outside pinnable layouts, and then nothing is pinned or
                // released.
                val handle = container?.pin()

                onDispose { handle?.release() }
            }
        }

        // Visibility is always forwarded to the view. Top Y and parent height are tracked only for
        // Midscroll banners.
        val visibilityModifier = layoutModifier
            .fillMaxWidth()
            .animateContentSize()
            .isUserVisiblePercentage(
                shouldCalculateTopYAndParentHeight = hasMidscrollSpacing,
                onVisibilityChanged = { view.onVisibilityChanged(it) },
                onTopYChanged = { view.onTopYUpdated(it) },
                onParentHeightChanged = { view.onParentHeightUpdated(it) }
            )

        // The factory returns the remembered instance, so recomposition reuses the same view.
        AndroidView(
            factory = { view },
            modifier = visibilityModifier,
            update = { view -> view.updateLayout() }
        )
    }
}
