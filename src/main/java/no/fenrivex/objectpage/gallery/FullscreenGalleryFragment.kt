/*
 * Shows an ad's gallery images full screen in a horizontal pager, starting at a clamped position.
 * onCreateView reads the image array and start position from the arguments and ties the bottom-bar
 * and dark system-bar observers to the view's lifecycle. It then hands the list to
 * FullscreenGallery, whose pager state drives both the page reported back and the "n / total"
 * counter. The close button leaves through the app navigator.
 */
package no.fenrivex.objectpage.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bap.composables.gallery.GalleryImage
import no.fenrivex.gallery.R

/**
 * An ad's images full screen (fullscreen_gallery_graph), as the object pages open them with their gallery data, the
 * ad's id and the tapped image's position: paged from that image, with its place among them. Each page shown is
 * handed back to the page behind as the fragment result [RESULT_KEY] (its [POSITION]), so the page's own gallery
 * shows the image that was seen last.
 */
class FullscreenGalleryFragment : Fragment() {

    /**
     * A listener registers under RESULT_KEY; each result bundle holds the current page index under
     * POSITION.
     */
    companion object {
        const val RESULT_KEY = "fullscreen_gallery"
        const val POSITION = "gallery_position"
    }

    /**
     * The untyped getParcelableArray used below is deprecated on newer Android levels, which this
     * suppression covers.
     */
    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both observers follow the view's lifetime rather than the fragment's, so each new view
        // adds fresh ones.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(ForceDarkModeSystemBarsController(this))
        // Without this class loader the parcelled GalleryData entries may not be found when the
        // array is unmarshalled.
        val arguments = requireArguments().apply { classLoader = GalleryData::class.java.classLoader }
        // A missing array gives an empty list, and any element that is not GalleryData throws on
        // the cast.
        val images = arguments.getParcelableArray("galleryData").orEmpty().map { it as GalleryData }
        // With 5 images, a position of 9 becomes 4 and -2 becomes 0. With no images the range is
        // 0..0, and a missing key reads as 0.
        val position = arguments.getInt("position").coerceIn(0, (images.size - 1).coerceAtLeast(0))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme(forceDarkMode = true) {
                    // Each page change replaces the previous result under the same key.
                    FullscreenGallery(
                        images = images,
                        initialPage = position,
                        onPageShown = { setFragmentResult(RESULT_KEY, bundleOf(POSITION to it)) },
                        onClose = { getNavigator(context).goBack(context) },
                    )
                }
            }
        }
    }
}

@Composable
private fun FullscreenGallery(images: List<GalleryData>, initialPage: Int, onPageShown: (Int) -> Unit, onClose: () -> Unit) {
    // The initial page is only used the first time the state is remembered, and the page count is
    // read from the list on each use.
    val pagerState = rememberPagerState(initialPage = initialPage) { images.size }
    LaunchedEffect(pagerState) {
        // The flow emits the starting page at once and then each change, so opening at 3 and
        // swiping once reports 3 and then 4.
        snapshotFlow { pagerState.currentPage }.collect(onPageShown)
    }
    val adImage = stringResource(R.string.accessibility_ad_image)
    // The background comes before the padding so it fills behind the system bars, while the
    // content keeps clear of them.
    Box(modifier = Modifier.fillMaxSize().background(WarpTheme.colors.background.default).safeDrawingPadding()) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val image = images[page]
            // An image without its own description is read as the ad's image.
            GalleryImage(content = image.copy(description = image.description ?: adImage))
        }
        // The Row is declared after the pager, so it is drawn on top of the images.
        Row(modifier = Modifier.fillMaxWidth().align(Alignment.TopStart), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(no.fenrivex.dna.R.string.close),
                    tint = WarpTheme.colors.icon.primary,
                )
            }
            // The counter is 1-based, so index 0 of 5 reads "1 / 5". It is hidden for an empty
            // list.
            if (images.isNotEmpty()) WarpText(text = "${pagerState.currentPage + 1} / ${images.size}", color = WarpTheme.colors.text.default)
        }
    }
}
