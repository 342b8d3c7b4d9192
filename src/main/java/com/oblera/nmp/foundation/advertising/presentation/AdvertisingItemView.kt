package com.oblera.nmp.foundation.advertising.presentation

import android.util.Size
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.ComposeBannerTriggerObserver
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * @return A pool of banners. This should be used and only one instance per screen needed.
 * The pool helps with lazy loading of banners itself. There are settings variables to control
 * the lazy loading of banners.
 *
 * @param preloadAll If set to true all banners will be instantly loaded, this is not needed for lazy loading for lazy lists.
 * @param state A LazyGridState, this is nullable. Here you should provide a LazyGridState for your Lazy StaggeredGrid.
 * If this is not provided lazy loading of ads within a `LazyStaggeredGrid` will not work.
 */
@Composable
fun rememberAdvertisingBannerPool(
    preloadAll: Boolean = false,
    state: LazyGridState? = null,
    /**
     * Check [ComposeBannerTriggerObserver].
     */
    preloadCount: Int = 5,
): BannerPool {
    val context = LocalContext.current
    // The pool is remembered without keys, so a preloadAll value that changes after the first
    // composition is not used. The information button listener does nothing.
    val bannerPool = remember {
        BannerPool(context = context, advertInformationButtonListener =  object: AdvertInformationButtonListener {
            override fun onClickAdvertInformationButton() {
            }
        }, preloadAll, true)
    }

    // Scroll-driven loading is wired only when a grid state is given and lazy loading is enabled.
    if (state != null)
        if (AdvertisingSettings.isLazyBannerLoadingEnabled()) {
            val observer = remember(bannerPool, preloadCount) {
                ComposeBannerTriggerObserver(
                    bannerPool,
                    preloadCount
                )
            }

            LaunchedEffect(state) {
                // These refs hold the previous first index and scroll offset between emissions.
                // They start at the current position so that the first observeScroll call compares
                // against where the grid started.
                val lastFirstVisibleItemIndex = Ref.IntRef()
                lastFirstVisibleItemIndex.element = state.firstVisibleItemIndex
                val lastFirstVisibleItemScrollOffset = Ref.IntRef()
                lastFirstVisibleItemScrollOffset.element = state.firstVisibleItemScrollOffset
                snapshotFlow {
                    /** If we don't get the items we still proceed. */
                    val lastVisibleItemIndex =
                        state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    // The observer runs only when the first index, last index or first offset
                    // changes, because of distinctUntilChanged.
                    Triple(
                        state.firstVisibleItemIndex,
                        lastVisibleItemIndex,
                        state.firstVisibleItemScrollOffset
                    )
                }.distinctUntilChanged()
                    .collect { (firstVisibleItemIndex, lastVisibleItemIndex, firstVisibleItemScrollOffset) ->
                        observer.observeScroll(
                            firstItemIndex = firstVisibleItemIndex,
                            firstItemScrollOffset = firstVisibleItemScrollOffset,
                            lastItemIndex = lastVisibleItemIndex,
                            lastFirstVisibleItemIndex = lastFirstVisibleItemIndex.element,
                            lastFirstItemScrollOffset = lastFirstVisibleItemScrollOffset.element
                        )
                        // These are updated only after observeScroll, so each call receives the
                        // values from the previous emission as its "last" arguments.
                        lastFirstVisibleItemIndex.element = firstVisibleItemIndex
                        lastFirstVisibleItemScrollOffset.element = firstVisibleItemScrollOffset
                    }

            }
        }
    return bannerPool
}

/**
 * Shows a banner from the [BannerPool].
 *
 * @param state Shown instead of the banner when the banner loader asks for a placeholder.
 * @param showBanner If `false`, nothing is shown.
 */
@Composable
fun AdvertisingItemView(
    modifier: Modifier = Modifier,
    advertisingData: AdvertisingData,
    position: Int,
    bannerPool: BannerPool,
    showBanner: Boolean = true,
    state: @Composable (() -> Unit) = {}
) {

    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val isInEditMode = LocalInspectionMode.current
    // In previews the function returns before any container is taken from the pool.
    if (isInEditMode) {
        AdvertisingPreviewView()
        return
    }
    // When the banner is hidden, no container is created and nothing is loaded.
    if (!showBanner) return

    // The container is created once and kept across recompositions.
    val bannerContainer = remember { bannerPool.createBannerContainer() }
    val marginType = remember {
        mutableStateOf<BannerMarginContainerType?>(null)
    }
    val size = remember {
        mutableStateOf(Size(0, 0))
    }
    val showPlaceholder = remember {
        mutableStateOf(false)
    }

    // While the placeholder is shown, the function returns before DisposableEffect. That effect
    // leaves composition, and its onDispose removes the layout listener.
    if (showPlaceholder.value) {
        state()
        return
    }


    val isMidscroll = marginType.value is BannerMarginContainerType.Midscroll
    // A height of 0 or 1 px counts as not yet laid out.
    val isSizeAvailable = size.value.height > 1

    // The effect is keyed on the remembered container, so setup and load run once while this item
    // stays composed. Later advertisingData or position values are not passed to setup.
    DisposableEffect(bannerContainer) {
        val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val newSize = Size(view.width, view.height)
            if (newSize != size.value) {
                size.value = newSize
            }
        }

        bannerContainer.setup(advertisingData, position)
        bannerContainer.setBannerLoaderLister(AdvertisingItemViewBannerLoaderListener(
            setMarginType = {
                marginType.value = it
            },
            setShowPlaceholder = {
                showPlaceholder.value = it
            }
        ))

        // Do the first banner loading.
        bannerContainer.load()

        // The size state is fed in pixels from the view's width and height on each layout change.
        bannerContainer.addOnLayoutChangeListener(listener)
        onDispose {
            bannerContainer.removeOnLayoutChangeListener(listener)
        }
    }

    AndroidView(
        factory = { bannerContainer },
        modifier = modifier
            .let {
                // Until a real height is known, the midscroll full-width layout is skipped.
                if (isSizeAvailable) {
                    it.midscrollFullWidthLayout(isMidscroll, screenWidth)
                } else {
                    it
                }
            }
            .fillMaxWidth()
            .wrapContentHeight()
            .animateContentSize()
            .isUserVisiblePercentage(
                shouldCalculateTopYAndParentHeight = isMidscroll,
                onVisibilityChanged = {
                    bannerContainer.onVisibilityChanged(it)
                },
                onTopYChanged = {
                    bannerContainer.onTopYUpdated(it)
                },
                onParentHeightChanged = {
                    bannerContainer.onParentHeightUpdated(it)
                }
            ),
        update = { view -> view.updateLayout() }
    )
}
