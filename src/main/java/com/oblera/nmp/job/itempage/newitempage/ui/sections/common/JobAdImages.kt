package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/** The job ad page's banner: the employer's image across the page, at [aspectRatio] when [applyAspect]. */
@Composable
fun BannerImage(url: String, applyAspect: Boolean, aspectRatio: Float, cornerRadius: Float) {
    val modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(cornerRadius.dp))
    GlideImage(
        imageModel = url,
        modifier = if (applyAspect) modifier.aspectRatio(aspectRatio) else modifier,
        contentScale = ContentScale.Crop,
    )
}

/** The employer's logo on a small rounded tile; without a logo the tile stays empty. */
@Composable
fun LogoTile(url: String?, size: Dp = 56.dp) {
    Box(
        Modifier
            .size(size)
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.subtle)
    ) {
        if (!url.isNullOrBlank()) {
            GlideImage(imageModel = url, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}

/** What an image shows while it loads: its place, in the subtle background colour. */
@Composable
fun ImageLoadingLayout() {
    Box(Modifier.fillMaxSize().background(WarpTheme.colors.background.subtle))
}
