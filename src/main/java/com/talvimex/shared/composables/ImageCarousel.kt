package com.talvimex.shared.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import com.skydoves.landscapist.glide.GlideImage

/** The images of a listing, one a page, swiped sideways inside the given shape; a tap calls [onClick] when given. */
@Composable
fun ImageCarousel(
    imageUrls: List<String>,
    shape: Shape,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    HorizontalPager(state = pagerState, modifier = modifier.clip(shape).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)) { page ->
        GlideImage(imageModel = imageUrls[page], modifier = Modifier.fillMaxSize())
    }
}
