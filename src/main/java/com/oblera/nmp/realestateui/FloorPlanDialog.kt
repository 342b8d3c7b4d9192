/*
 * Shows floor plan images in a full-screen dialog as a horizontally swipeable pager.
 * FloorPlanDialog only hosts FloorPlanPager, which turns each raw URL into a sized URL, using the
 * screen width in pixels for both width and height. It then draws one ZoomableImage per page on a
 * black background. A PagerIndicator at the bottom of every page shows the one-based position out
 * of the total.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.dna.R

@Composable
fun FloorPlanDialog(
    list: List<String>?,
    onDismiss: () -> Unit,
) {
    // Turning off the platform default width lets the pager fill the whole screen width instead of
    // the usual dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
       // A null list is passed through as is; FloorPlanPager treats it as empty.
       FloorPlanPager(list)
    }
}

@Composable
fun FloorPlanPager(
    list: List<String>?
) {
    // The screen width in dp is used as the edge of a square request, so images are sized to fit
    // the width.
    val size = LocalConfiguration.current.screenWidthDp.dp

    // Converts dp to whole pixels, e.g. 400 dp at density 2.625 gives 1050 px.
    val resolvedFloorPlan = with(LocalDensity.current) {
        size.toPx().toInt()
    }

    // The URLs are rebuilt only when the list instance changes, not on every recomposition.
    val resolvedFloorPlans = remember(list) {
        // A null list becomes an empty list, so the pager below gets zero pages and shows nothing.
        list?.map { rawUrl ->
            UrlResolver(
                url = rawUrl,
                addUrlDim = UrlResolver.AddUrlDim.WIDTH,
            ).resolveUrl(
                w = resolvedFloorPlan,
                h = resolvedFloorPlan,
            )
        } ?: emptyList()
    }

    // The page count is read through a lambda, so it follows the size of the resolved list.
    val pagerState = rememberPagerState(pageCount = {
        resolvedFloorPlans.size
    })

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize().background(Color.Black),
    ) { page ->
        Box {
            ZoomableImage(
                url = resolvedFloorPlans[page],
                modifier = Modifier.fillMaxSize(),
            )

            // The label is one-based, e.g. page index 0 of 3 shows "(1/3)".
            PagerIndicator(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp),
                text = "(${page + 1}/${resolvedFloorPlans.size})",
            )
        }
    }
}

@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    text: String,
) {
    // The translucent black surface keeps white text readable over any image, and the top padding
    // is zero.
    Surface(
        modifier =
            modifier
                .padding(
                    start = WarpTheme.dimensions.space025,
                    top = 0.dp,
                    end = WarpTheme.dimensions.space025,
                    bottom = WarpTheme.dimensions.space025,
                )
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        color = colorResource(R.color.black_alpha_50_percent),
    ) {
        WarpText(
            text = text,
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            color = colorResource(R.color.white),
            style = WarpTextStyle.BodyStrong,
            maxLines = 1,
            textAlign = TextAlign.Center,
        )
    }
}
