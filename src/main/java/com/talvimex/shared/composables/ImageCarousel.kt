package com.talvimex.shared.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import com.skydoves.landscapist.glide.GlideImage

/** The images of a listing, one a page, swiped sideways inside the given shape. */
@Composable
fun ImageCarousel(
    imageUrls: List<String>,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    HorizontalPager(state = pagerState, modifier = modifier.clip(shape)) { page ->
        GlideImage(imageModel = imageUrls[page], modifier = Modifier.fillMaxSize())
    }
}
